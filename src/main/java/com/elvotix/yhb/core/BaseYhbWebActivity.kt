/*
 * Hosts a bridge-enabled WebView for subclasses, which supply the layout and the view through the
 * two abstract methods. onCreate sets the layout, stores the view, applies a white status bar,
 * then posts initWeb to the view's queue so WebView setup runs afterwards. When a page asks for a
 * file, the chrome client keeps the page's callback in one of two fields and opens a content
 * picker. onActivityResult answers whichever callback is pending and then clears it. Pause, resume
 * and destroy are passed on to the WebView.
 */
package com.elvotix.yhb.core

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.elvotix.yhb.jsbridge.BridgeWebView
import com.elvotix.yhb.utils.setDefaultSetting
import web.bridge.view.client.BridgeWebViewClient
import java.io.File

/**
 * 基类webView
 *
 */
abstract class BaseYhbWebActivity : FragmentActivity() {
    /**
     * Assigned in onCreate from provideWebView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var xwftWebView: BridgeWebView
    /**
     * Pending chooser callbacks: single-Uri for the openFileChooser path, array for
     * onShowFileChooser; each is nulled once answered so it is never answered twice.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * 拍照图片路径
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * 拍照图片路径
     */
    private var mLastPhotoPath: String? = null

    companion object {
        const val URL: String = "WEB_URL"
        /**
         * onActivityResult treats both codes as file-chooser results.
         */
        const val REQUEST_CODE_ALBUM = 1
        const val REQUEST_CODE_CAMERA = 2
    }

    @SuppressLint("AddJavascriptInterface")
    open fun initWeb() {
        with(xwftWebView) {
            setBackgroundColor(0)  // 网页背景全透明
            webChromeClient = object : WebChromeClient()
            {
                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback
                ) {
                    // With retain false the decision is not remembered, so the page is asked again
                    // on its next location request.
                    val retain = false
                    // A finishing activity gets an immediate denial instead of a dialog, so the
                    // callback is still answered.
                    if (isFinishing) {
                        callback.invoke(origin, false, retain)
                        return
                    }
                    AlertDialog.Builder(this@BaseYhbWebActivity)
                        .setMessage("${origin ?: ""} 请求获取您的位置信息")
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            callback.invoke(origin, true, retain)
                        }
                        .setNegativeButton(android.R.string.cancel) { _, _ ->
                            callback.invoke(origin, false, retain)
                        }
                        .setOnCancelListener {
                            // Dismissing the dialog counts as a denial, so every path invokes the
                            // callback exactly once.
                            callback.invoke(origin, false, retain)
                        }
                        .show()
                }

                override fun onShowFileChooser(
                    view: WebView?,
                    filePath: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Returning true commits to calling filePath later; WebView does not open
                    // further choosers until that callback receives a value.
                    uploadMessageAboveL = filePath
                    chooseFile()
                    return true
                }

                // Uses the same picker as onShowFileChooser, but the result is delivered as one
                // Uri.
                override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                    uploadMessage = uploadMsg
                    chooseFile()
                }
            }
            // Pages can reach this activity as the JavaScript object sdk_version, but only through
            // methods marked @JavascriptInterface.
            addJavascriptInterface(this@BaseYhbWebActivity, "sdk_version")
            xwftWebView.setDefaultSetting()
            webViewClient = BridgeWebViewClient(xwftWebView)
            requestFocus()
        }
    }

    private fun chooseFile() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_CODE_ALBUM)
    }

    /**
     * Callable from page script; returns a fixed version string.
     */
    @JavascriptInterface
    fun android_sdk_version(): String {
        return "1.3.3"
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            // Without a stored callback there is nobody to answer, so the result is dropped.
            if (uploadMessage == null && uploadMessageAboveL == null) return
            // A cancelled or failed pick still answers with null, so the page's file input
            // finishes instead of waiting.
            if (resultCode != RESULT_OK) {
                //回调给WebCore
                if (uploadMessage != null) {
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL?.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
            }
            if (resultCode == RESULT_OK) {
                var result: Uri? = null
                when (requestCode) {
                    REQUEST_CODE_ALBUM -> {
                        result = intent?.data
                    }
                    REQUEST_CODE_CAMERA -> {
                        // The camera result is read from the stored photo path, not from the
                        // intent; with no path, result stays null.
                        if (mCurrentPhotoPath != null && mCurrentPhotoPath!!.isNotEmpty()) {
                            //通知系统，拍完照之后更新相册数据库
                            val contentUri = File(mCurrentPhotoPath!!)
                            val contentNormalUri = Uri.fromFile(contentUri)
                            // Asks the media scanner to index the new photo so it shows up in the
                            // gallery.
                            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentNormalUri)
                            sendBroadcast(mediaScanIntent)
                            result = Uri.fromFile(contentUri)
                            mLastPhotoPath = mCurrentPhotoPath
                        }
                    }
                }
                //回调给WebCore
                if (uploadMessage != null) {
                    uploadMessage?.onReceiveValue(result)
                    uploadMessage = null
                }
                if (uploadMessageAboveL != null) {
                    // The array callback gets null rather than an empty array when nothing was
                    // picked, for example an album result with no data.
                    uploadMessageAboveL?.onReceiveValue(if (result != null) arrayOf(result) else null)
                    uploadMessageAboveL = null
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back steps through the page history first and only closes the activity when there is
        // nothing left to go back to.
        if (xwftWebView.canGoBack()) {
            xwftWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
        xwftWebView = provideWebView()
        initStatusBar()
        // Posting defers initWeb until the view's queue runs, after onCreate has returned.
        xwftWebView.post { initWeb() }
    }


    private fun initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // statusBarColor is applied only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            whiteStatus()
        }
    }

    fun blackStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.black)
            val decorView = window.decorView
            // Without the light-status-bar flag the status bar icons stay light on black.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
        }
    }

    fun whiteStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)
            val decorView = window.decorView			//	更改状态栏字体颜色为深色
            // Adding the light-status-bar flag makes the icons dark so they stay visible on white.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the WebView pause its own processing along with the activity.
        xwftWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        xwftWebView.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destroy the WebView cannot be used, so nothing may touch xwftWebView once this has
        // run.
        xwftWebView.destroy() //销毁webview
    }

    // 供子类重写返回布局id
    abstract fun provideLayoutId(): Int

    // 供子类重写初始化WebView
    abstract fun provideWebView(): BridgeWebView

}
