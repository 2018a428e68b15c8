package com.elvotix.yhb.core

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.elvotix.yhb.cameralib.listener.JCameraListener
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.VerifyOption
import com.google.gson.Gson
import web.bridge.view.client.BridgeWebViewClient
import java.io.ByteArrayOutputStream

// The camera layout: the page shown over the camera view and what the camera hands back.

/** The camera page's client: the bridge, and a failed load of the sdk page marks it for a reload on close. */
class CameraLayoutWebViewClient(
    private val activity: YhbWebActivity,
    private val sdkKey: String,
    webView: BridgeWebView
) : BridgeWebViewClient(webView) {
    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame || request.url.toString().contains(sdkKey)) {
            activity.cameraViewHasErr = true
        }
    }
}

/** The camera page takes long presses itself (no text selection over the camera). */
object CameraLayoutLongClick : View.OnLongClickListener {
    override fun onLongClick(v: View?) = true
}

/** "transparentBg": the camera page's background becomes transparent, so the camera shows through. */
class TransparentHandler(activity: YhbWebActivity, private val webView: BridgeWebView) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        callBack?.onCallBack("{}")
    }
}

/** What the camera took answers the page's call: a photo as JPEG base64 {"image":..}, a video as {"videoPath":..}. */
class CameraListener(
    private val activity: YhbWebActivity,
    private val option: VerifyOption?,
    private val callBack: CallBackFunction?
) : JCameraListener {
    override fun captureSuccess(bitmap: Bitmap) {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        callBack?.onCallBack(Gson().toJson(mapOf("image" to Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))))
        activity.closeCamera()
    }

    override fun recordSuccess(url: String, firstFrame: Bitmap?) {
        callBack?.onCallBack(Gson().toJson(mapOf("videoPath" to url, "faceType" to option?.faceType)))
    }
}
