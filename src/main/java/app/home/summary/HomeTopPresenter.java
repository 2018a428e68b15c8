/*
 * Runs the top summary area of a home fragment: today's turnover with a rolling-digit display,
 * trade and customer counts, the account balance, shortcut buttons and a badge on the customer
 * entry. The constructor finds every view first, then gets the view models and calls the init
 * methods in a fixed order. LiveData observers feed values into amountValue and balanceValue, and
 * every visible number passes through updateAmountDisplay or updateBalanceText. Those methods
 * apply the shared isEyeOpen mask flag. The user role, read once when the presenter is created,
 * decides which layouts are shown and which clicks do anything. unregisterListeners must be called
 * to undo the Weex notification and skin callback that the init steps register.
 */
package app.home.summary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventViewPosition;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.accountbook.AccountBookActivity;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.ui.main.home.role.group.GroupViewModel;
import com.brisatix.util.rx.RxBus;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.display.ScreenUtil;
import app.util2.NumberUtils;
import app.util.date.DateUtils;
import app.weex.container.WeexNotificationManager;
import app.weex.container.JSCallbackAdapter;
import app.popup.view.ImageSourceType;
import app.util3.EventTracker;
import app.util3.FontLoader;
import app.reflect.ReflectUtils;
import app.core.navigation.router.Router;
import app.cache.local.UserManager;
import skin.core.SkinCallback;
import skin.core.SkinRegistry;
import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;

public class HomeTopPresenter {

    /**
     * The notification name registered with the Weex manager in initViews; unregisterListeners
     * removes it under this same string.
     */
    public static final String PERIOD_UPDATED_ACTION = "com.SQB.net.notification.period.updated";
    /**
     * Shown in place of any amount while the eye is closed; updateRollingAmount also compares
     * against it to avoid animating from the mask.
     */
    public static final String MASK_TEXT = "****";


    public ViewGroup shortcutLayout;
    public TextView collectText;
    public TextView bookText;
    public TextView reportText;
    public View collectLayout;
    public View bookLayout;
    public View reportLayout;
    public final RelativeLayout bankCardLayout;
    public TextView periodDetailText;
    public final TextView topCountText;
    public RollingTextView amountRollingText;
    public TextView amountText;
    public ImageView eyeIcon;
    /**
     * Latest unmasked turnover string, kept even while masked so the eye toggle can reveal it;
     * "--" is the placeholder that updateRollingAmount refuses to animate from or to.
     */
    public String amountValue = "--";
    /**
     * Latest formatted balance, the sum of withdrawable and frozen cents, shown only when the eye
     * is open.
     */
    public String balanceValue = "--";


    public TextView tradePersonNumText;
    public TextView tradeNumText;

    public View userAmountLayout;
    public LinearLayout tradePersonNumLayout;
    public View dottedDivider;
    public LinearLayout tradeNumLayout;
    public TextView tradePersonLastWordText;
    public LinearLayout homeTradeLayout;

    public GroupViewModel groupViewModel;
    public final HomeViewModel homeViewModel;


    public boolean isEyeOpen = false;// 眼睛开关

    /**
     * Snapshot taken once at construction; all role checks below use it, so a role change needs a
     * new presenter.
     */
    public User user = UserManager.getInstance().getUser();


    public RelativeLayout topLayout;
    public View statusBarView;
    public LinearLayout topCountLayout;

    public final BaseRenneVelFragment fragment;
    public Activity activity;

    /**
     * Replaced only by non-empty values from getGuestUrlLiveData, so an empty emission keeps the
     * previous or default link.
     */
    public String guestUrl = H5URL.customerAppUrl;//跳转顾客运营中心的地址链接，默认替换
    public String accountBadgeCode;
    public AbstractBadge badgePopup;
    public MainAccountBadgeViewModel accountBadgeViewModel;
    /**
     * Reapplies the weight-scaled size after a skin change and redraws without animation. The
     * callback is registered in initRollingText and removed in unregisterListeners.
     */
    public SkinCallback amountChangeListener = new SkinCallback() {
        @Override
        public void onSkinChanged() {
            amountRollingText.setTextSize(getFontSizeByWeight());
            amountRollingText.setText(isEyeOpen ? amountValue : MASK_TEXT);
        }
    };

