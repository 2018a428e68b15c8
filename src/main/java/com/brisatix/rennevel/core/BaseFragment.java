/*
 * Base fragment for presenter-driven pages. onAttach caches the host activity and onCreate builds
 * the loading dialog. onCreateView inflates getLayoutId and binds the optional toolbar, refresh
 * layout and search view by fixed ids, then calls the initViews hook. After that it resumes a
 * presenter already supplied through bindData and completes readySubject, so work queued with
 * runWhenReady can run. Style setters recolor the toolbar, ask the host BaseActivity to match the
 * status bar, and record the choice in toolbarStyle.
 */
package com.brisatix.rennevel.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.ui.widget.BrisatixToolbar;

import app.route.PageView;
import app.route.Presenter;
import skin.manager.SkinManager;
import app.core.navigation.router.Router;
import app.display.ScreenUtil;
import app.device.ui.InputMethodUtils;

public abstract class BaseFragment<T extends Presenter> extends Fragment implements PageView<T> {

    public T presenter;
    public LoadingDialog loadingDialog;
    public Activity activity;
    public BrisatixToolbar toolbar;
    public MaterialSearchView searchView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * 0 by default and after setDarkStyle, 1 after setLightStyle, 2 after setCustomStyle.
     */
    public int toolbarStyle = 0;

    /**
     * Never emits a value; it only completes once, in onCreateView. A completed BehaviorSubject
     * replays completion to later subscribers, so runWhenReady works both before and after the
     * view exists.
     */
    public io.reactivex.subjects.BehaviorSubject<Boolean> readySubject = io.reactivex.subjects.BehaviorSubject.create();

    public static void goBack(BaseFragment fragment) {
        fragment.handleBackPressed();
    }

    private void handleBackPressed() {
        ComponentActivity hostActivity = getHostActivity();
        // Any other host is left untouched, so the back request is ignored outside a BaseActivity.
        if (hostActivity instanceof BaseActivity) {
            hostActivity.onBackPressed();
        }
    }

    private void bindSearchView(View parent) {
        // Each bind step is optional: a layout without the matching id leaves the field null.
        if (parent.findViewById(R.id.inc_search_view) != null) {
            searchView = (MaterialSearchView) parent.findViewById(R.id.inc_search_view);
        }
    }

    private void bindRefreshLayout(View parent) {
        if (parent.findViewById(R.id.inc_refresh_layout) != null) {
            refreshLayout = parent.findViewById(R.id.inc_refresh_layout);
            refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.cd5));
        }
    }

    private void bindToolbar(View parent) {
        if (parent.findViewById(R.id.inc_toolbar) != null) {
            toolbar = (BrisatixToolbar) parent.findViewById(R.id.inc_toolbar);
            toolbar.setNavigationClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(final View v) {
                    // Hides the keyboard, then waits 200 ms before navigating back. The analytics
                    // click is recorded at once, before the delayed back runs.
                    InputMethodUtils.hideSoftInput(toolbar);
                    toolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBack(BaseFragment.this);
                        }
                    }, 200);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public void onRetry() {
        // Stops a running pull-to-refresh spinner; does nothing when the layout has no refresh
        // view.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public void showEmpty() {
        // Starts the refresh spinner rather than showing a separate empty view.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showError() {
        // Dismisses the dialog only if it is currently showing.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    public BrisatixToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public AppCompatActivity getHostActivity() {
        // Returns the activity cached in onAttach; the cast throws if the host is not an
        // AppCompatActivity.
        return (AppCompatActivity) activity;
    }

    /**
     * Both arguments are color ints, not resource ids: bgColor goes to the host's
     * setCustomerColor, which compares it with Color.WHITE.
     */
    public void setCustomStyle(int titleColor, int bgColor) {

        if (getActivity() != null) {
            if (toolbar != null) {
                //原style删除的时候需要执行
                toolbar.resetStyle();
                toolbar.setToolbarBackground(bgColor);
                toolbar.setTitleColorInt(titleColor);
            }
            ((BaseActivity) activity).setCustomerColor(bgColor);
        }
        // Recorded even when no activity is attached and nothing was recolored.
        toolbarStyle = 2;
    }

    /**
     * Resets the toolbar's own style but sets no toolbar colors; only the status bar is switched
     * to the dark look.
     */
    public void setDarkStyle() {
        if (getActivity() != null) {
            if (toolbar != null) {
                //原style删除的时候需要执行
                toolbar.resetStyle();
            }
            ((BaseActivity) activity).setDark();
        }
        toolbarStyle = 0;
    }

    /**
     * Unlike the other style setters, the three calls after the reset use toolbar without a null
     * check, so the layout must contain inc_toolbar.
     */
    public void setLightStyle() {
        if (getActivity() != null && toolbar != null) {
            //原style删除的时候需要执行
            toolbar.resetStyle();
        }
        // Takes resource ids here, unlike setCustomStyle, which takes color ints.
        setHeaderBackgroundColor(R.color.cff);
        toolbar.setTitleTextColor(R.color.c4a);
        toolbar.applyLightStyle();
        if (getActivity() != null) {
            ((BaseActivity) activity).setLight();
        }
        toolbarStyle = 1;
    }

    @Override
    public void bindData(T t) {
        // Must run before onCreateView for the presenter's onResume there to be called.
        presenter = t;
    }

    public void setHeaderBackgroundColor(@ColorRes int resId) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), resId));
        }
    }

    public void adjustSearchViewPadding() {
        // Adds a fixed 25dp on KitKat and later on top of the existing top padding. At density 2
        // with 8px top padding the result is 58px, and a second call gives 108px. searchView must
        // be non-null, so the layout needs inc_search_view.
        int statusBarHeight = 0;
        //需要根据activity的statusBar来设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = ScreenUtil.dipToPxInt(getContext(), 25);
        }
        searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop() + statusBarHeight, searchView.getPaddingRight(), searchView.getPaddingBottom());
    }

    @Override
    public void finish() {
        // Finishes the whole host activity, not just this fragment.
        activity.finish();
    }

    @Override
    public void hideLoading() {
        // Uses hideLoading, whereas showError closes the same dialog through dismissDialog.
        loadingDialog.hideLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with getContext after onAttach, so each fragment instance owns its own dialog.
        loadingDialog = new LoadingDialog(getContext());
        toolbarStyle = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shared views are bound before initViews so subclasses can use toolbar there. Presenter
        // resume and the ready signal come last, after subclass setup.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        Router.getInstance().register(this);
        bindToolbar(view);
        bindRefreshLayout(view);
        bindSearchView(view);
        initViews(view);
        if (presenter != null) {
            presenter.onResume();
        }
        readySubject.onComplete();
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the framework's own destroy work.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
    
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Excludes the toolbar subtree from dynamic skinning, after onCreateView has bound it.
        SkinManager.getInstance().setAreaDynamicalRecursive(toolbar, false);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void initViews(View parent) {

    }

    public abstract int getLayoutId();

    @Override
    public boolean showLoading() {
        // Returns false without showing anything when there is no host activity or it is
        // finishing; true means the dialog was requested.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        loadingDialog.showDialog();
        return true;
    }

    @Override
    public void runWhenReady(Runnable runnable) {
        // Only onComplete does work. The runnable is skipped if the activity is gone or finishing
        // when readiness arrives, and once ready, a new call runs it synchronously during
        // subscribe.
        readySubject.subscribe(new io.reactivex.observers.ResourceObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                runnable.run();

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // This override and the two below only forward hidden, resume and visibility changes to
        // the analytics SDK after the framework call.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
