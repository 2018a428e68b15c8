/*
 * Shows the merchant's account balance screen: the total and frozen amounts with a show/hide
 * toggle, entry rows, a placeholder image, a top tip line, a bank-card tip and a bank promotion
 * banner. onViewCreated starts it all. It creates a WithdrawViewModel, subscribes to its LiveData,
 * wires the clicks and then asks the view model to load, so each result later arrives through an
 * observer that updates the views. Observers and click handlers share state through fields:
 * displayBalance and amountVisible for the balance text, withdrawAllowed for the tip line, and
 * bankcardRecord and badgeCode for the bank-card row. The account badge comes from MainActivity's
 * view model when that activity is on the stack.
 */
package com.brisatix.rennevel.ui.finance.withdraw.index;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.finance.withdraw.WithdrawSplitConfig;
import com.brisatix.rennevel.http.model.SpeedWithdrawResponse;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.widget.ad.AdPager;
import com.brisatix.ui.widget.WTTView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.device.ui.ActivityStack;
import app.display.ScreenUtil;
import app.util2.NumberUtils;
import app.withdraw.index.WithdrawPresenter;
import app.popup.view.BadgeGifLoader;
import app.util3.EventTracker;
import app.toast.view.ToastLayoutProvider;
import app.cache.local.UserCache;
import app.cache.local.UserManager;
import app.glide.helper.ImageLoader;
import app.core.navigation.router.Router;
import com.brisatix.util.collection.CollectionUtils;
import o.e0.l.badge.BadgeLevels;
import app.util2.StringUtils;

public class WithdrawFragment extends BaseRenneVelFragment<WithdrawPresenter> {

    @BindView(R.id.frag_withdraw_ll_frozen)
    public LinearLayout llFrozen;
    @BindView(R.id.frag_withdraw_ic_warn)
    public ImageView icWarn;
    @BindView(R.id.frag_withdraw_frozen_amount)
    public TextView tvFrozenAmount;
    @BindView(R.id.frag_withdraw_ic_more)
    public ImageView icMore;
    @BindView(R.id.frag_withdraw_index_amount)
    public TextView tvBalance;
    /**
     * Eye icon that toggles amountVisible; its image is set only by refreshBalanceDisplay.
     */
    @BindView(R.id.iv_amount_visible)
    public ImageView ivAmountVisible;


    @BindView(R.id.frag_withdraw_index_record_entry)
    public WTTView recordEntry;
    @BindView(R.id.frag_withdraw_index_action_entry)
    public WTTView actionEntry;
    @BindView(R.id.frag_withdraw_index_history_entry)
    public WTTView historyEntry;
    @BindView(R.id.frag_withdraw_index_insurance)
    public ImageView insurancePlaceHolder;
    @BindView(R.id.iv_place_holder)
    public ImageView icPlaceHolder;

    @BindView(R.id.frag_withdraw_shortcut_text)
    public TextView tvShortcutText;
    @BindView(R.id.ll_withdraw_shortcut_text)
    public LinearLayout llWithDrawShortcutText;

    @BindView(R.id.ll_withdraw_unable)
    public View llWithdrawUnable;

    @BindView(R.id.tv_content_view)
    public TextView mTvContentView;
    @BindView(R.id.wttv_withdraw_bankcard)
    public WTTView mWttvWithdrawBankcard;

    @BindView(R.id.rl_bank_promo)
    public RelativeLayout rlBankPromo;
    @BindView(R.id.ad_pager_bank_promo)
    public AdPager viewPager;

    public static WithdrawFragment newInstance() {
        WithdrawFragment dashboardFragment = new WithdrawFragment();
        return dashboardFragment;
    }

    /**
     * Whether the balance is shown in clear; it is loaded from UserCache in loadData and written
     * back on every toggle.
     */
    public boolean amountVisible;
    public WithdrawViewModel viewModel;
    @BindView(R.id.ll_ad_point_group)
    public LinearLayout pointGroup;

    public MainAccountBadgeViewModel accountBadgeViewModel;
    public String badgeCode;
    /**
     * Current red-dot animation over the bank-card row's right icon; it is replaced on each badge
     * emission after the old one is hidden.
     */
    public BadgeGifLoader badgeTip;

