package com.elvotix.yhb.cameralib.util

import android.view.View
import app.ui.util.CommonUtilsKt

/** Shows the view sliding up from the bottom of the screen; onEnd runs when it is in place. */
fun View.bottomIn(onEnd: () -> Unit = {}) {
    CommonUtilsKt.bottomIn(this, 0f, 0f, onEnd, 3)
}

/** Slides the view down out of the screen and hides it; onEnd runs then. */
fun View.bottomOut(onEnd: () -> Unit = {}) {
    CommonUtilsKt.bottomOut(this, 0f, 0f, onEnd, 3)
}

fun ignoreMessage(msg: String) {
    CommonUtilsKt.ignoreMessage(msg)
}
