/*
 * Gathers a snapshot of device state into a JSON string and tracks whether a screenshot has been
 * taken. getDeviceInfo takes an identifier from getUniqueId and adds the battery level, permission
 * checks, and display and network values from DisplayUtils and NetUtils. It packs them into a
 * DeviceInfo and serializes it with Gson. Screenshot tracking is shared object state:
 * registerListener creates a ScreenShotListenManager once and starts it, and its callback sets
 * hasShot, which later getDeviceInfo calls read. unregister stops listening and destroy drops the
 * manager, so the stop has to come first to reach it.
 */
package com.elvotix.yhb.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager.EXTRA_LEVEL
import android.os.BatteryManager.EXTRA_SCALE
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.ui.util.CommonUtilsKt.ignoreMessage
import com.google.gson.Gson
import com.elvotix.yhb.model.DeviceInfo
import java.util.UUID

object DeviceUtils {

    // 判断是否已授予权限
    private fun checkPermission(context: Context, permString: String): Boolean {
        val result = ContextCompat.checkSelfPermission(context, permString)
        return result == PackageManager.PERMISSION_GRANTED
    }

    private fun getBatteryPercentage(context: Context): Int {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Passing a null receiver only fetches the last sticky battery broadcast; if none comes
        // back, level and scale both default to -1.
        val batteryStatus = context.registerReceiver(null, iFilter)
        val batteryLevel = batteryStatus?.getIntExtra(EXTRA_LEVEL, -1) ?: -1
        val batteryScale = batteryStatus?.getIntExtra(EXTRA_SCALE, -1) ?: -1
        // Level over scale as a percentage, truncated: level 45 of scale 100 gives 45, and with
        // both at -1 the result is 100.
        return ((batteryLevel / batteryScale.toFloat()) * 100f).toInt()
    }

    // 获取唯一标识符
    @SuppressLint("HardwareIds", "MissingPermission")
    private fun getUniqueId(context: Context): String {
        // 各项设备信息长度的个位数依次拼接
        val dev = ("" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10
                + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10
                + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10
                + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10
                + Build.USER.length % 10)
        // dev holds the last digit of each of 13 Build field lengths, so a 12-character MODEL adds
        // "2".
        try {
            // getSerial is used only on API 26 to 28 with READ_PHONE_STATE granted; every other
            // case reads the Build.SERIAL field.
            val serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
            // dev's hash becomes the high 64 bits and the serial's hash the low 64; each Int hash
            // is widened to Long, so the same inputs always give the same UUID string.
            return UUID(dev.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when reading the serial throws; the literal "serial" then fills the low
        // half instead.
        ignoreMessage("serial")
        return UUID(dev.hashCode().toLong(), "serial".hashCode().toLong()).toString()
    }

    /**
     * True while listening; keeps repeated start or stop calls from reaching the manager twice.
     */
    private var isHasScreenShotListener = false
    /**
     * Set only by the screenshot callback and never cleared in this object, so after one
     * screenshot every later report carries true.
     */
    private var hasShot = false
    private var screenShotListenManager: ScreenShotListenManager? = null
    private fun startScreenShotListen() {
        if (!isHasScreenShotListener) {
            screenShotListenManager?.setListener { _ ->
                hasShot = true
            }
            screenShotListenManager?.startListen()
            isHasScreenShotListener = true
        }
    }

    private fun stopScreenShotListen() {
        if (isHasScreenShotListener) {
            screenShotListenManager?.stopListen()
            isHasScreenShotListener = false
        }
    }

    fun destroy() {
        // Only drops the manager reference; unregister must run before this for stopListen to
        // reach the manager.
        screenShotListenManager = null
    }

    // 获取当前设备信息
    @Throws(Settings.SettingNotFoundException::class)
    fun getDeviceInfo(context: Context): String {
        val uniqueId = getUniqueId(context)
        ignoreMessage(uniqueId)
        val hasShot = this.hasShot //是否截屏
        val wifiConnected = NetUtils.isWifiConnected(context)//是否已连接WiFi网络
        val isTimeZoneOk = false///判断时区
        val areNotificationsEnabled =
            NotificationManagerCompat.from(context)//判断是否开启通知权限
                .areNotificationsEnabled()
        val statusHeight = DisplayUtils.getStatusHeight(context)//状态栏高度
        val batteryPercentage = getBatteryPercentage(context)//当前手机电量
        val hasLo = checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)//是否允许地理位置
        val hasMic = checkPermission(context, Manifest.permission.RECORD_AUDIO)//是否允许麦克风权限
        val hasCa = checkPermission(context, Manifest.permission.CAMERA)//是否允许摄像头权限
        var hasSt = true
        // Below API 16 storage access is reported as granted without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hasSt = checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)//是否允许获取存储卡权限
        }
        // Visible height subtracts the status bar, e.g. 2340 minus 80 gives 2260; brightness is
        // read with no default, so a missing setting throws SettingNotFoundException out of this
        // method.
        return Gson().toJson(
            DeviceInfo(
                uniqueId,
                Build.BRAND, //品牌
                Build.MODEL, //品牌型号
                "Android", // 平台
                Build.VERSION.SDK_INT, //系统SDK 版本号
                DisplayUtils.getWidth(context),  //设备 横向像素点数量
                DisplayUtils.getHeight(context), //设备 纵向像素点数量
                context.resources.displayMetrics.density,  //设备像素密度
                DisplayUtils.getWidth(context), //设备可显示横向像素点数量
                DisplayUtils.getHeight(context) - //设备可显示纵向像素点数量 减去状态栏
                        DisplayUtils.getStatusHeight(context),
                2.toString(),  //平台对应唯一标识    2-Android
                NetUtils.getNetType(context),
                context.resources
                    .configuration.locale.language, //客户端语言
                NetUtils.isNetConnected(context), //是否已连接网络
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS
                ).toFloat(), //当前系统亮度 范围为0-255
                hasShot,
                wifiConnected,
                isTimeZoneOk,
                areNotificationsEnabled,
                statusHeight,
                batteryPercentage,
                hasLo,
                hasMic,
                hasCa,
                hasSt
            )
        )
    }

    /**
     * Creates the manager only once, so repeated calls reuse it, and startScreenShotListen skips
     * when already listening.
     */
    fun registerListener(context: Context) {
        if (screenShotListenManager == null) {
            screenShotListenManager = ScreenShotListenManager.newInstance(context)
        }
        startScreenShotListen()
    }

    /**
     * Leaves the manager in place, so a later registerListener restarts the same instance.
     */
    fun unregister() {
        stopScreenShotListen()
    }
}
