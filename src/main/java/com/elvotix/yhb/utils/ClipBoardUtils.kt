package com.elvotix.yhb.utils

import android.content.Context
import app.device.ui.ClipboardUtils

// 粘贴板工具类: the app's own ClipboardUtils under the names the yhb page calls
object ClipBoardUtils {

    fun set(context: Context, text: String?) {
        ClipboardUtils.copyToClipboard(context, text ?: "")
    }

    /** The clipboard's text, "" when it holds none. */
    fun get(context: Context): String = ClipboardUtils.getClipboardText(context)
}
