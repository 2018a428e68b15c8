package com.elvotix.yhb.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

// 粘贴板工具类
object ClipBoardUtils {

    fun set(context: Context, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /** The clipboard's text, "" when it holds none. */
    fun get(context: Context): String {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip
        if (clip == null || clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }
}
