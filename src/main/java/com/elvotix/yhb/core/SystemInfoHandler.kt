/*
 * Bridge handler that answers with the string from DeviceUtils.getDeviceInfo for this context; if
 * building it throws, the page gets a failure error instead.
 */
package com.elvotix.yhb.core

import android.content.Context
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.utils.DeviceUtils

/** "getSystemInfo": the device's facts as DeviceInfo JSON. */
class SystemInfoHandler(private val context: Context) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            callBack?.onCallBack(DeviceUtils.getDeviceInfo(context))
        } catch (e: Exception) {
            callBack?.toast("获取系统信息失败")
        }
    }
}
