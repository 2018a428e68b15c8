/*
 * Exposes native features to a page's JavaScript through a bridge web view: location, sensors,
 * system info, camera, album, vibration, clipboard, audio, video and face verification. initWeb
 * registers named handlers on the main web view, then loads the URL passed in the "WEB_URL" extra.
 * A second bridge web view sits in a sliding overlay above a camera preview. startPreview builds a
 * fresh JCameraView, sets that overlay up once, loads or refreshes its page and slides it in;
 * closeCamera slides it out and releases the camera. Lifecycle callbacks pause, resume and tear
 * down the camera web view, media button and sensor/device listeners.
 */
package com.elvotix.yhb.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.elvotix.yhb.R
import com.elvotix.yhb.cameralib.CameraConstants
import com.elvotix.yhb.cameralib.JCameraView
import com.elvotix.yhb.cameralib.listener.ErrorListener
import com.elvotix.yhb.cameralib.util.bottomIn
import com.elvotix.yhb.cameralib.util.bottomOut
import com.elvotix.yhb.cameralib.util.ignoreMessage
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.CameraOption
import com.elvotix.yhb.model.ClipOption
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.MediaOption
import com.elvotix.yhb.model.VerifyOption
import com.elvotix.yhb.model.toError
import com.elvotix.yhb.utils.ClipBoardUtils
import com.elvotix.yhb.utils.DeviceUtils
import com.elvotix.yhb.utils.LocationUtils
import com.elvotix.yhb.utils.SensorUtils
import com.elvotix.yhb.utils.checkLocationPermission
import com.elvotix.yhb.utils.setDefaultSetting
import com.elvotix.yhb.widget.DragFloatMediaButton

@SuppressLint("AddJavascriptInterface", "CheckResult")
class YhbWebActivity : BaseYhbWebActivity() {

    /**
     * A new instance is created in each startPreview and nulled once closeCamera's slide-out ends.
     * Every use goes through ?., so calls made while the overlay is closed do nothing.
     */
    private var xwftCameraView: JCameraView? = null

    /**
     * When closeCamera's slide-out ends with this set, the camera web view is reloaded and the
     * flag is cleared.
     */
    var cameraViewHasErr = false

    /**
     * Read on first access from the extra that withUrl puts; it is null if the activity was
     * started without it.
     */
    private val url by lazy {
        intent.getStringExtra("WEB_URL")
    }

    /**
     * This and the view getters below call findViewById on every access instead of caching the
     * result.
     */
    private val xwftCameraWebView: BridgeWebView
        get() = findViewById(R.id.xwft_camera_web_view)

    private val xwftCameraLayout: FrameLayout
        get() = findViewById(R.id.xwft_camera_layout)

    private val xwftCameraViewContent: FrameLayout
        get() = findViewById(R.id.xwft_camera_view_content)

    private val fl_video: FrameLayout
        get() = findViewById(R.id.fl_video)

    private val xwftIvCloseVideo: ImageView
        get() = findViewById(R.id.xwft_iv_close_video)

    private val media_button: DragFloatMediaButton
        get() = findViewById(R.id.media_button)

    companion object {
        const val TAG = "XWFT_YHB"
        // Puts the URL under the same "WEB_URL" key that the url property reads.
        fun withUrl(context: Context, url: String) {
            context.startActivity(
                Intent(context, YhbWebActivity::class.java).putExtra(
                    "WEB_URL",
                    url
                )
            )
        }
    }

    @SuppressLint("AddJavascriptInterface")
    override fun initWeb() {
        // Handlers are registered before loadUrl, so they exist by the time the page starts
        // calling the bridge.
        super.initWeb()
        registerLocationHandler(xwftWebView)
        registerBackHandler(xwftWebView)
        registerSystemInfoHandler(xwftWebView)
        registerAccelerometerHandler(xwftWebView)
        registerGyroscopeHandler(xwftWebView)
        registerCameraHandler()
        registerAlbumHandler()
        registerShockHandler()
        registerClipBoardHandler()
        registerAudioHandler()
        registerVideoHandler()
        registerFaceVerifyHandler()
        xwftWebView.loadUrl(url).also {
            // The analytics helper is given the same URL right after the load is issued.
            SensorsDataAutoTrackHelper.loadUrl2(xwftWebView, url)
        }
    }

