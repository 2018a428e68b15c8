/*
 * Image view that spins with an anim resource loaded at construction. Showing and hiding are
 * posted to the main thread, so it can be started or stopped from any thread.
 */
package com.callenex.onelogin.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui2.HideLoadingTask;
import app.ui2.ShowLoadingTask;

public class LoadingView extends AppCompatImageView {


    public Animation mAnimation = null;
    public LinearInterpolator mLinearInterpolator = null;


    /**
     * Bound to the main looper, and each constructor creates it before initView runs.
     */
    public Handler uiHandler;

    public LoadingView(Context context) {
        super(context);
        uiHandler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiHandler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uiHandler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    private void initView(Context context) {
        // The anim resource is looked up by name in the host app's package. If it is missing,
        // getIdentifier returns 0, loadAnimation throws, and construction of the view fails.
        mAnimation = AnimationUtils.loadAnimation(context, context.getResources().getIdentifier("callenex_anim_loading", "anim", context.getPackageName()));
        // A linear interpolator keeps the spin at constant speed.
        mLinearInterpolator = new LinearInterpolator();//设置加载动画是匀速的
        mAnimation.setInterpolator(mLinearInterpolator);

    }

    public void startAnimation() {
        try {
            // post returns at once, and ShowLoadingTask runs later on the main thread. This is a
            // no-argument overload, separate from View.startAnimation(Animation).
            uiHandler.post(new ShowLoadingTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAnimation() {
        try {
            uiHandler.post(new HideLoadingTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
