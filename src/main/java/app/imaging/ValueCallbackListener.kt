/*
 * Runs callback on each animation frame whose animated value exactly equals valToObserve; frames
 * with any other value do nothing.
 */
package app.imaging

import android.animation.ValueAnimator

class ValueCallbackListener(private  val  valToObserve : Float,  private  val  callback : () -> Unit) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animValue = animation.animatedValue
        if(animValue != valToObserve) return
        callback()
    }
}
