/*
 * Two bridge handlers answer with the latest accelerometer or gyroscope values held by
 * SensorUtils, and both share one formatter that turns three floats into x/y/z JSON.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.utils.SensorUtils
import com.google.gson.Gson

/** "acceleration": the last accelerometer reading, {"x":..,"y":..,"z":..}. */
object AccelerometerHandler : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        answerReading(SensorUtils.acceleration, callBack)
    }
}

/** "gyroscope": the last gyroscope reading, {"x":..,"y":..,"z":..}. */
object GyroscopeHandler : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        answerReading(SensorUtils.gyroscope, callBack)
    }
}

/**
 * The formatter needs at least three values, and null or shorter arrays get a no-data error. For
 * [0.1, 9.8, 0.2] the page gets {"x":0.1,"y":9.8,"z":0.2}, and any extra entries are ignored.
 */
private fun answerReading(values: FloatArray?, callBack: CallBackFunction?) {
    if (values == null || values.size < 3) {
        callBack?.toast("暂无传感器数据")
        return
    }
    callBack?.onCallBack(Gson().toJson(mapOf("x" to values[0], "y" to values[1], "z" to values[2])))
}
