/*
 * Shows an image and records freehand strokes drawn over it. Touches reach
 * SimpleTouchGestureDetector only in HAND_WRITE or MOSAIC mode. Its callbacks map each view point
 * through pathMatrix and extend one Path per stroke, and each stroke is held in a DoodlePathItem
 * appended to doodleItems. onDraw applies bitmapMatrix and draws every item, so strokes line up
 * with the image when pathMatrix maps view points into the space that bitmapMatrix draws from.
 * Paint settings are read once when a stroke starts, so later changes affect only new strokes.
 */
package com.brisatix.photocrop.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.display.ScreenUtil
import com.brisatix.photocrop.EditImageView
import com.brisatix.photocrop.doodle.DoodleColor
import com.brisatix.photocrop.doodle.DoodlePaintAttrs
import com.brisatix.photocrop.doodle.DoodlePathItem
import com.brisatix.photocrop.doodle.core.IDoodle
import com.brisatix.photocrop.doodle.core.IDoodleItem
import com.brisatix.photocrop.gesture.SimpleTouchGestureDetector

class DoodleView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr), IDoodle {

    var bitmap: Bitmap? = null

    /**
     * Setting either matrix redraws at once, so existing strokes follow the new transform.
     */
    var bitmapMatrix: Matrix? = null
        set(value) {
            field = value
            refresh()
        }

    var pathMatrix: Matrix? = null
        set(value) {
            field = value
            refresh()
        }

    /**
     * The getter ignores the backing field and derives the value from the item list.
     */
    var isHasDoodle = false
        get() = doodleItems.isNotEmpty()
        private set

    /**
     * touchX/touchY hold the newest point and lastTouchX/lastTouchY the one before it, both in
     * view coordinates.
     */
    private var touchX = 0f
    private var touchY = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * While a gesture continues, this is also the last element of doodleItems.
     */
    private var currentDoodleItem: IDoodleItem? = null
    override var rotateDegree = 0f
    private val doodleItems = arrayListOf<IDoodleItem>()

    var editMode = EditImageView.EditMode.NONE
    var zoom = 1f
    //画笔颜色
    var currentPaintColor = Color.WHITE
    //画笔宽度
    var currentPaintWidth = ScreenUtil.dpToPx(context, 4f)
    private var currentPath = Path()    //路径

