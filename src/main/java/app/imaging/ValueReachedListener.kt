/*
 * Calls onReached on each animation frame whose animated value exactly equals targetValue; other
 * frames are ignored.
 */
package app.imaging

import android.animation.ValueAnimator

class ValueReachedListener(private val targetValue: Float, private val onReached: () -> Unit) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue
        // The check is exact equality, so an interpolated frame has to land exactly on the target
        // to match.
        if (value != targetValue) return
        onReached()
    }
}
