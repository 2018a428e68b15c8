/*
 * Hosts the main screen: a ViewPager2 of tab fragments that only the TabLayout can switch, plus
 * tab badges, a home guide overlay and a delayed rating pop-up. onCreate sends users without a
 * stored user to login; otherwise it builds the view models and then the tabs. Each tab's tag
 * holds its logical position from MainTabManager, and its TabLayout index can differ because some
 * tabs get no tab view and the shop tab is inserted later. Selecting a tab updates curPosition and
 * lastTabPosition, posts a change event to RxBus and Weex, and repaints the old and new tab views.
 * RxBus subscribers let other code switch tabs, restyle tab labels, report guide anchor positions
 * and request badge reloads.
 */
package com.brisatix.rennevel.ui.main;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.GrayDataMMKV;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.cache.service.PushDaemonCache;
import com.brisatix.rennevel.data.model.ImagePositionList;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventMainTabChange;
import com.brisatix.rennevel.events.EventMainTabChangeInfo;
import com.brisatix.rennevel.events.EventMainTabCheck;
import com.brisatix.rennevel.events.EventSecondFloorFinish;
import com.brisatix.rennevel.events.EventViewPosition;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.me.MineFragment;
import com.brisatix.rennevel.ui.main.store.PointStoreFragment;
import com.brisatix.screenshot.ScreenShotManager;
import com.brisatix.service.push.model.PushEvent;
import com.brisatix.util.rx.RxBus;
import com.brisatix.webview.H5Manager;
import com.brisatix.weex.WeexManager;
import com.brisatix.weex.model.WeexResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeDelegate;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;
import app.cache.local.UserManager;
import app.notify.PushService2;
import app.presenter2.SessionStartTask;
import app.util3.EventTracker;
import app.main.home.MainLocationPresenter;
import app.main.home.MainTabManager;
import app.main.home.TabHolder;
import app.main.home.TabItem;
import app.merchant.guide.MaskGuidePresenter;
import app.popup.rate.AppRatePopup;
import app.popup.rate.PageKeyHolder;
import app.display.NotchScreenHelper;
import app.display.ScreenUtil;
import app.glide.helper.GlideAccess;
import app.util.log.AppLog;
import app.permission.PowerSettingIntent;
import app.reflect.ReflectUtils;
import sound.cache.Analytics;
import app.module.ModuleFacade;
import app.monitor.MonitorFacade;
import app.core.navigation.router.Router;
import app.session.UserSession;
import app.ui.dialog.DialogQueue;
import app.ui.dialog.DialogHost.DismissListener;
import app.weex.container.WeexNotificationManager;
import app.third.init.AppInitializer;
import app.third.init.push.PushConfigManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

@Route(path = "/page/home")
public class MainActivity extends BaseRenneVelActivity<MainLocationPresenter> {

    /**
     * Read once when the activity is constructed; if it is null, onCreate routes to login and
     * skips all setup.
     */
    public User user;
    @BindView(R.id.main_view_pager)
    public ViewPager2 mVp;
    @BindView(R.id.main_tab_layout)
    public TabLayout mTabLayout;
    public MainFragmentAdapter fragmentAdapter;
    /**
     * TabLayout index of the selected tab, unlike curPosition and lastTabPosition, which hold tab
     * tags (logical positions).
     */
    public int curTabPosition;
    public int curPosition;
    public int lastTabPosition;
    /**
     * Lets onResume skip re-tracking tab views on the first resume, since createTab already
     * tracked each one.
     */
    public boolean firstResume;
    public MaskGuidePresenter maskView;
    /**
     * Guide anchor rectangles keyed by EventViewPosition type; a repeated type overwrites its
     * entry, so size() counts distinct anchors.
     */
    public Map<Integer, int[]> maskPositions;

    public MainViewModel mainViewModel;
    public MainAccountBadgeViewModel accountBadgeViewModel;
    public boolean multiMerchant;
    /**
     * Holds the delayed rating timers so onDestroy can cancel any still pending.
     */
    private final CompositeDisposable rateDisposables = new CompositeDisposable();

