/*
 * Base activity for the app's pages. Each instance gets a numeric id from a process-wide counter
 * and is registered with the skin registry under that id. The base also sets up the ImmersionBar
 * status bar, binds views and wires the shared toolbar after setContentView, and in onDestroy
 * releases the presenter bus and the skin registration. getResources pins the font scale to 1.0 so
 * the system text-size setting does not enlarge layouts, and reports the display metrics to
 * MonitorReporter. The theme and title helpers write through the toolbar found in the layout and
 * do nothing when the layout has none. Order matters: the id must exist before skin registration,
 * and immersionBar exists only between onCreate and onDestroy.
 */
package com.brisatix.rennevel.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.arch.controller.impl.AbstractCompactActivity;
import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.refactoring.R;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.ui.InputMethodUtils;
import app.loading.LoadingView2;
import app.base.ActivityPresenter;
import app.base.CallbackManager;
import app.config2.CommonConstants;
import skin.core.DynamicSkinPage;
import skin.core.SkinRegistry;
import skin.core.SkinStateUtils;
import app.util3.ScreenOrientationHelper;
import app.monitor.MonitorReporter;

/**
 * 所有*.java视图继承此类，应默认实现了沉浸式状态栏。
 */

public abstract class BaseRenneVelActivity<P extends ActivityPresenter> extends AbstractCompactActivity<P> {

    /**
     * Set after super.onCreate and cleared in onDestroy; the theme setters dereference it without
     * a null check, so they must run inside that window.
     */
    public ImmersionBar immersionBar;
    /**
     * inc_toolbar.xml
     */
    public BrisatixToolbar toolbar;
    /**
     * Created lazily by getLoadingView and dropped in onDestroy.
     */
    public LoadingDialog loadingDialog;

    /**
     * Assigned at the start of onCreate and null before that; it keys both skin registrations and
     * their removal.
     */
    public String instanceId;
    /**
     * Static, so ids are unique across all instances in the process. Counting from 1000 with
     * incrementAndGet, the first page gets "1001" and the next "1002".
     */
    public static AtomicInteger instanceIdCounter = new AtomicInteger(1000);

