/*
 * Runs a subclass's lazyLoad once, the first time the fragment has finished activity creation and
 * is also reported visible. onActivityCreated and setUserVisibleHint both call the same check, and
 * whichever event comes second triggers the load. The lifecycle overrides also forward each event
 * to the tracking helper.
 */
package com.brisatix.photoviewer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * loaded is set only after lazyLoad returns, so if lazyLoad throws, a later event will try
     * again.
     */
    public Boolean loaded = false;
    public Boolean created = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        dispatchLazyLoad();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchLazyLoad();
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 分发懒加载事件
     */
    private void dispatchLazyLoad() {
        // Example: setUserVisibleHint(true) before creation is skipped because created is false;
        // onActivityCreated then runs the load. Hiding and showing the fragment again does nothing
        // more, because loaded is already true.
        if (getUserVisibleHint() && created && !loaded) {
            lazyLoad();
            loaded = true;
        }
    }

    /**
     * 第一次显示的时候加载
     */
    @UiThread
    public abstract void lazyLoad();

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
