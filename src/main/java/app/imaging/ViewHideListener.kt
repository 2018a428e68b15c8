/*
 * When an animation frame's value exactly equals targetValue, hides the view with GONE and then
 * calls onReached.
 */
package app.imaging

import android.animation.ValueAnimator
import android.view.View

class ViewHideListener(
    private val view: View,
    private val targetValue: Float,
    private val onReached: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        if (value != targetValue) return
        // GONE is set before the callback runs, so onReached always sees the view already hidden.
        view.visibility = View.GONE
        onReached()
    }
}
