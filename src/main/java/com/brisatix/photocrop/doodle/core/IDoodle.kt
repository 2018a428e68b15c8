package com.brisatix.photocrop.doodle.core


/**
 * The surface doodle items are drawn on (implemented by DoodleView). Kotlin, because DoodleView
 * overrides rotateDegree as a property.
 */
interface IDoodle {

    var rotateDegree: Float

    /** Redraws the surface after items changed. */
    fun refresh()

    /** Maps view coordinates to the coordinates the items are stored in; null when they are the same. */
    fun getOriginalMatrix(): android.graphics.Matrix?
}
