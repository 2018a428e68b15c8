/*
 * Builds and maintains the home screen's top toolbar. The constructor looks up the views and sets
 * the title text and shortcut clicks from the user's role, then observes HomeViewModel for title
 * height, customer-service target, plus-menu modules and login info, and finally attaches a
 * red-dot badge to the plus icon from an activity-scoped view model. The order of these steps
 * matters: the observers touch the views bound first, and the badge step uses the view model
 * assigned in bindViewModels. The badge observer and the plus-icon click share badgePopup and
 * badgeCode, so a tap on the plus icon can hide that badge and mark it read.
 */
package app.home.summary;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.data.model.Group;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventViewPosition;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.widget.marquee.MarqueeView;
import com.brisatix.ui.layout.Module;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.util.rx.RxBus;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.display.ScreenUtil;
import app.home.popup.PopupItem;
import app.home.popup.ShortEntryPopup;
import app.page.route2.ModuleJumper;
import app.popup.view.ImageSourceType;
import app.config2.EnvConfig;
import app.core.navigation.fragment.FragmentHelper;
import app.util3.EventTracker;
import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;

public class TopTitleView {

    public final BaseRenneVelFragment fragment;
    public Activity activity;
    /**
     * Read once at construction, so later changes to the logged-in user are not reflected here.
     */
    public User user;
    public HomeViewModel homeViewModel;
    public MarqueeView marqueeView;
    public View titleLayout;
    public ImageView plusIcon;
    public MainAccountBadgeViewModel accountBadgeViewModel;
    public LinearLayout toolbarTitle;
    public AppCompatTextView merchantName;
    public ImageView arrowDown;
    public TextView serviceText;
    public TextView collectText;
    public ImageView collectShortcut;
    public ImageView bookShortcut;
    public ImageView reportShortcut;
    /**
     * The badge currently drawn on the plus icon, or null; it is replaced on every badge emission.
     */
    public AbstractBadge badgePopup;
    public String badgeCode;

    public TopTitleView(BaseRenneVelFragment fragment, View rootView) {
        this.fragment = fragment;
        user = UserManager.getInstance().getUser();
        activity = fragment.getActivityCompact();
        bindViews(rootView);
        bindViewModels();
        bindAccountBadge();
    }

    private void startMarquee() {
        homeViewModel.loadMarquee(marqueeView);
    }

    private void bindAccountBadge() {
        // Group super admins and department managers get no badge observer at all. A null user
        // still takes the badge path.
        if (user != null && (user.isGroupSuperAdmin() || user.isDepartmentManager())) return;
        // The view model is activity-scoped; it is observed with the fragment view's lifecycle, so
        // a recreated view drops this observer.
        accountBadgeViewModel.getBadgeLiveData("b0f7ef9d-ea65-4ff1-a31d-1f4b9e252c4b")
                .observe(fragment.getViewLifecycleOwner(), badge -> {
                    // Any earlier badge is hidden first, so only the newest one is visible. A null
                    // emission then leaves the icon with no badge.
                    if (badgePopup != null) {
                        badgePopup.hide();
                    }

                    if (badge == null) {
                        return;
                    }
                    badgeCode = badge.getCode();
                    EventTracker.trackRedSpotDisplay(badge);
                    // The badge is drawn on plusIcon, shifted 5dp left and 5dp up. It is refreshed
                    // to render, then registered under its code so it can be found again by that
                    // code.
                    badgePopup = new ImageSourceType(badgeCode, 1, BadgeLevels.minLevel);
                    badgePopup.attachTo(plusIcon, 0, new Point(ScreenUtil.dipToPxInt(activity, -5), ScreenUtil.dipToPxInt(activity, -5)));
                    badgePopup.refresh();
                    BadgeRegistry.putBadge(badgeCode, badgePopup);
                });
    }

