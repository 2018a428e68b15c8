/*
 * Bridge handler that answers with the activity's cached location string. Each call first invokes
 * registerLocationListener, and until a fix has been cached the page gets a try-again-later error.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

/** "getLocation": the last fix, {"latitude":..,"longitude":..}; the first call starts the updates. */
class LocationHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        activity.registerLocationListener()
        val location = activity.currentLocation
        if (location != null) {
            callBack?.onCallBack(location)
        } else {
            callBack?.toast("定位中,请稍后再试")
        }
    }
}