    /**
     * Starts true and is set by the withdraw-status observer; updateShortcutText reads it, so a
     * tip that arrives after a refusal stays hidden.
     */
    public boolean withdrawAllowed = true;


    private void initContent() {

        // observeViewModel must run first because it assigns viewModel, which loadData
        // dereferences, and observers registered before loading receive the first results.
        observeViewModel();
        bindClickListeners();
        loadData();
        getPresenter().refreshIfSuperAdmin();

        observeAccountBadge();
    }

    private void setupAdBanner() {
        ToastLayoutProvider adapter = new ToastLayoutProvider() {
            // Dots are 6dp by 6dp, converted to pixels once when the adapter is created.
            int pointWidth = ScreenUtil.dipToPxInt(getActivityCompact(), 6);
            int pointHeight = ScreenUtil.dipToPxInt(getActivityCompact(), 6);

            @Override
            public View createView(Context context, ViewGroup parent, int position) {
                ImageView pointView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointWidth, pointHeight);
                // Dot 0 starts selected with no margin, and each later dot starts unselected with
                // a 6dp left margin.
                if (position > 0) {
                    params.leftMargin = ScreenUtil.dipToPxInt(context, 6);
                    pointView.setImageResource(R.drawable.point_default);
                } else {
                    pointView.setImageResource(R.drawable.point_selected);
                }
                pointView.setLayoutParams(params);
                return pointView;
            }

            @Override
            public void bindView(ViewGroup group, int position) {
                // Repaints every dot so that only the one at the current position is selected.
                for (int i = 0; i < group.getChildCount(); i++) {
                    ImageView pointView = (ImageView) group.getChildAt(i);
                    pointView.setImageResource(
                            position == i ? R.drawable.point_selected : R.drawable.point_default
                    );
                }
            }
        };
        viewPager.setPointAdapter(adapter, pointGroup);
        viewPager.setOnAdClickListener(new AdPager.OnAdClickListener() {
            @Override
            public void onAdClick(Ad ad, int position) {
                // Click tracking passes false as the last flag; the same event name is sent with
                // true when the ad is built for display in the bank promo observer.
                EventTracker.trackPublicOpFieldEvent("yhhz_skzh_ggw", ad.getName(), ad.getUrl(), ad.getPcid(),
                        false);
            }
        });
    }

    private void observeAccountBadge() {
        // MainActivity may not be on the stack; in that case no badge is observed and
        // accountBadgeViewModel stays null.
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null) {
            accountBadgeViewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
            // The badge LiveData is keyed by a fixed id, and the bank-card click uses the same id
            // to post null.
            accountBadgeViewModel.getBadgeLiveData("67ee65f9-e973-486c-adae-f600f31940d0")
                    .observe(getViewLifecycleOwner(), new Observer<AccountBadge>() {
                        @Override
                        public void onChanged(AccountBadge accountBadge) {
                            // The old tip is hidden first so repeated emissions don't stack
                            // animations; a null value, as posted by the bank-card click, only
                            // hides it.
                            if (null != badgeTip) {
                                badgeTip.hide();
                            }
                            if (null == accountBadge){
                                return;
                            }
                            badgeCode = accountBadge.getCode();
                            EventTracker.trackRedSpotDisplay(accountBadge);
                            // The tip is anchored at the right of the bank-card row's right icon
                            // with an 8dp x offset, and refresh then draws it.
                            badgeTip = new BadgeGifLoader(badgeCode,
                                    1, BadgeLevels.minLevel);
                            badgeTip.attachTo(mWttvWithdrawBankcard.getRightIcon(), Gravity.RIGHT,
                                    new Point(ScreenUtil.dipToPxInt(getContext(), 8), 0));
                            badgeTip.refresh();
                        }
                    });
        }
    }

    private void bindClickListeners() {
        recordEntry.setOnClickListener(v -> {
            Router.navigator().build("wsweex://local/withdraw/record")
                    .navigate(getActivityCompact());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        actionEntry.setOnClickListener(v -> {
            Router.navigator().build("/page/withdraw/action").navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        llFrozen.setOnClickListener(v -> {
            Router.navigator().build(H5URL.frozenBalanceUrl).navigate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivAmountVisible.setOnClickListener(v -> {
            // Flipping the flag also stores it in UserCache, which loadData reads on the next
            // load, and refreshBalanceDisplay redraws the text and the icon.
            amountVisible = !amountVisible;
            UserCache.setAmountVisibleWithdraw(amountVisible);
            refreshBalanceDisplay();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 银行卡
        mWttvWithdrawBankcard.setOnClickListener(v -> {
            Router.navigator().build("/app/page/bankcard/list").navigate(getContext());
            // Badge clearing runs only when MainActivity's view model was found. Posting null
            // makes the badge observer hide the tip, and badgeCode is set to null so a second
            // click skips the clearing.
            if (null != accountBadgeViewModel){
                if (!TextUtils.isEmpty(badgeCode)) {
                    accountBadgeViewModel.getBadgeLiveData("67ee65f9-e973-486c-adae-f600f31940d0").postValue(null);
                    accountBadgeViewModel.clearBadgeByCode(badgeCode);
                    badgeCode = null;
                }
                if (null != badgeTip){
                    badgeTip.hide();
                }
            }
            // bankcardRecord is set by updateBankcardTip only while a tip is active, so a click
            // without a tip sends no tip tracking.
            if (null !=bankcardRecord){
                EventTracker.trackPublicOpFieldEvent("balance_account_bankcardwallet", bankcardRecord.getTitle(), bankcardRecord.getJump_url(), bankcardRecord.getPcid(),
                        false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void loadData() {
        // The banner's dot adapter and click listener are set before any load, so they are in
        // place when bank promo data arrives.
        setupAdBanner();
        // Speed withdraw info is requested only when the merchant's withdraw_mode equals 2;
        // otherwise the action entry keeps its layout text.
        boolean showSpeedWithdrawEntry = UserManager.getInstance().getUser().merchant.withdraw_mode == 2;
        if (showSpeedWithdrawEntry) {
            viewModel.loadSpeedWithdraw();
        }
        viewModel.loadBalance();
        viewModel.loadWithdrawStatus();
        // The stored visibility is applied now while displayBalance is still 0.00, so the screen
        // shows 0.00 or **** until the balance observer fires.
        amountVisible = UserCache.isAmountVisibleWithdraw();
        refreshBalanceDisplay();
        viewModel.loadContents();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.withdraw_fragment, container, false);
    }

    /**
     * Formatted total of the withdrawable and frozen balances; it starts at 0.00 and is rewritten
     * by the balance observer.
     */
    public String displayBalance = "0.00";

    private void observeViewModel() {
        // Observers use getViewLifecycleOwner, so LiveData removes them when the view is destroyed
        // and a recreated view registers fresh ones.
        viewModel = getViewModelProvider().get(WithdrawViewModel.class);
        viewModel.getBalanceLiveData().observe(getViewLifecycleOwner(), new Observer<Balance>() {
            @Override
            public void onChanged(Balance balance) {
                // The displayed total is the withdrawable plus the frozen balance as longs; for
                // example, 12000 + 345 gives 12345 before centsToDouble and formatTwoDecimals turn
                // it into the display string.
                long totalBalance =
                        balance.getWithdrawable_balance() +
                                balance.getFrozen_balance();
                double totalBalanceDouble =
                        NumberUtils.centsToDouble(totalBalance);
                displayBalance = NumberUtils.formatTwoDecimals(totalBalanceDouble);
                refreshBalanceDisplay();
                // The red style is used whenever waiting_frozen_balance is positive, even if
                // frozen_balance is zero. The yellow style needs only a positive frozen_balance.
                // With both at zero the frozen row is hidden.
                if (balance.getWaiting_frozen_balance() > 0) {
                    icWarn.setImageResource(R.mipmap.ic_warn_red);
                    icMore.setImageResource(R.mipmap.ic_more_red);
                    tvFrozenAmount.setText(
                            "其中已延迟结算" + NumberUtils.centsToDouble(balance.getFrozen_balance()) +
                                    "，待延迟结算" + NumberUtils.centsToDouble(balance.getWaiting_frozen_balance()));
                    tvFrozenAmount.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.cf42));
                    llFrozen.setVisibility(View.VISIBLE);
                } else if (balance.getFrozen_balance() > 0) {
                    icWarn.setImageResource(R.mipmap.ic_warn_yellow);
                    icMore.setImageResource(R.mipmap.ic_more_yellow);
                    tvFrozenAmount.setText(
                            "其中已延迟结算" + NumberUtils.centsToDouble(balance.getFrozen_balance()));
                    tvFrozenAmount.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.cda));
                    llFrozen.setVisibility(View.VISIBLE);
                } else {
                    llFrozen.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getSplitConfigLiveData().observe(getViewLifecycleOwner(), splitConfig -> {
            updateSettingsMenu(splitConfig);
        });
        viewModel.getWithdrawAbleLiveData().observe(getViewLifecycleOwner(), withdrawAble -> {
            // A null status counts as allowed. On refusal the status is reset, the unable row is
            // shown and the tip line is hidden, because updateShortcutText does not hide a tip it
            // already displayed.
            if (null == withdrawAble || withdrawAble.isAllow()) {
                llWithdrawUnable.setVisibility(View.GONE);
                withdrawAllowed = true;
            } else {
                viewModel.resetWithdrawAble();
                llWithdrawUnable.setVisibility(View.VISIBLE);
                withdrawAllowed = false;
                if (llWithDrawShortcutText.getVisibility() == View.VISIBLE) {
                    llWithDrawShortcutText.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getUnableMessageLiveData().observe(getViewLifecycleOwner(), response -> {
            // A missing or empty result leaves any earlier click listener on the unable row in
            // place; otherwise a click routes to the result string.
            if (null == response || TextUtils.isEmpty(response.getResult())) {
                return;
            }
            llWithdrawUnable.setOnClickListener(v -> {
                Router.navigator().build(response.getResult())
                        .navigate(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        });
        viewModel.getPlaceHolderLiveData().observe(getViewLifecycleOwner(), contents -> {
            updatePlaceHolder(contents);
        });
        viewModel.getShortcutLiveData().observe(getViewLifecycleOwner(), content -> {
            updateShortcutText(content);
        });
        viewModel.getBankcardTipLiveData().observe(getViewLifecycleOwner(), list -> {
            updateBankcardTip(list);
        });
        viewModel.getSpeedWithdrawLiveData().observe(getViewLifecycleOwner(), new Observer<SpeedWithdrawResponse>() {
            @Override
            public void onChanged(SpeedWithdrawResponse withdrawResponse) {
                // Only the action entry's left text changes, and only when the response says speed
                // withdraw is shown.
                if (withdrawResponse.isShowSpeedWithdraw()) {
                    actionEntry.setLeftText(withdrawResponse.getTitle());
                }
            }
        });
        viewModel.getBankPromoLiveData().observe(getViewLifecycleOwner(), contentList -> {
            // 仅当有数据时，才会显示Banner
            if (CollectionUtils.isEmpty(contentList)) {
                rlBankPromo.setVisibility(View.GONE);
                return;
            }
            List<Ad> ads = new ArrayList<>();
            for (Content.Record record : contentList) {
                Ad ad = new Ad();
                // The banner image comes from the record's ggw_pic extra. The url is set only for
                // linked records with a non-empty jump url, so other ads keep a null url.
                ad.setImage_url(record.getExtra().get("ggw_pic"));
                ad.setName(record.getTitle());
                ad.setPcid(record.getPcid());
                if (record.is_linked() && !TextUtils.isEmpty(record.getJump_url())) {
                    ad.setUrl(record.getJump_url());
                }
                ads.add(ad);
                // Each built ad is tracked with the flag true as it is added, once per emission.
                EventTracker.trackPublicOpFieldEvent("yhhz_skzh_ggw", ad.getName(), ad.getUrl(), ad.getPcid(),
                        true);
            }
            rlBankPromo.setVisibility(View.VISIBLE);
            viewPager.setData(ads, 10);
        });
    }

    private void updatePlaceHolder(List<Content.Record> contents) {
        if (null == contents || contents.isEmpty()) {
            return;
        }
        // 选取第一条当前生效的内容
        Content.Record content = null;
        for (Content.Record ct : contents) {
            long current = System.currentTimeMillis();
            // The window is half-open: a record with online 1000 and offline 2000 is active at
            // 1000 and 1999 but not at 2000. The clock is read again for each record.
            if (ct.getOnline_date() <= current && current < ct.getOffline_date()) {
                content = ct;
                break;
            }
        }

        // Without an active record the method returns and leaves icPlaceHolder with its current
        // visibility and listener.
        if (null == content) {
            return;
        }

        icPlaceHolder.setVisibility(View.VISIBLE);
        Map<String, String> data = content.getExtra();
        String imgUrl = data.get("image_url");
        // The image url and jump url come from the extras map, not from the record's own jump url
        // field; display is tracked with true here and a click with false.
        ImageLoader.loadNoPlaceholder(icPlaceHolder, imgUrl);
        String jumpUrl = data.get("jump_url");
        Content.Record finalContent = content;
        EventTracker.trackPublicOpFieldEvent("account_to_be_credited_bottom",finalContent.getTitle(),jumpUrl,finalContent.getPcid(),
                true);
        icPlaceHolder.setOnClickListener(v -> {
            // An empty jump url still lets the click be tracked; it just does not navigate.
            if (!TextUtils.isEmpty(jumpUrl)) {
                Router.navigator().build(jumpUrl)
                        .navigate(getContext());
            }
            EventTracker.trackPublicOpFieldEvent("account_to_be_credited_bottom",finalContent.getTitle(),jumpUrl,finalContent.getPcid(),
                    false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void updateSettingsMenu(WithdrawSplitConfig splitConfig) {
        // When splitting can be opened, settings takes the right slot and help moves to the second
        // slot; otherwise help sits in the right slot.
        if (splitConfig.isCanOpen()) {
            getToolbar().setRightIcon(R.mipmap.ic_settings)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Router.navigator().build("wsweex://local/setting/withdraw").navigate(getContext());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            getToolbar().setSecondRightIcon(R.mipmap.ic_question)
                    .setSecondRightClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Router.navigator().build(H5URL.helpCenterUrl).navigate(getActivityCompact());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        } else {
            getToolbar().setRightIcon(R.mipmap.ic_question)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Router.navigator().build(H5URL.helpCenterUrl).navigate(getActivityCompact());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }
    }

    /**
     * 显示提现页顶部的提示文案
     *
     * @param shortcutContents
     */
    private void updateShortcutText(List<Content.Record> shortcutContents) {
        // Empty input hides the tip line, unlike updatePlaceHolder and updateBankcardTip, which
        // return and keep the current view state.
        if (null == shortcutContents || shortcutContents.isEmpty()) {
            llWithDrawShortcutText.setVisibility(View.GONE);
            return;
        }
        Content.Record shortcut = null;
        for (Content.Record ct : shortcutContents) {
            long current = System.currentTimeMillis();
            if (ct.getOnline_date() <= current && current < ct.getOffline_date()) {
                shortcut = ct;
                break;
            }
        }
        if (null == shortcut || !withdrawAllowed) {
            // 如果是不允许的提现，就不显示延伸文案
            llWithDrawShortcutText.setVisibility(View.GONE);
            return;
        }
        Map<String, String> extras = shortcut.getExtra();
        // The title is taken from the extras only if the title key is present, falling back to the
        // record title when that value is empty; with no key the text is set to null.
        String title = null;
        if (extras.containsKey("title")) {
            title = extras.get("title");
            if (TextUtils.isEmpty(title)) {
                title = shortcut.getTitle();
            }
        }
        tvShortcutText.setText(title);
        String jumpUrl = shortcut.getJump_url();
        final String finalTitle = title;
        Content.Record finalShortcut = shortcut;
        EventTracker.trackPublicOpFieldEvent("balance_account_top",title,jumpUrl,shortcut.getPcid(),
                true);

        // Linked records show the content view and make the row clickable; unlinked ones hide it
        // and drop any listener left by an earlier record.
        if (shortcut.is_linked()) {
            mTvContentView.setVisibility(View.VISIBLE);
            llWithDrawShortcutText.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Router.navigator().build(jumpUrl)
                            .navigate(getContext());
                }
                EventTracker.trackPublicOpFieldEvent("balance_account_top", finalTitle, jumpUrl, finalShortcut.getPcid(),
                        false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            mTvContentView.setVisibility(View.GONE);
            llWithDrawShortcutText.setOnClickListener(null);
        }
        // The row is made visible last, after its text, listener and indicator are set.
        llWithDrawShortcutText.setVisibility(View.VISIBLE);
    }

    /**
     * Holds only the title, jump url and pcid of the active bank-card tip, for the bank-card
     * click's tracking; it is null when no tip is active.
     */
    public Content.Record bankcardRecord = null;

    /**
     * 显示银行卡入口的提示文案
     *
     * @param list
     */
    private void updateBankcardTip(List<Content.Record> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        Content.Record shortcut = null;
        for (Content.Record ct : list) {
            long current = System.currentTimeMillis();
            if (ct.getOnline_date() <= current && current < ct.getOffline_date()) {
                shortcut = ct;
                break;
            }
        }
        if (null == shortcut) {
            // 不显示提示
            mWttvWithdrawBankcard.getWidgetTtTip().setVisibility(View.GONE);
            ImageView ivIcon = mWttvWithdrawBankcard.getIconView();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ivIcon.setLayoutParams(layoutParams);
            bankcardRecord = null;
            return;
        }
        Map<String, String> extras = shortcut.getExtra();
        String title = null;
        if (extras.containsKey("title")) {
            title = extras.get("title");
            if (TextUtils.isEmpty(title)) {
                title = shortcut.getTitle();
            }
        }
        mWttvWithdrawBankcard.setTip(title);
        mWttvWithdrawBankcard.getWidgetTtTip().setVisibility(View.VISIBLE);
        ImageView ivIcon = mWttvWithdrawBankcard.getIconView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a tip the icon aligns to the top with a top margin of 2, which LayoutParams reads
        // as pixels, not dp.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = 2;
        ivIcon.setLayoutParams(layoutParams);

        bankcardRecord = new Content.Record();
        bankcardRecord
                .setTitle(title)
                .setJump_url(shortcut.getJump_url())
                .setPcid(shortcut.getPcid());
        // Display tracking fires on each emission that has an active tip; click tracking happens
        // in the bank-card listener.
        EventTracker.trackPublicOpFieldEvent("balance_account_bankcardwallet", title, shortcut.getJump_url(),
                shortcut.getPcid(), true);

    }

    private void refreshBalanceDisplay() {
        // The only place the balance text and eye icon are written, so toggles and new balances
        // both go through here; when hidden the text is four asterisks.
        ivAmountVisible.setImageResource(amountVisible ? R.drawable.weex_eye_open : R.drawable.weex_eye_close);
        tvBalance.setText(amountVisible ? displayBalance : "****");
    }

    @Override
    public WithdrawPresenter bindPresenter() {
        return new WithdrawPresenter(this);
    }

    public void updateHistoryEntry(AppPlaceHolder placeHolder) {
        // The history row is shown only when display equals 1, and a click listener is attached
        // only when dest is non-empty.
        if (placeHolder.getDisplay() == 1) {
            historyEntry.setLeftText(placeHolder.getText());
            historyEntry.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(placeHolder.getDest())) {
                historyEntry.setOnClickListener(v -> {
                    Router.navigator().build(placeHolder.getDest())
                            .navigate(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else {
            historyEntry.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when getViewLifecycleOwner is available for the
        // observers registered in initContent.
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the views were never bound before the fragment is
        // destroyed.
        if (null != viewPager) {
            viewPager.release();
        }
    }
}
