/*
 * Bridge handler that reads a CameraOption from the page's JSON. Once the permission check grants,
 * it starts the activity's camera preview under the given url, then sets the lens, which is the
 * back one by default.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.CameraOption
import com.elvotix.yhb.utils.checkFacePermission
import com.google.gson.Gson

/** "camera": with the camera permissions, opens the camera under the page given (url); the photo answers the call. */
class CameraHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        val option = try {
            Gson().fromJson(data, CameraOption::class.java)
        } catch (e: Exception) {
            null
        }
        val url = option?.url
        // Unparsable data and a missing url both end here, with an error answer that the page
        // shows.
        if (url == null) {
            callBack?.toast("参数错误")
            return
        }
        checkFacePermission(activity).subscribe { granted ->
            if (granted) {
                activity.startPreview(callBack, url)
                activity.setCameraPosition(option.type ?: "back")
            } else {
                callBack?.toast("请开启相机权限")
            }
        }
    }
}
