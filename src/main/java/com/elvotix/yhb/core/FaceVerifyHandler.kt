/*
 * Bridge handler that reads a VerifyOption from the page's JSON. Once the permission check grants,
 * it starts the camera preview with the verification url and the whole option, then sets the lens,
 * which is the front one by default.
 */
package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.VerifyOption
import com.elvotix.yhb.utils.checkFacePermission
import com.google.gson.Gson

/** "faceVerify": with the camera permissions, opens the camera under the verification page (url). */
class FaceVerifyHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        val option = try {
            Gson().fromJson(data, VerifyOption::class.java)
        } catch (e: Exception) {
            null
        }
        val url = option?.url
        // A parse failure and a missing url both end here, answering the page with an error that
        // it shows.
        if (url == null) {
            callBack?.toast("参数错误")
            return
        }
        checkFacePermission(activity).subscribe { granted ->
            if (granted) {
                activity.startPreview(callBack, url, option)
                activity.setCameraPosition(option.type ?: "front")
            } else {
                callBack?.toast("请开启相机和录音权限")
            }
        }
    }
}