    public MainActivity() {
        user = UserManager.getInstance().getUser();
        curTabPosition = 0;
        curPosition = 0;
        lastTabPosition = 0;
        firstResume = true;
        maskPositions = new HashMap<>();
    }

    /**
     * TabLayout calls onTabUnselected before onTabSelected, so lastTabPosition already holds the
     * previous tag here and the old tab is repainted as unselected.
     */
    private void switchTab(int newPos) {
        curPosition = newPos;
        refreshTabByPosition(newPos, true);
        refreshTabByPosition(lastTabPosition, false);

    }

    private void applyMaskPositions(Map<Integer, int[]> positions) {
        if (positions.size() > 0 && maskView != null) {
            maskView.setStepPositions(positions);
        }
    }

    /**
     * Queues the home guide only when it exists, is not already showing, the first tab index is
     * selected and enough anchors have arrived. For example, a super admin with two stored
     * positions waits for a third onMaskPosition call. An admin or cashier needs two positions.
     * Any other role never sees it.
     */
    private void tryShowHomePopup() {
        if (maskView == null || maskView.isVisible()) return;
        if (curTabPosition != 0) return;
        int total = maskPositions.size();
        if (user.isSuperAdmin()) {
            if (total < 3) return;
        } else if (user.isAdmin() || user.isCashier()) {
            if (total < 2) return;
        } else {
            return;
        }
        applyMaskPositions(maskPositions);
        DialogQueue.getInstance().append("pop_page_home", maskView, true);
    }


    private void refreshTabByPosition(int pos, boolean selected) {
        TabItem tab = MainTabManager.getInstance().getTabByIndex(pos);
        if (tab != null) {
            updateTabView(tab, selected);
        }
    }

    /**
     * The selected branch reads the scrollable and reselectable flags, which onMainTabUIChange
     * type 1, handleTabClick and checkHomeBtn set. The unselected branch reads the visible and
     * singleEntry flags, which type 0 sets.
     */
    private void updateTabView(TabItem tab, boolean selected) {
        TabHolder holder = tab.getHolder();
        if (holder == null) return;
        if (selected) {
            holder.tabText.setText(tab.isScrollable() ? tab.getNormalTitle() : tab.getDefaultTitle());
            GlideAccess.with(getContext())
                    .load(tab.isReselectable() ? tab.getCheckedIcon() : tab.getRawCheckedIcon())
                    .into(holder.tabIcon);
        } else {
            holder.tabText.setText(tab.isVisible() ? tab.getSelectedTitle() : tab.getTitle());
            GlideAccess.with(getContext())
                    .load(tab.isSingleEntry() ? tab.getNormalIcon() : tab.getRawNormalIcon())
                    .into(holder.tabIcon);
        }
        // Text color is reset on every repaint, so a tab that loses selection goes back to c9b.
        int colorId = selected ? R.color.c2b : R.color.c9b;
        holder.tabText.setTextColor(ContextCompat.getColor(MainActivity.this, colorId));
    }

    private void init() {
        // setupTabs must run before observeTabBadges, which reads each tab's tag and the holder
        // that createTab stores.
        setupTabs();
        observeTabBadges();
        PushService2.init(MainActivity.this);
        Analytics.getInstance().getSounds();
        AppInitializer.init(getApplicationContext());
        PushConfigManager.getInstance().setEnabled(true);
        PushConfigManager.getInstance().start();
        if (UserSession.getInstance().getUserData() != null) {
            EventTracker.trackFontSizeUsing();
            if (PushDaemonCache.isOpenPushDaemon()) {
                EventTracker.trackBackendProtection();
            }
        }

        // Runs last, after tabs, push and tracking setup have all been started.
        SessionStartTask.setNavigating(false);
    }