    /**
     * Views must be bound before the init calls, because each of them touches views.
     * observeTradeData runs last so that LiveData emissions land on fully configured views.
     */
    public HomeTopPresenter(BaseRenneVelFragment fragment, View rootView) {
        statusBarView = rootView.findViewById(R.id.v_status);
        topLayout = rootView.findViewById(R.id.rl_home_top);
        topCountLayout = rootView.findViewById(R.id.ll_home_top_count);
        shortcutLayout = rootView.findViewById(R.id.ll_home_short);
        collectText = rootView.findViewById(R.id.tv_home_short_collect);
        bookText = rootView.findViewById(R.id.tv_home_short_book);
        reportText = rootView.findViewById(R.id.tv_home_short_report);
        collectLayout = rootView.findViewById(R.id.rl_home_short_collect);
        bookLayout = rootView.findViewById(R.id.rl_home_short_book);
        reportLayout = rootView.findViewById(R.id.rl_home_short_report);
        bankCardLayout = rootView.findViewById(R.id.rl_home_bank_card_trade);
        periodDetailText = rootView.findViewById(R.id.tv_top_account_book_period_detail);
        topCountText = rootView.findViewById(R.id.tv_home_top_count);
        amountRollingText = rootView.findViewById(R.id.rollTextView);
        amountText = rootView.findViewById(R.id.tv_amount);
        eyeIcon = rootView.findViewById(R.id.ic_home_amount_eye);
        userAmountLayout = rootView.findViewById(R.id.rl_user_amount);
        tradePersonNumText = rootView.findViewById(R.id.tv_trade_person_num);
        tradeNumText = rootView.findViewById(R.id.tv_trade_num);
        tradePersonNumLayout = rootView.findViewById(R.id.ll_trade_person_num);
        dottedDivider = rootView.findViewById(R.id.iv_dotted_divider);
        tradeNumLayout = rootView.findViewById(R.id.ll_trade_num);
        tradePersonLastWordText = rootView.findViewById(R.id.tv_trade_person_lastword);
        homeTradeLayout = rootView.findViewById(R.id.ll_home_trade);
        this.fragment = fragment;
        this.activity = fragment.getActivityCompact();
        this.homeViewModel = fragment.getViewModelProvider().get(HomeViewModel.class);
        // The group view model is created only for group super admins and department managers;
        // observeTradeData skips group data when it stays null.
        if (this.user != null && (this.user.isGroupSuperAdmin() || this.user.isDepartmentManager())) {
            this.groupViewModel = fragment.getViewModelProvider().get(GroupViewModel.class);
        }
        // The badge view model is activity-scoped, so it outlives this fragment's views;
        // observeAccountBadge relies on this when it clears old observers.
        accountBadgeViewModel = fragment.getActivityCompact().getViewModelProvider().get(MainAccountBadgeViewModel.class);

        initViews();//初始化视图
        initShortcuts();//初始化快捷操作视图
        bindHomeActions();
        initRollingText();//初始化LED数字效果中的看板
        observeTradeData();
    }

    private void updateBalanceText() {
        if (!isEyeOpen) {
            amountText.setText(MASK_TEXT);
        } else {
            amountText.setText(balanceValue);
        }
    }

    /**
     * While masked, the value is stored but the mask is drawn, so a later reveal can show it. When
     * visible, the text rolls only if the value does not get shorter and neither the old nor the
     * new text is empty, "--" or the mask. For example, "12.50" to "130.00" animates, but "130.00"
     * to "12.50" is set directly. Revealing after a mask is also set directly, because the
     * displayed text is "****".
     */
    private void updateRollingAmount(String yuanAmount) {
        if (!isEyeOpen) {
            amountRollingText.setText(MASK_TEXT, false);
            amountValue = yuanAmount;
            return;
        }
        CharSequence originText = amountRollingText.getText();
        String orginValue = originText.toString();
        boolean hasAnimate = amountValue.length() <= yuanAmount.length() && !TextUtils.isEmpty(orginValue) && !TextUtils.equals("--", orginValue) && !TextUtils.equals("--", yuanAmount) && !TextUtils.equals(MASK_TEXT, orginValue);
        amountRollingText.setText(yuanAmount, hasAnimate);
        amountValue = yuanAmount;
    }

    /**
     * Single entry point for redrawing after a change to the value or the eye flag: it updates the
     * eye icon, then both masked texts.
     */
    private void updateAmountDisplay(String yuanAmount) {
        eyeIcon.setImageResource(isEyeOpen  ? com.brisatix.rennevel.R.drawable.ic_home_amount_eye_open : com.brisatix.rennevel.R.drawable.ic_home_amount_eye_close);
        updateRollingAmount(yuanAmount);
        updateBalanceText();

    }

