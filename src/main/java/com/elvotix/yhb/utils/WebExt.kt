/*
 * Gives BridgeWebView one call that applies the app's default WebSettings: JavaScript, a cache
 * mode chosen by network state, a layer type chosen by API level, file and DOM storage access, and
 * one cache folder for geolocation, database and app cache. On Android P and later it then works
 * out the current process name and gives WebView a data directory suffix when running outside the
 * main process.
 */
package com.elvotix.yhb.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.elvotix.yhb.jsbridge.BridgeWebView
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 将默认设置放到扩展中
 * WebView
 */

@SuppressLint("SetJavaScriptEnabled")
fun BridgeWebView.setDefaultSetting() {

    settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true//允许 JS 自动打开窗口
        setSupportZoom(true) //是否可以缩放，默认true
        builtInZoomControls = false//是否显示缩放按钮，默认false
        savePassword = false

        // Offline, cached pages are used even if stale; online, normal cache headers decide.
        if (NetUtils.isNetConnected(context)) {
            cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        //根据系统版本选择硬件加速或软件绘制
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content such as images;
            // hardware layers are used from KitKat up and software drawing below it.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        textZoom = 100
        databaseEnabled = true
        setAppCacheEnabled(true)//是否使用缓存
        loadsImagesAutomatically = true//自动加载图片
        setSupportMultipleWindows(false)//多窗口
        blockNetworkImage = false//是否阻塞加载网络图片  协议http or https

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            allowFileAccessFromFileURLs = false  //不允许 file 协议页面访问其他 file 资源
            allowUniversalAccessFromFileURLs = false
        }
        allowFileAccess = true //设置可以访问文件
        allowContentAccess=true

        //兼容自适应屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        } else {
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        loadWithOverviewMode = false
        useWideViewPort = false

        domStorageEnabled = true
        setNeedInitialFocus(true)
        defaultTextEncodingName = "utf-8"
        defaultFontSize = 16
        minimumFontSize = 12

        setGeolocationEnabled(true)
        // Geolocation, database and app cache share one folder under the app cache directory, and
        // the app cache size is left unbounded.
        val dir = context.cacheDir.absolutePath + File.separator + "yhbcache"
        setGeolocationDatabasePath(dir)
        setDatabasePath(dir)
        setAppCachePath(dir)
        setAppCacheMaxSize(Long.MAX_VALUE)
    }


    //设置webView内核数据分包适配
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // The name is found through three fallbacks, each tried only when the one before left an
        // empty string.
        var processName: String? = context.let {
            var process: String? = ""
            try {
                val file = File("/proc/${Process.myPid()}/cmdline")
                val mBufferedReader = BufferedReader(FileReader(file))
                // cmdline holds the process name padded with NUL characters, which this trim
                // strips; an empty file makes readLine return null, which throws here and is
                // caught, leaving an empty name.
                process = mBufferedReader.readLine().trim { it <= ' ' }
                mBufferedReader.close()
            } catch (e: Exception) {
                e.printStackTrace()
                process = ""
            }
            if (TextUtils.isEmpty(process)) {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Takes the running process entry whose pid matches this process; a null list or
                // no match gives an empty string.
                process = am.runningAppProcesses?.run {
                    this.firstOrNull { it.pid == Process.myPid() && it.processName != null }?.processName
                } ?: ""

                if (TextUtils.isEmpty(process)) {
                    try {
                        // As a last resort, reads the mLoadedApk and mActivityThread fields and
                        // calls getProcessName by reflection; any failure is logged and the name
                        // stays empty.
                        val fieldLoadedApk = (context.applicationContext as Application).javaClass.getField("mLoadedApk")
                        fieldLoadedApk.isAccessible = true
                        val objectLoadded = fieldLoadedApk[context.applicationContext]
                        val fieldActivityThread = objectLoadded.javaClass.getDeclaredField("mActivityThread")
                        fieldActivityThread.isAccessible = true

                        val objectActivityThread = fieldActivityThread[objectLoadded]
                        val methodGetProcessName = objectActivityThread.javaClass.getDeclaredMethod("getProcessName")
                        process = methodGetProcessName.invoke(objectActivityThread) as String
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            process
        }
        // Only a process whose name differs from the package name gets a suffix, so each such
        // process has its own WebView data directory; for example, a process named after the
        // package plus ":web" uses that whole name as its suffix.
        if (context.applicationContext.packageName != processName) {
            try {
                WebView.setDataDirectorySuffix(processName!!)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }


    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // Lets media start playing without a user tap.
        settings.mediaPlaybackRequiresUserGesture = false
    }

}
