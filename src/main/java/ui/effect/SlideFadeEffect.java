/*
 * Shows and hides a View with a combined fade and slide animation. show makes the view visible and
 * animates alpha from alphaHidden to alphaShown while translating to (translationX, offset). hide
 * animates the reverse fade toward (translationX, -offset) and sets the view GONE when the
 * animation ends. The fields can be changed before each call to tune the next animation.
 */
package ui.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import app.common.base.Marker;

@SuppressWarnings("unused")
public class SlideFadeEffect implements Marker {
	public View view;
	public float alphaShown = 1.0f;
	public float alphaHidden = 0f;
	public long duration = 1000L;
	public int translationX = 0;
	/**
	 * Vertical slide target: show ends at translationY = offset and hide at -offset, so with 50
	 * the view ends at 50 after show and at -50 after hide.
	 */
	public int offset = 0;

	public SlideFadeEffect(View view) {
		this.view = view;
	}

	public static View getView( SlideFadeEffect effect ) {
		return effect.view;
	}

	/**
	 * Returns false without animating if the view is already VISIBLE, true once an animation
	 * starts.
	 */
	public boolean show() {
		if (view.getVisibility() == View.VISIBLE)
			return false;
		// Single-value ofFloat animates from the view's current property value to this target.
		PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", this.translationX);
		PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", offset);
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", alphaHidden, alphaShown);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, translationX, translationY);
		// Visibility must be set before the fade-in, or the animated alpha would not be seen.
		view.setVisibility(View.VISIBLE);
		animator.setDuration(duration).start();
		return true;
	}

	/**
	 * Unlike show, this does not check the current visibility and always starts an animation.
	 */
	public void hide() {
		PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", this.translationX);
		PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", -offset);
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", alphaShown, alphaHidden);
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, translationX, translationY);
		animator.setDuration(duration).start();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart( Animator animation ) {

			}

			@Override
			public void onAnimationEnd( Animator animation ) {
				// Removes the view from layout only after the fade-out finishes.
				SlideFadeEffect.getView(SlideFadeEffect.this).setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel( Animator animation ) {

			}

			@Override
			public void onAnimationRepeat( Animator animation ) {

			}
		});
	}

	public void setOffset( int offset) {
		this.offset = offset;
	}
}