    /**
     * Period 0 hides the detail text and restores the plain "today" title. Any other period shows
     * the two ends of DateUtils.getHourWindow for the current time. The title is swapped only when
     * visibility actually changes, which avoids resetting it on repeat emissions.
     */
    private void updatePeriodDisplay(int period) {
        if (period == 0) {
            if (periodDetailText.getVisibility() != View.GONE) {
                periodDetailText.setVisibility(View.GONE);
                topCountText.setText("今日营业额(元)");
            }
        } else {
            Pair<Long, Long> periodPair = DateUtils.getHourWindow(System.currentTimeMillis(), period);
            String periodTime = String.format("%s-%s", formatTime(periodPair.first), formatTime(periodPair.second));
            periodDetailText.setText(periodTime);
            if (periodDetailText.getVisibility() != View.VISIBLE) {
                topCountText.setText("营业额(元)");
                periodDetailText.setVisibility(View.VISIBLE);
            }
        }
    }

    //在皮肤切换的时候重新设置大小
    private float getFontSizeByWeight() {
        // Scales a base of 40 by 1.2 per weight step: weight 0 gives 40, 1 gives 48, and 2 gives
        // 57.6. A negative weight shrinks the text.
        int fontWeight = SkinInfo.getFontWeight();
        if (fontWeight == 0) {
            return (float) 40;
        } else {
            return (float) (40 * Math.pow(1.2, fontWeight));
        }
    }

    private String formatTime(long time) {
        // A new formatter is built on each call, using the device time zone; output looks like
        // day-of-month plus HH:mm:ss.
        SimpleDateFormat ft = new SimpleDateFormat("dd日HH:mm:ss", Locale.CHINA);
        return ft.format(new Date(time));
    }