    private fun registerAccelerometerHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("acceleration", AccelerometerHandler)
    }

    private fun registerGyroscopeHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("gyroscope", GyroscopeHandler)
    }

    private fun registerSystemInfoHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("getSystemInfo", SystemInfoHandler(this))
    }

    private fun registerBackHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("closeWebview", BackHandler(this))
    }

    private fun registerLocationHandler(xwftWebView: BridgeWebView) {
        xwftWebView.registerHandler("getLocation", LocationHandler(this))
    }

    var currentLocation: String? = null
    var locationListenerRegister = false
    /**
     * Requests location permission only while locationListenerRegister is false, and hands the
     * result to PermissionCallback; this method never sets the flag itself.
     */
    internal fun registerLocationListener() {
        if (!locationListenerRegister) {
            checkLocationPermission(this).subscribe(PermissionCallback(this))
        }
    }

    @SuppressLint("InlinedApi")
    private fun registerFaceVerifyHandler() {
        xwftWebView.registerHandler("faceVerify", FaceVerifyHandler(this))
        // The overlay page's faceVerify handler is ignored unless the camera layout is visible. It
        // drives the camera by action and relays any result data.
        xwftCameraWebView.registerHandler("faceVerify", object : BridgeHandler {
            override fun handler(data: String, callBack: CallBackFunction) {
                if (xwftCameraLayout.visibility != View.VISIBLE) return
                val option = Gson().fromJson(data, VerifyOption::class.java)
                // Gson yields null for empty JSON, so empty input does nothing and sends no reply.
                option?.let {
                    try {
                        // The camera position is applied before the action, so one call can both
                        // set the lens and act on it.
                        option.type?.let {
                            setCameraPosition(it)
                        }
                        option.action?.let {
                            when (it) {
                                "camera" -> xwftCameraView?.takePicture()
                                "switch" -> {
                                    xwftCameraView?.switchCamera()
                                    callBack.onCallBack("{}")
                                }
                                "start" -> {
                                    // Timestamps in milliseconds on public fields; a start at 1000
                                    // and a stop at 4500 leave them 3500 ms apart.
                                    recordStart = System.currentTimeMillis()
                                    xwftCameraView?.startRecord()
                                    callBack.onCallBack("{}")
                                }
                                "stop" -> {
                                    recordEnd = System.currentTimeMillis()
                                    xwftCameraView?.stopRecord()
                                    callBack.onCallBack("{}")
                                }
                                "close" -> {
                                    closeCamera()
                                    callBack.onCallBack("{}")
                                }
                                else -> {}
                            }
                        }
                        // Result data is routed by faceType: "action" goes to the main page's
                        // onFaceVerifyResult, any other value back to the overlay page's
                        // handleFaceVerifyResult.
                        if (option.data != null) {
                            if (option.faceType == "action") {
                                xwftWebView.callHandler("onFaceVerifyResult", option.data, null)
                            } else {
                                xwftCameraWebView.callHandler("handleFaceVerifyResult", option.data, null)
                            }
                            ignoreMessage(option.data.toString())
                        }
                    } catch (e: Exception) {
                        // On a camera action only a photo-failure toast is shown. Every other
                        // action shows a recording-failure toast and also sends "{}" to the same
                        // target that faceType selects, so that page still gets a result.
                        if (option.action == "camera") {
                            callBack?.toast("拍照失败")
                        } else {
                            callBack?.toast("录像失败")
                            if (option.faceType == "action") {
                                xwftWebView.callHandler("onFaceVerifyResult", "{}", null)
                            } else {
                                xwftCameraWebView.callHandler("handleFaceVerifyResult", "{}", null)
                            }
                        }
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    private fun registerCameraHandler() {
        xwftWebView.registerHandler("camera", CameraHandler(this))
        // On the overlay page, any parsable option takes a picture and confirms it at once; no
        // reply is sent from here.
        xwftCameraWebView.registerHandler("camera", object : BridgeHandler {
            override fun handler(data: String?, callBack: CallBackFunction?) {
                Gson().fromJson(data, CameraOption::class.java)?.also {
                    xwftCameraView?.takePicture()
                    xwftCameraView?.confirm()
                }
            }

        })
    }

    @SuppressLint("InlinedApi")
    private fun registerAlbumHandler() {
        xwftWebView.registerHandler("album", AlbumHandler(this))
    }

    private fun registerShockHandler() {
        xwftWebView.registerHandler("shock", ShockHandler(this))
    }

    private fun registerClipBoardHandler() {
        // "set" writes the text without replying, "get" replies with the clipboard contents, and
        // any other type does nothing. Parse or clipboard exceptions show a failure toast.
        xwftWebView.registerHandler("clipboard", object : BridgeHandler {
            override fun handler(data: String?, callBack: CallBackFunction?) {
                try {
                    val option = Gson().fromJson(data, ClipOption::class.java)
                    option?.also {
                        when (it.type) {
                            "set" -> {
                                ClipBoardUtils.set(this@YhbWebActivity, it.text)
                            }
                            "get" -> {
                                callBack?.onCallBack(ClipBoardUtils.get(this@YhbWebActivity))
                            }
                        }
                    }
                } catch (e: Exception) {
                    callBack?.toast("操作粘贴板失败")
                }
            }
        })
    }

    private fun registerAudioHandler() {
        xwftWebView.registerHandler("playAudio", object : BridgeHandler {
            override fun handler(data: String?, callBack: CallBackFunction?) {
                try {
                    val option = Gson().fromJson(data, MediaOption::class.java)
                    option?.also {
                        // Each recognised action returns after acting. A missing or unknown action
                        // falls through to the plain play below.
                        it.action?.also {  action ->
                            when(action) {
                                "play" -> {
                                    // Passes the reload and loop flags as well; with no url,
                                    // "play" still returns without playing.
                                    it.url?.let { url ->
                                        media_button.play(url, it.text, it.reload, it.loop)
                                    }
                                    return
                                }
                                "pause" -> {
                                    media_button.pause()
                                    return
                                }
                                "stop" -> {
                                    media_button.reset()
                                    return
                                }
                                "close" -> {
                                    media_button.close()
                                    return
                                }
                            }
                        }
                        // The fallback plays only with url and text, without reload or loop.
                        it.url?.let { url ->
                            media_button.play(url, it.text)
                        }
                    }
                } catch (e: Exception) {
                    callBack?.toast("播放音频失败")
                }
            }

        })
    }

    private fun registerVideoHandler() {
        xwftWebView.registerHandler("playVideo", VideoHandler(this))
        // onBackPressed also closes the video through this same click listener.
        xwftIvCloseVideo.setOnClickListener(VideoCloseClick(this))
    }

    private fun registerTransparent(xwftWebView: BridgeWebView?) {
        // Only the overlay web view gets this handler, through initCameraLayout.
        xwftWebView?.registerHandler("transparentBg", TransparentHandler(this, xwftWebView))
    }

    /**
     * Makes initCameraLayout run on the first startPreview only, so overlay handlers are never
     * registered twice.
     */
    private var cameraViewInit = false

    private fun initCameraLayout(sdkKey:String) {
        xwftCameraWebView.setDefaultSetting()
        // When startPreview had no option, sdkKey arrives here as the string "null".
        xwftCameraWebView.webViewClient = CameraLayoutWebViewClient(this,sdkKey,xwftCameraWebView)
        registerLocationHandler(xwftCameraWebView)
        registerBackHandler(xwftCameraWebView)
        registerSystemInfoHandler(xwftCameraWebView)
        registerAccelerometerHandler(xwftCameraWebView)
        registerGyroscopeHandler(xwftCameraWebView)
        registerTransparent(xwftCameraWebView)
        xwftCameraWebView.isLongClickable = true
        xwftCameraWebView.setOnLongClickListener(CameraLayoutLongClick)
        // The activity's JavaScript-interface methods are exposed to the overlay page under the
        // name "sdk_version".
        xwftCameraWebView.addJavascriptInterface(this,"sdk_version")
        cameraViewInit = true
    }

    var recordStart = 0L
    var recordEnd = 0L

    /**
     * Blocks repeated back presses while the camera overlay is closing.
     */
    private var backEnable = true

    override fun onBackPressed() {
        // Back closes the topmost layer first: the video, then the camera overlay, and only then
        // the activity.
        when {
            fl_video.visibility == View.VISIBLE -> {
                xwftIvCloseVideo.performClick()
            }
            xwftCameraLayout.visibility == View.VISIBLE -> {
                // Back presses within 1000 ms of a close are swallowed instead of calling
                // closeCamera again during the slide-out.
                if (backEnable) {
                    closeCamera()
                    backEnable = false
                    xwftCameraLayout.postDelayed({ backEnable = true }, 1000)
                }
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Called from onResume and undone in onPause. Location is not included.
     */
    private fun registerListeners() {
        SensorUtils.register(this)
        DeviceUtils.registerListener(this)
    }

    /**
     * LocationUtils is only unregistered here, so location updates keep running across onPause.
     */
    private fun unRegisterListeners() {
        // A single try covers all three calls, so an exception from an earlier call skips the
        // later ones.
        try {
            SensorUtils.unRegister()
            LocationUtils.unRegister()
            DeviceUtils.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun destroyListeners() {
        try {
            SensorUtils.destroy()
            LocationUtils.destroy()
            DeviceUtils.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the overlay web view is destroyed here.
        xwftCameraWebView.destroy()
        unRegisterListeners()
        destroyListeners()
        media_button.release()
    }

    override fun onPause() {
        super.onPause()
        // Runs even when the overlay is already hidden, so handleWebClosed is sent to its page on
        // every pause.
        closeCamera()
        media_button.pause()
        try {
            SensorUtils.unRegister()
            DeviceUtils.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing once closeCamera's slide-out has nulled the camera view.
        xwftCameraView?.resumePreview()
        xwftCameraWebView.onResume()
        media_button.resume()
        registerListeners()
    }

    override fun provideLayoutId() = R.layout.activity_web_xwft

    override fun provideWebView() = findViewById<BridgeWebView>(R.id.xwft_web_view)

    /**
     * 人脸识别界面相关
     * */

    private fun setCameraListener(callBack: CallBackFunction?, option: VerifyOption?) {
        // CameraListener receives both the option and the callback. Camera errors always go to the
        // main page's onFaceVerifyResult as an error payload, whatever the faceType.
        xwftCameraView?.setJCameraListener(CameraListener(this,option,callBack))
        xwftCameraView?.setErrorListener(object : ErrorListener {
            override fun onError() {
                xwftWebView.callHandler("onFaceVerifyResult", JsCallBackErr("录制失败,请重试").toError(), null)
            }
        })
    }

    internal fun setCameraPosition(type: String) {
        // Any value other than "back", including an unexpected one, selects the front camera.
        if (type == "back") {
            xwftCameraView?.setCameraPosition(CameraConstants.POSITION_BACK)
        } else {
            xwftCameraView?.setCameraPosition(CameraConstants.POSITION_FRONT)
        }
    }

    internal fun startPreview(callBack: CallBackFunction? = null, targetUrl: String, option: VerifyOption? = null) {
        // Each preview gets a new camera view, which replaces whatever the content frame held.
        xwftCameraView = JCameraView(this)
        xwftCameraViewContent.removeAllViews()
        xwftCameraViewContent.addView(xwftCameraView)
        if (!cameraViewInit) {
            initCameraLayout(option?.sdkKey.toString())
        }
        // If the overlay already shows a URL containing sdkKey ("sdk-view" when there is none),
        // the page is asked to refresh itself through reloadSDKView. Otherwise, or if that call
        // throws, targetUrl is loaded. For example, with no option and a current URL ending in
        // "/sdk-view/a", no new load happens.
        xwftCameraWebView.url?.let {
            if (it.contains(option?.sdkKey ?: "sdk-view")) {
                try {
                    xwftCameraWebView.callHandler("reloadSDKView", null, null)
                } catch (e: Exception) {
                    xwftCameraWebView.loadUrl(targetUrl).also { _ ->
                        SensorsDataAutoTrackHelper.loadUrl2(xwftCameraWebView, targetUrl)
                    }
                }
            } else {
                xwftCameraWebView.loadUrl(targetUrl).also { _ ->
                    SensorsDataAutoTrackHelper.loadUrl2(xwftCameraWebView, targetUrl)
                }
            }
        } ?: let {
            xwftCameraWebView.loadUrl(targetUrl).also { _ ->
                SensorsDataAutoTrackHelper.loadUrl2(xwftCameraWebView, targetUrl)
            }
        }
        // Recordings go to external cache, falling back to internal cache when external storage is
        // unavailable and the call returns null.
        if (externalCacheDir == null) {
            xwftCameraView?.setSaveVideoPath(cacheDir.absolutePath)
        } else {
            xwftCameraView?.setSaveVideoPath(externalCacheDir!!.absolutePath)
        }
        // The overlay web view is resumed only after the slide-in animation finishes.
        xwftCameraLayout.bottomIn(onEnd = {
            xwftCameraWebView.onResume()
        })
        // Attached after the new camera view exists, because the listeners bind to that instance.
        setCameraListener(callBack, option)
    }


    internal fun closeCamera() {
        // The page is told first and the preview stops at once. Release, view removal, nulling and
        // web view pause wait until the slide-out ends.
        xwftCameraWebView.callHandler("handleWebClosed", "{}", null)
        xwftCameraView?.stopPreview()
        xwftCameraLayout.bottomOut(onEnd = {
            xwftCameraView?.release()
            xwftCameraViewContent.removeAllViews()
            xwftCameraView = null
            xwftCameraWebView.onPause()
            if (cameraViewHasErr) {
                // A reload is requested only after an error was flagged, so the page is refreshed
                // for the next startPreview.
                xwftCameraWebView.reload()
                cameraViewHasErr = false
            }
        })
    }

}