    private void bindViews(View rootView) {
        titleLayout = rootView.findViewById(R.id.rl_title);
        plusIcon = rootView.findViewById(R.id.iv_home_plus);
        toolbarTitle = rootView.findViewById(R.id.home_toolbar_title);
        merchantName = rootView.findViewById(R.id.home_toolbar_merchant);
        arrowDown = rootView.findViewById(R.id.home_toolbar_arrow_down);
        serviceText = rootView.findViewById(R.id.home_toolbar_service);
        collectText = rootView.findViewById(R.id.home_toolbar_collect);
        collectShortcut = rootView.findViewById(R.id.iv_home_shortcut_collect);
        bookShortcut = rootView.findViewById(R.id.iv_home_shortcut_book);
        reportShortcut = rootView.findViewById(R.id.iv_home_shortcut_report);
        marqueeView = rootView.findViewById(R.id.marquee);

        // The title text depends on role and the branches are tried in order. Super admin, admin
        // or department manager shows the business name, or the merchant name when that is empty.
        // Cashier shows the first store's name, or the admin's store_name when there is no store
        // list. Group super admin shows the group name only when it is non-empty; otherwise the
        // layout's own text stays.
        if (user != null) {
            if (user.isSuperAdmin() || user.isAdmin() || user.isDepartmentManager()) {
                String businessName = user.merchant.business_name;
                if (TextUtils.isEmpty(businessName)) {
                    merchantName.setText(user.merchant.name);
                } else {
                    merchantName.setText(businessName);
                }

            } else if (user.isCashier()) {
                if (user.store_list != null && user.store_list.size() > 0) {
                    merchantName.setText(user.store_list.get(0).name);
                } else {
                    merchantName.setText(user.admin.store_name);
                }
            } else if (user.isGroupSuperAdmin()) {
                Group group = user.group;
                if (group != null && !TextUtils.isEmpty(group.getGroup_name())) {
                    merchantName.setText(group.getGroup_name());
                }
            }
            // Super admins get the collect text in place of the service text. INVISIBLE keeps the
            // service text's space in the layout. bindViewModels applies the reverse for any other
            // non-null user.
            if (user.isSuperAdmin()) {
                collectText.setVisibility(View.VISIBLE);
                serviceText.setVisibility(View.INVISIBLE);
                collectText.setOnClickListener(v -> {
                    EventTracker.trackNativeClick("首页收款");
                    Router.getInstance().build("wsweex://local/receive").navigate(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }

        // The three shortcut icons are wired for every user, a null user included.
        collectShortcut.setOnClickListener(v -> {
            EventTracker.trackNativeClick("首页收款");
            Router.getInstance().build("wsweex://local/receive").navigate(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        bookShortcut.setOnClickListener(v -> {
            Router.getInstance().build("/page/newaccountbook").navigate(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        reportShortcut.setOnClickListener(v -> {
            EventTracker.trackNativeClick("报表");
            Router.getInstance().build(H5URL.getDashboardUrl()).navigate(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The view position for the first-run mask is sent only while the mask has not yet been
        // shown, and only for super admins.
        if (!MMKVHelper.getMainMaskHasShow()) {
            if (user != null && user.isSuperAdmin()) {
                // post defers the lookup until after layout, so the measured on-screen position is
                // read. The point is moved 4dp left and 4dp up, then published on RxBus as an
                // EventViewPosition with index 0.
                collectText.post(() -> {
                    int[] doorIconPos = ScreenUtil.getLocationWithStatusBar(collectText, activity);
                    doorIconPos[0] -= ScreenUtil.dpToPxInt(activity, 4);
                    doorIconPos[1] -= ScreenUtil.dpToPxInt(activity, 4);
                    RxBus.getDefault().post(new EventViewPosition(0, doorIconPos));
                });
            }
        }
    }

    private void bindViewModels() {
        homeViewModel = fragment.getViewModelProvider().get(HomeViewModel.class);

        accountBadgeViewModel = fragment.getActivityCompact().getViewModelProvider().get(MainAccountBadgeViewModel.class);

        // The title height is 72dp when expanded and 44dp when collapsed, plus the status-bar
        // height on KitKat and later. Before KitKat nothing is added, so the bar is exactly 72dp
        // or 44dp.
        homeViewModel.getTitleExpanded().observe(fragment, expanded -> {
            if (expanded) {
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPxInt(activity, 72) +
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ImmersionBar.getStatusBarHeight(fragment) : 0));
                titleLayout.setLayoutParams(params2);
            } else {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPxInt(activity, 44) +
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ImmersionBar.getStatusBarHeight(fragment) : 0));
                titleLayout.setLayoutParams(params1);
            }
        });

        // Two sources both set the service text's click listener, and the source that emits last
        // wins. A config replaces the listener only when its mode is 2 or the build targets the
        // test environment. A null config, or any other mode, leaves the previous listener in
        // place.
        if (user != null && !user.isSuperAdmin()) {
            serviceText.setVisibility(View.VISIBLE);
            collectText.setVisibility(View.INVISIBLE);
            homeViewModel.getCustomerServiceConfig().observe(fragment, customerServiceConfig -> {
                if (customerServiceConfig != null) {
                    if (2 == customerServiceConfig.getMode() || EnvConfig.isTestEnv) {
                        serviceText.setOnClickListener(new CustomerServiceClickListener(TopTitleView.this, customerServiceConfig));
                    }
                }
            });

            homeViewModel.getCustomerServiceUrl().observe(fragment, url -> {
                serviceText.setOnClickListener(new UrlClickListener(TopTitleView.this, url));
            });
        }

        // The plus icon shows only when there is at least one module. Its click captures this
        // exact list, so each later emission rebinds it. An empty or null list hides the icon but
        // keeps its layout space.
        homeViewModel.getShortcutModules().observe(fragment, new Observer<ModuleDataList>() {
            @Override
            public void onChanged(@Nullable ModuleDataList moduleDataList) {
                if (moduleDataList != null && moduleDataList.size() > 0) {
                    plusIcon.setVisibility(View.VISIBLE);
                    plusIcon.setOnClickListener(v -> {
                        showPlusMenu(v, moduleDataList);
                        // Opening the menu consumes the badge: it is hidden and its code is marked
                        // read through the account view model.
                        if (badgePopup != null) {
                            badgePopup.hide();
                            accountBadgeViewModel.markBadgeRead(badgeCode);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    plusIcon.setVisibility(View.INVISIBLE);
                }
            }
        });

        homeViewModel.getLoginInfo().observe(fragment, loginInfo -> {
            // More than one login user info counts as multi-merchant. In that case the flag is set
            // on MainActivity and persisted through MMKVHelper, the arrow shows, and tapping the
            // title opens merchant selection. In every other case, including a null info, the flag
            // is cleared and the title's click is removed. The cast requires the base activity to
            // be a MainActivity.
            if (loginInfo != null && loginInfo.getLoginUserInfos() != null && loginInfo.getLoginUserInfos().size() > 1) {
                ((MainActivity)fragment.getBaseActivity()).setMultiMerchant(true);
                MMKVHelper.setMultiMerchant(true);
                arrowDown.setVisibility(View.VISIBLE);
                toolbarTitle.setOnClickListener(v -> {
                    Router.getInstance().build("wsweex://local/merchant/select").navigate(fragment.getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                ((MainActivity)fragment.getBaseActivity()).setMultiMerchant(false);
                MMKVHelper.setMultiMerchant(false);
                arrowDown.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.GONE);
                toolbarTitle.setOnClickListener(null);
            }
        });

    }

    private void showPlusMenu(View view, ModuleDataList moduleDataList) {
        ShortEntryPopup popup = new ShortEntryPopup(activity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Items are added in list order, with the name as text, the icon as hint and the scripts
        // as title. This lets the position returned by the listener index straight back into
        // moduleDataList.
        for (Module.Data data : moduleDataList) {
            popup.addItem(new PopupItem(data.getName()).setHint(data.getIcon()).setTitle(data.getScripts()));
        }
        popup.setListener((v1, position) -> {
            ModuleJumper.getInstance().openModule(activity, moduleDataList.get(position));
        });
        // The window is dimmed to half alpha while the popup is open. The dismiss listener sets it
        // back to full alpha, however the popup closes.
        FragmentHelper.setWindowAlpha(activity, 0.5f);
        popup.showAnchored(view);
        popup.setOnDismissListener(() -> {
            FragmentHelper.setWindowAlpha(activity, 1.0f);
        });
    }


    /**
     * Asks the view model to load marquee content into the bound marquee view again.
     */
    public void refreshMarquee() {
        startMarquee();
    }

}