    /**
     * Only a badge whose level equals BadgeLevels.minLevel is cleared on tap: its code is cleared
     * in the view model and its view hidden. Badges at any other level stay after the tab is
     * opened.
     */
    private void clearTabBadge(TabLayout.Tab tab) {
        int pos = (int) tab.getTag();
        TabItem tabItem = MainTabManager.getInstance().getTabByIndex(pos);
        if (tabItem != null) {
            TabHolder tagView = tabItem.getHolder();
            if (tagView.animator != null && tagView.animator.getPosition() == BadgeLevels.minLevel) {
                String tag = tagView.animator.getName();
                accountBadgeViewModel.clearBadgeByCode(tag);
                tagView.animator.hide();
            }
        }

    }

    /**
     * The tag stores the logical position that the selection listeners, clearTabBadge and
     * onRestoreInstanceState cast back to int. The holder is kept on the TabItem so later repaints
     * and badge attachment can reach the tab's views.
     */
    private TabLayout.Tab createTab(TabItem it, boolean selected) {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this.getContext());
        View tabView = inflater.inflate(R.layout.inc_tab_item, null);
        TabHolder holder = new TabHolder(tabView);
        TabLayout.Tab tab = mTabLayout.newTab();
        tab.setCustomView(tabView);
        tab.setTag(it.getPosition());
        it.setHolder(holder);
        trackTabView(it);
        updateTabView(it, selected);
        return tab;
    }

    /**
     * clickFrom 1 means a new selection, so from is the previous tab's name. Any other value, used
     * for reselection, reports the current tab as both from and to.
     */
    private void postTabChange(int pos, int clickFrom) {
        String curName = MainTabManager.getInstance().getTabName(pos);
        String lastName = MainTabManager.getInstance().getTabName(lastTabPosition);

        EventMainTabChange tabChangeEvent = new EventMainTabChange();
        if (clickFrom == 1) {
            tabChangeEvent.setTo(curName).setFrom(lastName);
        } else {
            tabChangeEvent.setTo(curName).setFrom(curName);
        }
        RxBus.getDefault().post(tabChangeEvent);
        WeexNotificationManager.getInstance().postNotificationWithData("sTabChange", WeexResponse.data(tabChangeEvent));
    }

    /**
     * Called on every resume after the first, so each visible tab is tracked as displayed again
     * whenever the screen returns.
     */
    private void refreshTabLabels() {
        for (int i = 0, c = mTabLayout.getTabCount(); i < c; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null || tab.getTag() == null) continue;
            int pos = (int) tab.getTag();
            TabItem tabItem = MainTabManager.getInstance().getTabByIndex(pos);
            trackTabView(tabItem);
        }
    }

    /**
     * Reruns safely after a tab is inserted because it removes this activity's old observers
     * before observing again, so no tab gets duplicate callbacks. The width assumes equal-width
     * tabs, matching the MODE_FIXED set in setupTabs.
     */
    private void observeTabBadges() {
        int c = mTabLayout.getTabCount();
        int width = ScreenUtil.getScreenWidth(this) / c;
        for (int i = 0; i < c; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TabItem tabItem = MainTabManager.getInstance().getTabByIndex((int) tab.getTag());
            if (tabItem != null) {
                TabHolder holder = tabItem.getHolder();
                if (holder == null) continue;
                // badge x offset, measured back from the right edge to the middle of this tab
                int offsetX = (int) -(width * (c - i - 0.5));
                accountBadgeViewModel.getBadgeLiveData(tabItem.getTag()).removeObservers(MainActivity.this);
                accountBadgeViewModel.getBadgeLiveData(tabItem.getTag()).observe(MainActivity.this, accountBadge -> {
                    if (accountBadge != null) {
                        AbstractBadge badge = BadgeRegistry.getBadge(accountBadge.getCode());
                        if (badge != null) {
                            Point point = new Point();
                            int style = badge.getStyle();
                            // Styles 2 and 3 shift x by 5dp and leave y at 0. Styles 1 and 4 also
                            // move y down 5dp. Any other style keeps point (0,0).
                            if (style == 3 || style == 2) {
                                point.x = offsetX + ScreenUtil.dipToPxInt(getContext(), 5);
                            } else if (style == 4) {
                                point.x = offsetX + ScreenUtil.dipToPxInt(getContext(), 5);
                                point.y = ScreenUtil.dipToPxInt(getContext(), 5);
                            } else if (style == 1) {
                                point.x = offsetX + ScreenUtil.dipToPxInt(getContext(), 5);
                                point.y = ScreenUtil.dipToPxInt(getContext(), 5);
                            }

                            // Hides the registry badge before attaching it again, so the same code
                            // is not drawn twice on the tab layout.
                            if (holder.badge != null) {
                                badge.hide();
                            }
                            holder.badge = badge.attachTo(mTabLayout, 0, point);
                            EventTracker.trackRedSpotDisplay(accountBadge);
                            badge.refresh();
                        } else {
                            if (holder.animator != null) {
                                holder.animator.hide();
                            }
                        }
                        // Also stores null when the registry has no badge for the code, which
                        // keeps clearTabBadge and later hides off a stale badge.
                        holder.animator = badge;
                    } else {
                        if (holder.animator != null) {
                            holder.animator.hide();
                        }
                    }
                });
            }
        }
    }

    private void setupTabs() {
        mTabLayout.removeAllTabs();
        // Both optional tabs start disabled; the shop tab is added later by the getStoreVisible
        // observer in initViewModels.
        MainTabManager.getInstance().setShopTabEnabled(false).setBossTabEnabled(false).initTabs();
        List<Fragment> fragmentList = new ArrayList<>();
        SparseArray<TabItem> tabs = MainTabManager.getInstance().getTabs();
        // Every tab contributes a fragment page, but only tabs with isShowToolbar get a tab view.
        // Because of that, pager index and TabLayout index can differ, and the tag keeps the
        // mapping. The item at sparse index 0 is drawn selected.
        for (int i = 0, c = tabs.size(); i < c; i++) {
            TabItem it = tabs.valueAt(i);
            fragmentList.add(it.getFragment());
            if (it.isShowToolbar()) {
                mTabLayout.addTab(createTab(it, i == 0));
            }
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeps every page alive as an offscreen page, so switching tabs does not recreate
        // fragment state.
        mVp.setOffscreenPageLimit(fragmentList.size());
        fragmentAdapter = new MainFragmentAdapter(this, fragmentList);
        mVp.setAdapter(fragmentAdapter);

        // Disables swiping, so pages change only through tab selection in onTabSelected.
        mVp.setUserInputEnabled(false);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curTabPosition = tab.getPosition();
                AppLog.error("onTabSelected >>> curTabPosition = " + curTabPosition);
                // Pages are addressed by tag, not by the TabLayout index.
                int pos = (int) tab.getTag();
                mVp.setCurrentItem(pos, false);
                postTabChange(pos, 1);
                handleTabClick(pos);
                clearTabBadge(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                lastTabPosition = (int) tab.getTag();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int pos = (int) tab.getTag();
                postTabChange(pos, 2);
                // Reselecting home scrolls it to the top if it is not there. If it is already at
                // the top, the method returns early and skips clearTabBadge.
                if (pos == MainTabManager.TAB_HOME) {
                    HomeBossFragment justFragment = MainTabManager.getInstance().getBossHomeFragment();
                    if (justFragment != null) {
                        if (justFragment.isScrolledToTop()) {
                            return;
                        }
                        justFragment.scrollToTop();
                        MainActivity.this.checkHomeBtn();
                    }
                }
                clearTabBadge(tab);
            }
        });

        mVp.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        // Only super admins, admins and cashiers load the shop tab configuration; other roles
        // never get the shop tab.
        if (user != null && (user.isSuperAdmin() || user.isAdmin() || user.isCashier())) {
            mainViewModel.loadCareSelect();
        }
        // Handles a tab requested through the launch intent; the store observer repeats this check
        // after the shop tab may have shifted indices.
        if (getIntent().hasExtra("url")) {
            onMainTabCheck(new EventMainTabCheck(getIntent().getStringExtra("url")));
        }
    }

    private void trackTabView(TabItem tab) {
        if (tab == null) return;
        String title = tab.getTitle();
        if (!TextUtils.isEmpty(title)) {
            EventTracker.trackNativeDisplay(title + "Tab", "首页");
        }
    }

    /**
     * Gates the screenshot observer and its dialog handling in initViewModels, onResume, onStop
     * and onDestroy; returning false leaves all of them off.
     */
    private boolean isScreenShotEnabled() {
        return false;
    }

    private void initViewModels() {
        if (isScreenShotEnabled()) {
            ScreenShotManager.getInstance8().observeAndShowScreenshot(MainActivity.this);
        }
        mainViewModel = getViewModelProvider().get(MainViewModel.class);
        accountBadgeViewModel = getViewModelProvider().get(MainAccountBadgeViewModel.class);
        mainViewModel.getStoreVisible().observe(MainActivity.this, visible -> {
            // The LiveData may emit more than once. Once the shop tab is enabled it is already
            // present and must not be added again.
            if (MainTabManager.getInstance().isShopTabEnabled()) {
                return;
            }
            // The shop tab is built from the cached CareSelect, not from the emitted value, and
            // only when that config says to display it.
            CareSelect careSelect = GrayDataMMKV.getCareSelect();
            if (careSelect != null && careSelect.isDisplay()) {
                MainTabManager.getInstance().setShopTabEnabled(true);
                TabItem shopTab = MainTabManager.getInstance().getTabByIndex(MainTabManager.TAB_SHOP);
                shopTab.setRawNormalIcon(careSelect.getTab_icon_normal())
                        .setRawCheckedIcon(careSelect.getTab_icon_checked())
                        .setTitle(careSelect.getTab_name());
                Fragment fragment = shopTab.getFragment();
                if (fragment instanceof PointStoreFragment) {
                    ((PointStoreFragment) fragment).setPageUrl(careSelect.getTab_url());
                }
                // Inserts at TabLayout index 2, or 3 when the boss tab is present. Tabs after it
                // shift right, so badges are re-observed to recompute offsets.
                mTabLayout.addTab(createTab(shopTab, false), !MainTabManager.getInstance().isBossTabEnabled() ? 2 : 3);
                // Keeps the pager on the mine page if it was selected when the insertion happened.
                if (curPosition == MainTabManager.TAB_MINE) {
                    mVp.setCurrentItem(MainTabManager.TAB_MINE, false);
                }
                observeTabBadges();
            }
            if (getIntent().hasExtra("url")) {
                onMainTabCheck(new EventMainTabCheck(getIntent().getStringExtra("url")));
            }
        });
    }

    private void handleTabClick(int pos) {
        TabItem tab = MainTabManager.getInstance().getTabByIndex(pos);

        if (pos == MainTabManager.TAB_HOME) {
            HomeBossFragment justFragment = MainTabManager.getInstance().getBossHomeFragment();
            if (justFragment != null) {
                // Stores whether home is scrolled away from the top, which makes updateTabView
                // show the scrollable title and reselectable icon.
                boolean display = !justFragment.isScrolledToTop();
                tab.setReselectable(display)
                        .setScrollable(display);
            }
        } else if (pos == MainTabManager.TAB_MINE) {
            // Shows the mine guide once for multi-merchant users: the intro flag is cleared right
            // after navigation. The guide is described to the advertisement route as one image
            // with position strings x, y, width and height.
            if (multiMerchant && MMKVHelper.getNeedShowIntroPageMe()) {
                Fragment fragment = tab.getFragment();
                if (fragment instanceof MineFragment) {
                    MineFragment mineFragment = (MineFragment) fragment;
                    final ImagePositionList imagePositionList = new ImagePositionList();
                    ImagePositionList.ImagePosition ip = imagePositionList.new ImagePosition();
                    ip.setImageUrl("guide_switch_mine");
                    List<String> poslist = new ArrayList<>();
                    poslist.add("50%-187.5");
                    // Uses the toolbar's measured height, or 44dp when the fragment has no toolbar
                    // yet. The notch height replaces the status bar height on notched screens
                    // before the fixed 152 is added.
                    int toolBarHeight = mineFragment.getToolBar() != null ? mineFragment.getToolBar().getHeight() : ScreenUtil.dpToPxInt(getContext(), 44.0F);

                    poslist.add(NotchScreenHelper.hasNotch(getContext()) ? String.valueOf(ScreenUtil.dpToPxScaled(getContext(), toolBarHeight + NotchScreenHelper.getNotchHeight(getContext()) + 152)) : String.valueOf(ScreenUtil.dpToPxScaled(getContext(), toolBarHeight + NotchScreenHelper.getNotchAwareStatusBarHeight(getContext()) + 152)));
                    poslist.add("375");//宽度
                    poslist.add("230");//高度
                    ip.setImagePosition(poslist);
                    imagePositionList.setImageList(Arrays.asList(ip));
                    Router.getInstance().build("wosaifunc://advertisement/show").withParams(ReflectUtils.toFieldMap(imagePositionList)).navigation(getContext());
                    MMKVHelper.setNeedShowIntroPageMe(false);
                }
            }
        }
        switchTab(pos);
        // switchTab runs first, so the guide checks against the new selection.
        if (pos == MainTabManager.TAB_HOME && isReallyVisibleToUser()) {
            tryShowHomePopup();
        }
        String clickName = tab.getTitle();
        EventTracker.trackNativeClick(clickName);
        HashMap<String, Object> clickMap = new HashMap<>(1);
        clickMap.put("click_name", clickName);
        MonitorFacade.report("app_native_click", clickMap);
    }

    public void checkHomeBtn() {
        SparseArray<TabItem> tabs = MainTabManager.getInstance().getTabs();
        // Assumes the sparse array has an entry for TAB_HOME. It repaints only when the fragment
        // is a HomeBossFragment, keeping the tab's selected look in step with curPosition.
        TabItem tab = tabs.get(MainTabManager.TAB_HOME);
        Fragment fragment = tab.getFragment();
        if (fragment instanceof HomeBossFragment) {
            boolean flag = !((HomeBossFragment) fragment).isScrolledToTop();
            tab.setReselectable(flag)
                    .setScrollable(flag);
            updateTabView(tab, curPosition == MainTabManager.TAB_HOME);
        }
    }

    public void chooseTab(int pos) {
        // Takes a TabLayout index, not a tag; selecting triggers the listener in setupTabs.
        mTabLayout.selectTab(mTabLayout.getTabAt(pos));
    }

    /**
     * Clears the reference so a later initMask call builds a new guide.
     */
    public void destroyMaskingView() {
        maskView = null;
    }

    public void doInBackground() {
        getPresenter().initializeScreens();
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Returns false when the guide was already shown or the user is a group super admin or
     * department manager. A true result does not mean it is visible yet, since positions may still
     * be missing. One guide a home: while this home's guide waits or shows, a later call queues
     * none (the first call's listener runs when that guide closes).
     */
    public boolean initMask(DismissListener listener) {
        if (MMKVHelper.getMainMaskHasShow()) {
            return false;
        }
        // This check comes before the role check, so a guide already created is reported as
        // pending without creating a second one.
        if (maskView != null) {
            return true;
        }
        if (user.isGroupSuperAdmin() || user.isDepartmentManager()) {
            return false;
        }
        this.maskView = new MaskGuidePresenter(this);
        if (listener != null) {
            maskView.addDismissListener(listener);
        }
        // Anchors that onMaskPosition stored before the guide existed are used immediately.
        tryShowHomePopup();
        return true;
    }

    @Subscribe
    @SuppressLint("ResourceType")
    public void onAppRate(final PageKeyHolder event) {
        boolean showRate = false;
        String key = event.getKey();
        // Only these two keys show the rating pop-up; every other key is ignored.
        switch (key) {
            case "Alert_zbreturn_05":
                showRate = true;
                break;
            case "Alert_bbreturn_03":
                showRate = true;
                break;
            default:
        }
        if (showRate) {
            // Waits one second on a timer, then builds the pop-up on the main thread and queues it
            // with the home dialogs.
            rateDisposables.add(Observable.timer(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    AppRatePopup appRatePopup = new AppRatePopup(MainActivity.this, event.getKey());
                    DialogQueue.getInstance().append("pop_page_home", appRatePopup, true);

                }
            }));
        }
    }

    @Subscribe
    public void onAudioEventAopNotice(PushEvent.BadgeRefresh event) {
        // Badge events can arrive before onCreate sets the view models, or after login redirection
        // skipped them.
        if (accountBadgeViewModel == null) {
            return;
        }
        accountBadgeViewModel.loadBadges();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the guide, then walks the shop web view's history. Otherwise it calls
        // PowerSettingIntent.goHome; super.onBackPressed is never called here.
        if (maskView != null && maskView.isVisible()) {
            maskView.hide();
        } else if (curPosition == MainTabManager.TAB_SHOP) {
            TabItem shopTab = MainTabManager.getInstance().getTabs().get(MainTabManager.TAB_SHOP);
            Fragment fragment = shopTab.getFragment();
            if (fragment instanceof PointStoreFragment) {
                PointStoreFragment store = (PointStoreFragment) fragment;
                if (store.getWebView() != null && store.getWebView().canGoBack()) {
                    store.getWebView().goBack();
                    return;
                }
            }
            PowerSettingIntent.goHome(MainActivity.this);
        } else {
            PowerSettingIntent.goHome(MainActivity.this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // its @Subscribe handlers (tab checks, guide positions, rate pop-up, badges) hear the bus
        RxBus.getDefault().register(this);
        if (user == null) {
            Router.getInstance().goLogin();
            return;
        }
        // View models are needed before init, since setupTabs calls loadCareSelect and
        // observeTabBadges uses the badge view model.
        initViewModels();
        init();

    }

    @Override
    public void onDestroy() {
        if (isScreenShotEnabled() && ScreenShotManager.getInstance8().getDialog() != null && ScreenShotManager.getInstance8().getDialog().isShowing()) {
            ScreenShotManager.getInstance8().getDialog().dismiss();
        }
        super.onDestroy();
        RxBus.getDefault().unregister(this);
        H5Manager.release();
        WeexManager.release();
        ModuleFacade.release();
        // Cancels rating timers still pending, so no pop-up is built after the activity is gone.
        rateDisposables.clear();
        if (accountBadgeViewModel != null) {
            accountBadgeViewModel.clearAll();
        }
    }

    @Subscribe
    public void onMainTabCheck(EventMainTabCheck event) {
        // The event can be handled before setupTabs has run; a null TabLayout means nothing to
        // select yet.
        if (mTabLayout == null) {
            return;
        }
        // The event maps its target to a TabLayout index, told whether the shop tab is absent
        // because that tab shifts later indices.
        int index = event.getIndex(!MainTabManager.getInstance().isShopTabEnabled());
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab == null) return;
        int pos = (int) tab.getTag();
        // Selecting only when the tag differs from curPosition avoids a reselect, which would post
        // a change event and scroll home.
        if (mTabLayout.getTabCount() > index && curPosition != pos) {
            mTabLayout.getTabAt(index).select();
        }
    }

    @Subscribe
    public void onMainTabUIChange(EventMainTabChangeInfo info) {
        int tabID;
        switch (info.getFrom()) {
            // Only boss, mine and servicecenter tabs can be restyled; the boss tab is skipped
            // unless it is enabled.
            case "boss":
                if (!MainTabManager.getInstance().isBossTabEnabled()) {
                    return;
                }
                tabID = MainTabManager.TAB_BOSS;
                break;
            case "mine":
                tabID = MainTabManager.TAB_MINE;
                break;
            case "servicecenter":
                tabID = MainTabManager.TAB_SERVICE;
                break;
            default:
                return;
        }
        TabItem tab = MainTabManager.getInstance().getTabByIndex(tabID);
        String text = info.getText();
        String icon = info.getUrl();
        // Type 0 sets the fields updateTabView reads when the tab is unselected, and type 1 those
        // it reads when selected. A null text or empty url turns the custom look off. Other types
        // change nothing but still repaint.
        switch (info.getType()) {
            case 0:
                tab.setVisible(text != null);
                tab.setSelectedTitle(text);
                tab.setSingleEntry(!TextUtils.isEmpty(icon));
                tab.setNormalIconOverride(icon);
                break;
            case 1:
                tab.setScrollable(text != null);
                tab.setNormalTitle(text);
                tab.setReselectable(!TextUtils.isEmpty(icon));
                tab.setCheckedIconOverride(icon);
                break;
            default:
                break;
        }
        updateTabView(tab, curPosition == tabID);
    }

    @Subscribe
    public void onMaskPosition(EventViewPosition event) {
        // Collects anchors as the home screen reports them; the guide appears once the role's
        // count is reached.
        maskPositions.put(event.getType(), event.getPosition());
        tryShowHomePopup();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // curPosition is a tag, so the loop searches for the TabLayout index whose tag matches
        // before selecting it.
        if (savedInstanceState.containsKey("curPosition")) {
            curPosition = savedInstanceState.getInt("curPosition");
            for (int i = 0, c = mTabLayout.getTabCount(); i < c; i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null && tab.getTag() != null && (int) tab.getTag() == curPosition) {
                    chooseTab(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the screenshot prompt one second later if it was on screen when the activity
        // stopped.
        if (isScreenShotEnabled() && ScreenShotManager.getInstance8().getDialog() != null && ScreenShotManager.getInstance8().getDialog().isPausedWhileShowing()) {
            ScreenShotManager.getInstance8().getDialog().setPausedWhileShowing(false);
            ScreenShotManager.getInstance8().launchTimer(1000L);
        }
        // The first resume is skipped because createTab has just tracked each tab view.
        if (!firstResume) {
            refreshTabLabels();
        } else {
            firstResume = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tag rather than the TabLayout index, since indices shift when the shop tab is
        // inserted.
        outState.putInt("curPosition", curPosition);
        super.onSaveInstanceState(outState);
    }

    @Subscribe
    public void onSecondFloorFinish(EventSecondFloorFinish event) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the showing screenshot dialog so onResume can restart its timer.
        if (isScreenShotEnabled() && ScreenShotManager.getInstance8().getDialog() != null && ScreenShotManager.getInstance8().getDialog().isShowing()) {
            ScreenShotManager.getInstance8().getDialog().setPausedWhileShowing(true);
        }
    }

    public void setMultiMerchant(boolean isMultiMerchant) {
        this.multiMerchant = isMultiMerchant;
    }

    /**
     * Badges are attached to the TabLayout with their own views, so each badge view is shown or
     * removed to match the bar. Tabs without a holder or badge are skipped.
     */
    public void setTabVisibility(int visibility) {
        mTabLayout.setVisibility(visibility);
        SparseArray<TabItem> tabs = MainTabManager.getInstance().getTabs();
        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {

                TabHolder tabHolder = tabs.valueAt(i).getHolder();
                if (tabHolder != null && tabHolder.badge != null) {
                    BadgeDelegate badgeDelegate = tabHolder.badge;
                    View badgeView = badgeDelegate.getBadgeView();
                    if (badgeView != null) {
                        if (visibility == View.VISIBLE) {
                            badgeView.setVisibility(View.VISIBLE);
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
