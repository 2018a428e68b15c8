package com.elvotix.yhb.core

import android.content.Context
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.utils.ShockUtils

/** "shock": vibrates; data is the strength, "Light", "Medium" or "Heavy" (the default). */
class ShockHandler(private val context: Context) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        ShockUtils.shock(context, if (data.isNullOrEmpty()) "Heavy" else data)
        callBack?.onCallBack("{}")
    }
}
