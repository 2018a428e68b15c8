/*
 * Bridge handler that closes the hosting activity on any call; it ignores the data and never
 * answers the callback.
 */
package com.elvotix.yhb.core

import android.app.Activity
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction

/** "closeWebview": closes the web page. */
class BackHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        activity.finish()
    }
}
