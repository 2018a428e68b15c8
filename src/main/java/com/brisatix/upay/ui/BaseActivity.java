/*
 * Base activity that keeps the screen on while it is visible, creates a resource-id lookup bound
 * to the app package, and records whether the device counts as a tablet.
 */
package com.brisatix.upay.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.util.AppUtil;
import app.util.ResourceIdFinder;

/**
 * activity基类，封装一些共用参数和方法
 * <p/>
 * FragmentActivity子类
 */
public abstract class BaseActivity extends FragmentActivity {

    // 判断设备是否为平板(大尺寸屏幕)
    public boolean isTablet = true;

    public ResourceIdFinder sdkHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 维持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sdkHelper = new ResourceIdFinder(getPackageName());
        // The default of true holds only until onCreate replaces it with the detected value.
        isTablet = AppUtil.isTablet(this);
    }
}