    private val simpleGestureDetector = SimpleTouchGestureDetector(context, object : SimpleTouchGestureDetector.OnTouchGestureListener {
        override fun onDown(e: MotionEvent): Boolean {
            touchX = e.x
            touchY = e.y
            touchDownX = e.x
            touchDownY = e.y
            return true
        }

        // A fresh Path is created so that earlier items keep their own paths. The item is added
        // before any movement, so even a single touch point is stored as a stroke.
        override fun onDrawStart(e: MotionEvent?) {
            if (null != e) {
                touchX = e.x
                touchY = e.y
                lastTouchX = e.x
                lastTouchY = e.y
                currentPath = Path()
                invertXY(lastTouchX, lastTouchY).apply {
                    currentPath.moveTo(this[0], this[1])
                }
                currentDoodleItem = DoodlePathItem(this@DoodleView, genPaintAttrs())
                doodleItems.add(currentDoodleItem!!)
                (currentDoodleItem as? DoodlePathItem)?.path = currentPath
                refresh()
            }
        }

        // Smooths the stroke: the previous point is the quadratic control point and the midpoint
        // is the end point. For example, previous (10,10) and current (20,30) give control (10,10)
        // and end (15,20), each then mapped through pathMatrix.
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            lastTouchX = touchX
            lastTouchY = touchY
            touchX = e2.x
            touchY = e2.y
            invertXY(lastTouchX, lastTouchY).apply {
                val startPoint = this
                invertXY((touchX + lastTouchX) / 2, (touchY + lastTouchY) / 2).apply {
                    currentPath.quadTo(startPoint[0], startPoint[1], this[0], this[1])
                }
            }
            (currentDoodleItem as? DoodlePathItem)?.path = currentPath
            refresh()
            return true
        }

        // Applies the same midpoint smoothing as onScroll to moves that arrive through this
        // callback.
        override fun onDrawMove(e: MotionEvent?) {
            if (null != e) {
                lastTouchX = touchX
                lastTouchY = touchY
                touchX = e.x
                touchY = e.y
                invertXY(lastTouchX, lastTouchY).apply {
                    val startPoint = this
                    invertXY((touchX + lastTouchX) / 2, (touchY + lastTouchY) / 2).apply {
                        currentPath.quadTo(startPoint[0], startPoint[1], this[0], this[1])
                    }
                }
                (currentDoodleItem as? DoodlePathItem)?.path = currentPath
                refresh()
            }
        }
    })

    init {
        simpleGestureDetector.setFlingEnabled(false)
        simpleGestureDetector.setLongPressEnabled(false)
    }

    /**
     * Returns a new array; with no pathMatrix the point comes back unmapped.
     */
    private fun invertXY(x: Float, y: Float): FloatArray {
        val points = floatArrayOf(0f, 0f)
        points[0] = x
        points[1] = y
        getOriginalMatrix()?.mapPoints(points)
        return points
    }

    /**
     * invalidate may only be called on the main thread, so any other thread goes through
     * postInvalidate.
     */
    override fun refresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    override fun getOriginalMatrix(): Matrix? = pathMatrix

    /**
     * Items are drawn in insertion order, so later strokes cover earlier ones. The save and
     * restore keep the padding shift and matrix from affecting any later drawing.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            val sc = it.save()
            it.translate(paddingLeft.toFloat(), paddingTop.toFloat())
            bitmapMatrix?.let { matrix ->
                it.concat(matrix)
            }
            doodleItems.forEach { doodleItem ->
                doodleItem.draw(it)
            }
            it.restoreToCount(sc)
        }
    }

    /**
     * In the two drawing modes every event is consumed, even a null one, so the image view's own
     * touch handling never runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (editMode) {
            EditImageView.EditMode.HAND_WRITE, EditImageView.EditMode.MOSAIC -> {
                event?.let {
                    simpleGestureDetector.onTouchEvent(it)
                }
                true
            }
            else -> {
                super.onTouchEvent(event)
            }
        }
    }

    fun clearItem() {
        if (doodleItems.isNotEmpty()) {
            doodleItems.clear()
            refresh()
        }
    }

    /**
     * Removes only the newest stroke. Like clearItem, it skips the redraw when nothing is stored.
     */
    fun undo() {
        if (doodleItems.isNotEmpty()) {
            doodleItems.removeLast()
            refresh()
        }
    }

    /**
     * Width is divided by zoom so the stroke looks the same on screen: 12 px at zoom 2 becomes 6
     * in path units. In MOSAIC mode bitmap must be set. The bitmap is shrunk to one sixtieth with
     * filtering, and the shader matrix scales it back sixty times, so the stroke paints the image
     * in coarse blocks. Other modes return default attributes.
     */
    fun genPaintAttrs(): DoodlePaintAttrs {
        val paintAttrs = DoodlePaintAttrs()
        when (editMode) {
            EditImageView.EditMode.HAND_WRITE -> {
                paintAttrs.strokeWidth = currentPaintWidth / zoom
                paintAttrs.color = DoodleColor(currentPaintColor)
            }
            EditImageView.EditMode.MOSAIC -> {
                paintAttrs.strokeWidth = currentPaintWidth / zoom
                val matrix = Matrix()
                matrix.setScale(1 / 60F, 1 / 60F)
                val sourceBmp = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap!!.width, bitmap!!.height, matrix, true)
                matrix.reset()
                matrix.setScale(60F, 60F)
                val shaderBitmap = Bitmap.createBitmap(sourceBmp)
                paintAttrs.color = DoodleColor(shaderBitmap, matrix)
            }
            else -> {
            }
        }
        return paintAttrs
    }
}
