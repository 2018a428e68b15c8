/*
 * Shows a loading indicator: a frame holding an ImageView whose background is a frame-by-frame
 * AnimationDrawable. The LoadingView2 calls toggle this view's visibility and, while autoAnim is
 * true, also start or stop the animation. The drawable is loaded once and reused, so every start
 * and stop acts on the instance shown as the image background.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;

import app.loading.LoadingView2;

public class WLoaddingView extends FrameLayout implements LoadingView2 {
    public Context context;
    public ImageView loaddingImage;
    public AnimationDrawable animationDrawable;
    /**
     * When false, showLoading and hideLoading only change visibility, and the caller must drive
     * startAnim and stopAnim. The change applies only to later calls, so an animation already
     * running keeps running.
     */
    public boolean autoAnim = true;

    public WLoaddingView(@NonNull Context context) {
        this(context,null);
    }

    public WLoaddingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WLoaddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView, which needs it to inflate the layout and load the drawable.
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied.
        // addView then gives it this frame's default params.
        View view = View.inflate(context, R.layout.loadding_view,null);
        loaddingImage = (ImageView) view.findViewById(R.id.iv_loadding);
        loaddingImage.setBackground(getAnimationDrawable());
        addView(view);
    }

    private AnimationDrawable getAnimationDrawable(){
        // Loaded once and cached, so the drawable set as background and the one started and
        // stopped are the same object.
        if (animationDrawable == null){
            animationDrawable = (AnimationDrawable)context.getResources().getDrawable(R.drawable.loadding);
        }
        return animationDrawable;
    }

    public void startAnim(){
        getAnimationDrawable().start();
    }

    public void stopAnim(){
        getAnimationDrawable().stop();
    }

    @Override
    public void showError(String s) {
       // The message is ignored, and an error hides the loading state.
       hideLoading();
    }

    @Override
    public void hideLoading() {
        // The visibility check skips a redundant setVisibility; stopping still runs even when the
        // view was already GONE.
        if (getVisibility() != GONE){
            setVisibility(GONE);
        }
        if (autoAnim){
            stopAnim();
        }
    }

    public void setAutoAnim(boolean autoAnim) {
        this.autoAnim = autoAnim;
    }

    @Override
    public void showLoading() {
        if (getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
        }
        if (autoAnim){
            startAnim();
        }
    }
}
