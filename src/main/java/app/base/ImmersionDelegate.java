/*
 * Turns a fragment's lifecycle and visibility hint into lazy callbacks on its ImmersionOwner.
 * onLazyActivityCreated and onLazyViewCreated each fire at most once. onLazyLoad fires whenever
 * the view exists, the fragment is visible and the owner is ready. onVisibilityDispatch carries a
 * first-time flag. The fragment must forward its lifecycle calls to the matching methods, and
 * after onDetach no owner callback fires.
 */
package app.base;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

    /**
     * Stays true until the first dispatchVisible, so only the first onVisibilityDispatch receives
     * true.
     */
    public boolean isFirstVisible = true;

    /**
     * Set by dispatchVisible and cleared by onPauseLazy; isDispatchedAndVisible combines it with
     * the current hint.
     */
    public boolean isDispatched = false;


    /**
     * This flag and hasActivityCreatedLoaded are shared with onVisibilityChanged, so whichever
     * path runs first fires the callback and the other path skips it.
     */
    public boolean hasLazyLoaded;

    public boolean hasActivityCreatedLoaded;


    public boolean isViewCreated;

    public Fragment fragment;

    public ImmersionOwner owner;

    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        // Construction fails with IllegalArgumentException unless the fragment implements
        // ImmersionOwner.
        if (fragment instanceof ImmersionOwner) {
            owner = (ImmersionOwner) fragment;
        } else {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }

    }

    private void dispatchVisible() {
        isDispatched = true;
        owner.onVisibilityDispatch(isFirstVisible);
        if (isFirstVisible) {
            isFirstVisible = false;
        }

    }

    private void dispatchLazyLoad() {

        //Fragment当前没有缓存ImmersionDelegate引用了
        if (fragment == null) {
            return;
        }

        // No flag guards this, so onLazyLoad can repeat on each resume or on each change to
        // visible; isLazyReady is the owner's gate.
        if (isViewCreated && fragment.getUserVisibleHint()) {
            if (owner.isLazyReady()) {
                owner.onLazyLoad();
            }
        }
    }

    /**
     * 表示Fragment是否可见
     */
    public boolean isFragmentVisible() {

        return fragment != null ? fragment.getUserVisibleHint() : false;
    }

    public boolean isDispatchedAndVisible() {
        return fragment == null ? false : isDispatched && fragment.getUserVisibleHint();
    }

    public void onViewCreatedLazy(@Nullable Bundle savedInstanceState) {
        isViewCreated = true;

        if (fragment != null && fragment.getUserVisibleHint() && !hasLazyLoaded) {
            owner.onLazyViewCreated();
            hasLazyLoaded = true;
        }

    }

    public void onActivityCreatedLazy(@Nullable Bundle savedInstanceState) {

        if (fragment != null && fragment.getUserVisibleHint() && !hasActivityCreatedLoaded) {
            owner.onLazyActivityCreated();
            hasActivityCreatedLoaded = true;
        }

    }

    /**
     * 释放对 Fragment 的引用
     */
    public void onDetach() {
        fragment = null;
        owner = null;
    }

    public void setUserVisible(boolean isVisibleToUser) {
        if (fragment != null) {
            fragment.setUserVisibleHint(!isVisibleToUser);
        }
    }

    public void onPauseLazy() {
        isDispatched = false;
        if (fragment != null) {
            owner.onLazyPause();
        }
    }

    public void onResumeLazy() {
        if (fragment != null && fragment.getUserVisibleHint()) {

            dispatchLazyLoad();
            dispatchVisible();
        }
    }

    public void onConfigChanged(Configuration newConfig) {

    }

    /**
     * Reads the fragment's hint rather than the parameter. On hidden, the owner is paused only
     * once the view exists. On visible, activity-created can fire before the view exists.
     */
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (fragment != null) {
            if (!fragment.getUserVisibleHint()) {
                if (isViewCreated) {
                    owner.onLazyPause();
                }
            } else {

                if (!hasActivityCreatedLoaded) {
                    owner.onLazyActivityCreated();
                    hasActivityCreatedLoaded = true;
                }

                if (isViewCreated && fragment.getUserVisibleHint()) {

                    if (!hasLazyLoaded) {
                        owner.onLazyViewCreated();
                        hasLazyLoaded = true;
                    }
                    dispatchLazyLoad();
                    dispatchVisible();
                }
            }
        }
    }
}
