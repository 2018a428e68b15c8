/*
 * Adds horizontal spacing around the items of a horizontal RecyclerView and paints a colored bar
 * in each gap between neighbouring items. getItemOffsets gives the first item an optional 10dp
 * outer margin on the left and half the divider width on the right, and the last item the mirror
 * of that. Each item in between gets half the divider width on both sides. onDraw then reads back
 * each visible child's right offset and fills that gap, skipping the last item.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.display.ScreenUtil
import com.brisatix.rennevel.R

class SmallCardItemDecoration(context:Context,private val margin:Int = 0,private val dividerWith:Int,@param:ColorRes private val color:Int):RecyclerView.ItemDecoration() {
    private var paint = Paint()
    /**
     * Outer margins of 10dp, converted to pixels once when the decoration is built; they apply
     * only to the first item's left edge and the last item's right edge.
     */
    private var    marginLeft = ScreenUtil.dpToPxInt(context,10f)
    private var    marginRight = ScreenUtil.dpToPxInt(context,10f)
    /**
     * Public switches read on every offset pass; turning one off sets that outer edge to 0, so
     * they must be set before the next layout to take effect.
     */
    var    drawLeft = true
    var    drawRight = true

    init {
        paint.isDither = true
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context,color)
        paint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.visibility == View.GONE) {
            outRect.setEmpty()
            return
        }
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            val position = layoutParams.viewAdapterPosition
            if (position == 0) //第一个
            {
                // The indexed set calls Rect.set(left, top, right, bottom), so the item gets no
                // top or bottom offset. With dividerWith = 20, two neighbours give 10 + 10 = 20px
                // of gap between them.
                outRect[if (drawLeft) marginLeft else 0, 0, dividerWith / 2] =
                    0
            } else if (position == state.itemCount - 1) //最后一个
            {
                outRect[dividerWith / 2, 0, if (drawRight) marginRight else 0] =
                    0
            } else {
                outRect[dividerWith / 2, 0, dividerWith / 2] =
                    0
            }
        }
    }


    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The resource id is compared, not the resolved color, so nothing is drawn only when
        // exactly R.color.transparent was passed.
        if (color == R.color.transparent) {
            return
        }
        val layoutManager = parent.layoutManager ?: return
        val itemCount = state.itemCount
        if (itemCount <= 0) return
        var index = 0
        while (index < itemCount) {
            //  可见子项少于条目数时跳过不存在的子项
            val view = parent.getChildAt(index++) ?: continue
            val layoutParams = view
                .layoutParams
            if (layoutParams !is RecyclerView.LayoutParams) {
                continue
            }
            val position: Int = layoutParams.viewAdapterPosition
            // This is the right offset set in getItemOffsets, usually dividerWith / 2. Doubling it
            // makes the bar span the whole gap up to the next item's left edge.
            val rightDecorationWidth = layoutManager.getRightDecorationWidth(view).toFloat()
            if (rightDecorationWidth == 0f) {
                continue
            }

            //不画最后一个的分割线
            val draw = position in 0..itemCount - 2
            if (draw) {
                canvas.drawRect(
                    view.right.toFloat(),
                    (view.top + margin).toFloat(),
                    (view.right + rightDecorationWidth * 2),
                    (view.bottom - margin).toFloat(),
                    paint
                )
            }

        }
    }
}
