/*
 * Base activity that gives every page a numeric instance id and registers the page with the skin
 * registry under that id for its lifetime. It also pins font scale to 1, so the system font size
 * does not resize text. Back and up navigation both go through RouteNavigator, ButterKnife binds
 * views after each setContentView, and ImmersionBar colors the status bar. In onCreate the id is
 * assigned before skin registration, which keys on it, and immersionBar only exists after
 * onCreate.
 */
package com.brisatix.rennevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.SkinInfo;

import java.util.concurrent.atomic.AtomicInteger;

import app.page.route2.RouteNavigator;
import skin.core.DynamicSkinPage;
import skin.core.SkinRegistry;
import skin.core.SkinStateUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by all instances, and incrementAndGet runs before the value is read. So the first
     * activity gets "1001", the next "1002", and ids stay unique within the process.
     */
    public static AtomicInteger instanceCounter = new AtomicInteger(1000);
    public ImmersionBar immersionBar;
    public String instanceId;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public String generateInstanceId() {
        return String.valueOf(instanceCounter.incrementAndGet());
    }
    public String getInstanceId() {
        return instanceId;
    }
    /**
     * Override to return false to keep a page out of dynamic font skinning even when SkinInfo
     * enables it.
     */
    public boolean isSkinSupported() {
        return true;
    }


    /**
     * Forces fontScale back to 1 on every call. Example: with the system font at 1.3, the scale is
     * set to 1, a fresh Resources is built from that configuration, and scaledDensity becomes
     * density × 1, so 16sp renders like 16dp. On older platforms the configuration is updated in
     * place, and any failure is swallowed, leaving the original scale.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            final Configuration configuration = resources.getConfiguration();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (configuration.fontScale != 1f) {
                configuration.fontScale = 1f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    resources = createConfigurationContext(configuration).getResources();
                    // fontScale is already 1 here, so this makes scaledDensity equal density on
                    // the metrics object read before the swap.
                    displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;
                } else {
                    try {
                        resources.updateConfiguration(configuration, displayMetrics);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return resources;
    }

    @Override
    public void onBackPressed() {
        RouteNavigator.getInstance().exitActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The returned Resources is discarded; the call only reapplies the font-scale reset before
        // the framework handles the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before registerSkinCallbacks, which keys both the page and its callback by
        // this id.
        instanceId = generateInstanceId();
        registerSkinCallbacks();
        super.onCreate(savedInstanceState);
        immersionBar = ImmersionBar.with(this);
    }
    
    private void registerSkinCallbacks() {
        // The page queries isSkinSupported and SkinInfo each time it is asked rather than caching,
        // so changes take effect on the next refresh.
        SkinRegistry.getInstance().attachPage(new DynamicSkinPage() {
            @Override
            public boolean isAreaDynamical() {
                return isSkinSupported() && SkinInfo.isFontDynamical();
            }
            
            @Override
            public int getFontWeight() {
                return SkinInfo.getFontWeight();
            }
            
            @NonNull
            @Override
            public Activity getActivity() {
                return BaseActivity.this;
            }
            
            @NonNull
            @Override
            public String getPageId() {
                return getInstanceId();
            }
            
            @Override
            public void applySkin() {
                SkinStateUtils.refreshSkin(this);
            }
        });
        
        SkinRegistry.getInstance().addPageCallback(getInstanceId(), 
            () -> SkinRegistry.getInstance().refreshPage(getInstanceId())
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate, using the same id, which never changes during
        // the activity's life.
        SkinRegistry.getInstance().destroyPage(getInstanceId());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back path, so both end in RouteNavigator.exitActivity.
        onBackPressed();
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView so the annotated views already exist in the
        // hierarchy.
        ButterKnife.bind(this);
    }


    public void setLight(){
        immersionBar.statusBarColor(R.color.cff).statusBarDarkFont(true, 0.2f).init();
    }
    public void setDark(){
        immersionBar.statusBarDarkFont(false).statusBarColor(R.color.c33).init();
    }

    public void setCustomerColor(int color){
        // Only exact Color.WHITE gets dark status bar text; any other color, even a near-white
        // one, gets light text.
        if(color == Color.WHITE){
            //白色背景字体颜色设置为黑色
            immersionBar.statusBarDarkFont(true, 0.2f).statusBarColorInt(color).init();
        }else{
            immersionBar.statusBarDarkFont(false).statusBarColorInt(color).init();
        }
    }

}
