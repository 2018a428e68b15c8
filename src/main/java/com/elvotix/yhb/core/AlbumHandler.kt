/*
 * A bridge handler that answers a web call with an image the user picks. It reads an optional
 * quality from the JSON data, asks for storage permission, opens the system content picker, and
 * encodes the chosen image to base64 through CommonUtilsKt. Each failure path (denied permission,
 * nothing picked, read error) ends in a toast on the callback instead of a result.
 */
package com.elvotix.yhb.core

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.util.CommonUtilsKt
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.CameraOption
import com.elvotix.yhb.utils.checkStoragePermission
import com.google.gson.Gson

/** "album": the user picks an image; the call is answered with it in base64 at the quality asked. */
class AlbumHandler(private val activity: YhbWebActivity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        // Malformed JSON or null data leave quality null instead of throwing, and that null is
        // passed on to toBase64 as is.
        val quality = try {
            Gson().fromJson(data, CameraOption::class.java)?.quality
        } catch (e: Exception) {
            null
        }
        checkStoragePermission(activity).subscribe { granted ->
            if (granted) pick(quality, callBack) else callBack?.toast("请开启存储权限")
        }
    }

    private fun pick(quality: String?, callBack: CallBackFunction?) {
        var launcher: ActivityResultLauncher<String>? = null
        // The launcher unregisters itself inside its own result callback, so it is held in a
        // nullable var declared before the assignment.
        launcher = activity.activityResultRegistry.register("yhb_album", ActivityResultContracts.GetContent()) { uri ->
            launcher?.unregister()
            if (uri == null) {
                callBack?.toast("未选择图片")
            } else {
                CommonUtilsKt.toBase64(uri, activity, quality)
                    .subscribe({ callBack?.onCallBack(it) }, { callBack?.toast("读取图片失败") })
            }
        }
        launcher.launch("image/*")
    }
}