    public String generateInstanceId() {
        return String.valueOf(instanceIdCounter.incrementAndGet());
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * 子类提供，是否支持 字体轴的调整
     */
    public boolean supportsDynamicFont() {
        return true;
    }

    /**
     * 是否允许配置刷新
     */
    public boolean isConfigRefreshEnabled() {
        return true;
    }

    @Override
    public LoadingView2 getLoadingView() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            // newConfig is the Configuration object held by res, so the reset below changes it in
            // place as well as feeding createConfigurationContext.
            Configuration newConfig = res.getConfiguration();
            DisplayMetrics metrics = res.getDisplayMetrics();
            float fontScale = newConfig.fontScale;
            // Example: with a system font scale of 1.3 on API 17 or later, fontScale is reset to
            // 1.0 and scaledDensity is set equal to density. With density 3.0, scaledDensity
            // becomes 3.0 instead of 3.9, so sp text measures the same as dp.
            if (fontScale != 1.0f) {
                newConfig.fontScale = 1.0f;
                String before = metrics.toString();
                String after = null;
                // From API 17 a configuration context supplies fresh Resources. Older versions
                // update the existing Resources instead, swallowing any exception, and after stays
                // null for the report.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Context configurationContext = createConfigurationContext(newConfig);
                    res = configurationContext.getResources();
                    metrics.scaledDensity = metrics.density;
                    after = metrics.toString();
                } else {
                    try {
                        res.updateConfiguration(newConfig, metrics);
                    } catch (Exception ignore) {
                    }
                }
                // Reports the original scale together with the metrics before and, on API 17 or
                // later, after the change.
                MonitorReporter.reportDisplayMetrics(0, fontScale, before, after);
            } else {
                // The static flag gates the report for the unscaled case: the first call with
                // scale 1.0 reports and sets it, and later calls skip the report while the flag
                // stays true.
                if (!CommonConstants.debugFlag) {
                    CommonConstants.debugFlag = true;
                    MonitorReporter.reportDisplayMetrics(0, fontScale, metrics.toString(), null);
                }
            }
        }
        return res;
    }

    /**
     * Two registrations share the instance id. The DynamicSkinPage answers the registry's
     * questions about this page, and the page callback refreshes the page by id. destroyPage in
     * onDestroy undoes them.
     */
    private void registerSkinListener() {
        SkinRegistry.getInstance().attachPage(new DynamicSkinPage() {
            @Override
            public boolean isAreaDynamical() {
                // Dynamic only when the subclass opts in and the skin info allows it; a subclass
                // returning false from supportsDynamicFont opts out regardless of the skin.
                return supportsDynamicFont() && SkinInfo.isFontDynamical();
            }

            @Override
            public int getFontWeight() {
                return BaseRenneVelActivity.this.getFontWeight();
            }

            @NonNull
            @Override
            public Activity getActivity() {
                return getActivityCompact();
            }

            @NonNull
            @Override
            public String getPageId() {
                return getInstanceId();
            }

            @Override
            public void applySkin() {
                // 皮肤更换的接口回调，调用时静态刷新
                SkinStateUtils.refreshSkin(this);
            }
        });
        SkinRegistry.getInstance().addPageCallback(getInstanceId(), () -> {
            // 皮肤更换的接口回调，调用时静态刷新
            SkinRegistry.getInstance().refreshPage(getInstanceId());
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes entirely to the shared callback listener; super is not called, so the page
        // closes only if that listener closes it.
        CallbackManager.getInstance().getListener().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the pinned font scale when the system scale changes while the activity stays
        // alive. The returned Resources is ignored; the in-place changes made by getResources are
        // what count.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        if (isConfigRefreshEnabled()) {
            ScreenOrientationHelper.setOrientationByScreen(this);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void updateNavigationBarColor(Configuration newConfig) {
        // setNavigationBarColor exists only from Lollipop on. Day mode gets an opaque white bar.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.c33));
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setNavigationBarColor(Color.WHITE);
                }
                break;
            // An undefined night mode leaves the navigation bar colour as it is.
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The id comes first because registerSkinListener registers under getInstanceId(), and
        // both run before super.onCreate, so the skin registry knows the page before base-class
        // creation.
        instanceId = generateInstanceId();
        registerSkinListener();
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate, so subclasses must call super before using any theme
        // setter in their own onCreate.
        immersionBar = ImmersionBar.with(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.unregisterBus();
        }
        loadingDialog = null;
        immersionBar = null;
        // Uses the same id as onCreate, removing the page registered by registerSkinListener.
        SkinRegistry.getInstance().destroyPage(getInstanceId());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up action behaves exactly like back, including the shared callback
        // routing.
        onBackPressed();
        return true;
    }

    @Override
    public boolean startActivityForResultBySelf(int requestCode) {
        return false;
    }

    @Override
    public boolean requestPermissionsBySelf(int requestCode) {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the views exist when ButterKnife looks them up;
        // an overriding subclass must call super to get the binding and the toolbar wiring.
        ButterKnife.bind(this);
        // Null when the layout has no inc_toolbar view; every toolbar helper below checks for
        // that.
        toolbar = findViewById(R.id.inc_toolbar);
        if (toolbar != null) {
            toolbar.setNavigationClickListener(view -> {
                // Hides the soft keyboard first and delays back by 200 ms, so the keyboard starts
                // closing before the page goes.
                InputMethodUtils.hideSoftInput(toolbarOf(BaseRenneVelActivity.this));
                toolbarOf(BaseRenneVelActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 200);
            });
        }
    }


    public void setDarkTheme() {
        setDarkTheme(R.color.c33);
    }

    public void setDarkTheme(int color) {
        // color is passed to statusBarColor, the resource form, as with R.color.c33 in the
        // no-argument overload; setCustomerColor uses the int form instead.
        immersionBar.statusBarDarkFont(false).statusBarColor(color).init();

        if (toolbar != null) {
            toolbar.refreshStyle();
        }
    }

    public void setLightTheme() {
        immersionBar.statusBarDarkFont(true, 0.2F)
                .statusBarColor(R.color.cff)
                .init();

        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_white_back, R.color.c4a);
            toolbar.setCloseIcon(R.drawable.ic_white_close, R.color.c4a);
            toolbar.setTitleBackground(R.color.cff);
            toolbar.setTitleTextColor(R.color.c4a);
            toolbar.setRightTextColor(R.color.cd9);
            toolbar.applyLightStyle();
            toolbar.refreshStyle();
        }
    }

    /**
     * Both arguments are colour ints, not resource ids: titlebarColor goes to the toolbar bar
     * colour and, through setCustomerColor, to statusBarColorInt.
     */
    public void setCustomTheme(int backArrowColor, int titlebarColor) {
        if (toolbar != null) {
            toolbar.refreshStyle();
            toolbar.setBarColor(titlebarColor);
            toolbar.setNavigationIconColor(backArrowColor);
        }
        // 设置顶部状态栏的颜色动态
        setCustomerColor(titlebarColor);
    }

    public void setCustomerColor(int color) {
        // White needs dark status-bar text; any other colour gets light text.
        if (color == Color.WHITE) {
            immersionBar.statusBarDarkFont(true, 0.2F)
                    .statusBarColorInt(color)
                    .init();
        } else {
            immersionBar.statusBarDarkFont(false)
                    .statusBarColorInt(color)
                    .init();
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (toolbar != null) {
            toolbar.setTitleText(titleId);
        }
    }

    public void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitleText(title);
        }
    }

    public void setRightText(String rightText) {
        if (toolbar != null) {
            toolbar.setRightText(rightText);
        }
    }

    public void setRightTextColor(@ColorRes int color) {
        if (toolbar != null) {
            toolbar.setRightTextColor(color);
        }
    }

    public void setTitleBackground(@ColorRes int bgColorRes) {
        if (toolbar != null) {
            toolbar.setTitleBackground(bgColorRes);
        }
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setRightTextOnClickListener(listener);
        }
    }

    public void setNavigationDrawableResource(@DrawableRes int iconId) {
        if (toolbar != null) {
            toolbar.setNavigationDrawableResource(iconId);
        }
    }

    /**
     * 左上角的箭头
     */
    public void setUpArrowColorResource(@ColorRes int colorId) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_white_back, colorId);
        }
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setNavigationClickListener(listener);
        }
    }

    public <T extends BaseRenneVelFragment> T newInstance(Class<? extends BaseRenneVelFragment> fragment) {
        try {
            // Needs an accessible no-argument constructor. Any of the four caught failures prints
            // a stack trace and returns null, so callers must handle null. The cast to T is
            // unchecked, so a mismatched T fails with ClassCastException at the caller.
            return (T) fragment.getDeclaredConstructor().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BrisatixToolbar getToolbar() {
        return toolbar;
    }

    public static BrisatixToolbar toolbarOf(BaseRenneVelActivity baseRenneVelActivity){
        return baseRenneVelActivity.toolbar;
    }

    public ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    public int getFontWeight() {
        // The skin-wide weight; the skin listener reads it through this method, so a subclass can
        // override it per page.
        return SkinInfo.getFontWeight();
    }
}