    private void observeTradeData() {
        // Each emission converts cents to a yuan string and rebinds the click. An empty detail URL
        // clears the listener, so stale links from earlier responses do not stay live.
        homeViewModel.getTodayRecordsLiveData().observe(fragment, response -> {
            updateAmountDisplay(NumberUtils.centsToYuanString(response.getTradeAmount()));
            tradeNumText.setText(String.valueOf(response.getTradeNum()));
            tradePersonNumText.setText(String.valueOf(response.getBuyerCount()));
            if (!TextUtils.isEmpty(response.getShowSummaryDetailUrl())) {
                amountRollingText.setOnClickListener(v -> {
                    EventTracker.trackNativeClick("今日交易金额");
                    Router.getInstance().build(response.getShowSummaryDetailUrl()).open();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                amountRollingText.setOnClickListener(null);
            }
        });

        // A period change redraws the period header and then asks for today's records again, so
        // the amount matches the new window.
        homeViewModel.getPeriodLiveData().observe(fragment, integer -> {
            updatePeriodDisplay(integer);
            homeViewModel.refreshTodayRecords();

        });
        homeViewModel.getBalanceLiveData().observe(fragment, balance -> {
            // Withdrawable and frozen balances are added in cents before conversion: for example,
            // 1000 + 250 cents becomes 12.50.
            balanceValue = NumberUtils.formatTwoDecimals(NumberUtils.centsToDouble((balance.getWithdrawable_balance() + balance.getFrozen_balance())));
            updateBalanceText();
        });

        if (null != groupViewModel) {
            // Group data writes the same views as today's records, so whichever LiveData emits
            // last is what is shown. A null payload resets every count to zero. Unlike the
            // personal path, this one checks the URL at click time and keeps the listener
            // attached.
            groupViewModel.getGroupTradeInfoLiveData().observe(fragment, tradeInfo -> {
                if (null != tradeInfo) {
                    updateAmountDisplay(NumberUtils.centsToYuanString(tradeInfo.getTradeAmount()));
                    tradeNumText.setText(String.valueOf(tradeInfo.getTradeNum()));
                    tradePersonNumText.setText(String.valueOf(tradeInfo.getBuyerCount()));
                    amountRollingText.setOnClickListener(v -> {
                        EventTracker.trackNativeClick("今日交易金额");
                        String url = tradeInfo.getShowSummaryDetailUrl();
                        if (TextUtils.isEmpty(url)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;

                        }
                        Router.getInstance().build(url).open();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    });
                } else {
                    updateAmountDisplay(NumberUtils.centsToYuanString(0));
                    tradeNumText.setText("0");
                    tradePersonNumText.setText("0");
                }
            });
        }

        observeAccountBadge();


    }

    private void bindHomeActions() {
        reportText.setOnClickListener(v -> {
            EventTracker.trackNativeClick("报表");
            Router.getInstance().build(H5URL.getDashboardUrl()).openFrom(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        homeViewModel.getBankCardTradeVisibleLiveData().observe(fragment, aBoolean -> {
            bankCardLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        });

        homeViewModel.getTopNotifyVisibleLiveData().observe(fragment, showLedTopNotify -> {
            // The count block is pushed to 85dp from the top while the top notice is visible, and
            // back to 57dp when it is hidden.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topCountLayout.getLayoutParams();
            if (showLedTopNotify) {
                layoutParams.topMargin = ScreenUtil.dpToPxInt(activity, 85);
            } else {
                layoutParams.topMargin = ScreenUtil.dpToPxInt(activity, 57);
            }
            topCountLayout.setLayoutParams(layoutParams);
        });

        // Super admins get no trade-count clicks. Cashiers and admins load customer data and get
        // the customer click, group super admins lose the customer column, and every other role
        // keeps only the trade-count click.
        if (user != null && !user.isSuperAdmin()) {
            if (user.isCashier() || user.isAdmin()) {
                homeViewModel.loadCustomerEntry();
                homeViewModel.loadCustomerData();
                tradePersonNumLayout.setOnClickListener(v -> {
                    // Cashiers reach this listener but do nothing beyond tracking; only admins
                    // with a non-empty guest URL navigate.
                    if (!user.isCashier() && !TextUtils.isEmpty(guestUrl)) {
                        if (null != badgePopup) {
                            // Posting null to the badge LiveData makes observeAccountBadge hide
                            // the popup and stop. The direct hide and read report then clear it at
                            // once and on the server side.
                            accountBadgeViewModel.getBadgeLiveData("13fbf688-4e5f-46bf-8415-c7033264c62b").postValue(null);
                            badgePopup.hide();
                            accountBadgeViewModel.reportBadgeRead(accountBadgeCode);
                        }
                        EventTracker.trackNativeClick("今日顾客");
                        Router.getInstance().build(guestUrl).open();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (user.isGroupSuperAdmin()) {
                dottedDivider.setVisibility(View.GONE);
                tradePersonNumLayout.setVisibility(View.GONE);
            }

            tradeNumLayout.setOnClickListener(v -> {
                EventTracker.trackNativeClick("今日交易笔数");
                Router.getInstance().build("/page/newaccountbook").openFrom(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });

        }
        homeViewModel.getGuestUrlLiveData().observe(fragment, url -> {
            if (!TextUtils.isEmpty(url)) {
                guestUrl = url;
            }
        });
    }

    private void initShortcuts() {
        if (user != null) {
            // Super admins lose the whole shortcut bar. Cashiers lose only the report entry, while
            // department managers and group super admins lose the collect entry.
            if (user.isSuperAdmin()) {
                shortcutLayout.setVisibility(View.GONE);
            }
            if (user.isCashier()) {
                reportLayout.setVisibility(View.GONE);
            } else if (user.isDepartmentManager() || user.isGroupSuperAdmin()) {
                collectLayout.setVisibility(View.GONE);
            }
        }
        collectText.setOnClickListener(v -> {
            EventTracker.trackNativeClick("首页收款");
            Router.getInstance().build("wsweex://local/receive").openFrom(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        bookText.setOnClickListener(v -> {
            EventTracker.trackNativeClick("账本");
            fragment.startActivity(new Intent(activity, AccountBookActivity.class));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initRollingText() {
        try {
            // The paint is reached by reflection on a private field named "textPaint". If that
            // fails, the exception is swallowed and the default paint keeps its antialiasing and
            // colour.
            Paint textPaint = (Paint) ReflectUtils.getFieldValue(amountRollingText, "textPaint", true);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(ContextCompat.getColor(activity, com.brisatix.ui.R.color.cda));
        } catch (Exception ignored) {

        }
        amountRollingText.setAnimationDuration(600L);
        amountRollingText.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
        // Only these digit characters take part in the rolling animation; other characters such as
        // the decimal point or the mask change without scrolling.
        amountRollingText.addCharOrder("0123456789");
        amountRollingText.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        amountRollingText.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // Draws the current amountValue without animation, which at construction is still the "--"
        // placeholder.
        amountRollingText.setText(amountValue, false);
        amountText.setText(amountValue);
        amountRollingText.setTypeface(FontLoader.boldFont);
        amountText.setTypeface(FontLoader.boldFont);
        bankCardLayout.setOnClickListener(view -> {
            Router.getInstance().build("/page/accountbook/bankcard/today").open();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        amountRollingText.setTextSize(getFontSizeByWeight());
        // Registered globally, so the callback keeps a reference to this presenter until
        // unregisterListeners removes it.
        SkinRegistry.getInstance().addGlobalCallback(amountChangeListener);
    }

    private void observeAccountBadge() {
        //移除以前的监听，避免重复监听。
        accountBadgeViewModel.getBadgeLiveData("13fbf688-4e5f-46bf-8415-c7033264c62b").removeObservers(fragment.getActivityCompact());

        accountBadgeViewModel.getBadgeLiveData("13fbf688-4e5f-46bf-8415-c7033264c62b").observe(fragment.getActivityCompact(), accountBadge -> {
            // Any previous popup is hidden first, so only one badge is shown at a time; a null
            // badge simply clears it.
            if (null != this.badgePopup) {
                this.badgePopup.hide();
            }
            if (null == accountBadge) {
                return;
            }
            accountBadgeCode = accountBadge.getCode();
            // A new popup is built for the badge code and placed 8dp to the right of the last-word
            // text. It is then registered under that code so it can be looked up elsewhere.
            badgePopup = new ImageSourceType(accountBadgeCode, 1, BadgeLevels.minLevel);
            badgePopup.attachTo(tradePersonLastWordText, 1, new Point(ScreenUtil.dipToPxInt(fragment.getActivityCompact(), 8), 0));
            badgePopup.refresh();
            BadgeRegistry.putBadge(accountBadgeCode, badgePopup);
        });
    }

    private void initViews(){
        // The persisted eye state must be read before the first draw, or the amount would flash
        // unmasked.
        isEyeOpen = MMKVHelper.isHomeEyeOpen();
        updateAmountDisplay(amountValue);

        // Posted so it runs after layout, when view positions and the measured top height are
        // valid. Status bar errors are swallowed so the position and height steps still run.
        topLayout.post(() -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(fragment));
                    statusBarView.setLayoutParams(lp);
                }
                fragment.refreshStatusBar();
            } catch (Exception ignored) {

            }
            // Runs only until the main mask has been shown. For non-super-admins, the collect
            // button position shifted up-left by 4dp and 10dp is posted as position 0 after 200
            // ms. Super admins instead get the count title position moved up by 55dp. Either way,
            // position 1 is posted with the count title's location.
            if (!MMKVHelper.getMainMaskHasShow()) {
                final int[] location = ScreenUtil.getLocationWithStatusBar(topCountText, fragment.getContext());
                if (user != null && !user.isSuperAdmin()) {
                    collectText.postDelayed(() -> {
                        int[] locationCommon = ScreenUtil.getLocationWithStatusBar(collectText, fragment.getContext());
                        locationCommon[0] -= ScreenUtil.dpToPxInt(fragment.getActivityCompact(), 4);
                        locationCommon[1] -= ScreenUtil.dpToPxInt(fragment.getActivityCompact(), 10);
                        RxBus.getDefault().post(new EventViewPosition(0, locationCommon));
                    }, 200);
                } else {
                    location[1] -= ScreenUtil.dpToPxInt(fragment.getActivityCompact(), 55);
                }
                RxBus.getDefault().post(new EventViewPosition(1, location));

            }

            homeViewModel.getTopHeightLiveData().postValue(topLayout.getMeasuredHeight());
        });

        //注册一个weex的通知
        WeexNotificationManager.getInstance().registerNativeNotification(fragment.getInstanceId(), PERIOD_UPDATED_ACTION, new JSCallbackAdapter() {
            @Override
            public void onResult(Object o) {
                homeViewModel.reloadPeriod();
            }
        });


        updatePeriodDisplay(MMKVHelper.getAccountBookPeriod());

        // The toggle is persisted so it survives restarts, then the stored amount is redrawn under
        // the new mask state.
        eyeIcon.setOnClickListener(v -> {
            isEyeOpen = !isEyeOpen;
            EventTracker.trackNativeClick(isEyeOpen ? "营业额非脱敏" : "营业额脱敏");
            MMKVHelper.setHomeEyeStatus(isEyeOpen);
            updateAmountDisplay(amountValue);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        if (user != null) {
            // Super admins see the balance block, which opens withdrawal, instead of the trade
            // counts. With a null user, neither block's visibility is changed.
            if (user.isSuperAdmin()) {
                userAmountLayout.setVisibility(View.VISIBLE);
                homeTradeLayout.setVisibility(View.GONE);
                userAmountLayout.setOnClickListener(v -> {
                    EventTracker.trackNativeClick("余额账户");
                    Router.getInstance().build("/page/fund/withdraw").openFrom(fragment.getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

            } else {
                homeTradeLayout.setVisibility(View.VISIBLE);
                userAmountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes the two global registrations from initViews and initRollingText; LiveData observers
     * are left to their lifecycle owners.
     */
    public void unregisterListeners() {
        WeexNotificationManager.getInstance().removeNativeNotification(fragment.getInstanceId(), PERIOD_UPDATED_ACTION);
        SkinRegistry.getInstance().removeGlobalCallback(amountChangeListener);
    }
}
