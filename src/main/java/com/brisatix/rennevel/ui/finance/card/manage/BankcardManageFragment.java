/*
 * Shows the bank card screen: up to three bound cards, up to three promotion records, a timed
 * marquee notice and an entry for changing the settlement account. onViewCreated registers the
 * view model observers first, then builds the views and binds clicks; onResume asks the presenter
 * to refresh everything. The observers fill two SwipeRefreshController loaders and store
 * changeUrl, allowChangeTypes and latestApply, which the change-account click and openChangePage
 * read later. So those clicks act on whatever results have arrived so far. A badge from
 * MainActivity's shared MainAccountBadgeViewModel appears on the toolbar and is marked read when
 * the add-card entry is tapped.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeTypesResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeTextView;
import com.brisatix.util.http.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.display.ScreenUtil;
import app.util2.StringUtils;
import app.util.log.AppLog;
import app.reflect.ReflectUtils;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import app.common.adapter.rv.RecyclerItemType;
import app.bankcard.manage.BankcardManagePresenter;
import app.ui.loadmore.SwipeRefreshController;
import app.popup.view.ImageSourceType;
import app.util3.EventTracker;
import o.e0.l.badge.BadgeLevels;
import app.cache.local.UserCache;
import app.cache.local.UserManager;
import app.session.storage.PreferenceStore;
import app.session.KeyValueStore;
import app.device.ui.ActivityStack;
import app.core.navigation.router.Router;
import app.json.GsonHelper;
import app.core.main.ui.finance.card.manage.BankcardChangeState;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;

public class BankcardManageFragment extends BaseRenneVelFragment<BankcardManagePresenter> {

    @BindView(R.id.rv_bankcard_manage)
    public RecyclerView rvBankcardManage;
    @BindView(R.id.rv_bank_promo)
    public RecyclerView rvBankPromo;
    @BindView(R.id.rl_bankcard_manage)
    public RelativeLayout rlBankcardManage;
    @BindView(R.id.srl_bankcard_manage)
    public SwipeWithRecyclerViewPullLayout srlBankcardManage;
    @BindView(R.id.ll_change_account)
    public LinearLayout llChangeAccount;
    @BindView(R.id.tv_change_title)
    public TextView tvChangeTitle;
    @BindView(R.id.tv_change_status)
    public TextView tvChangeStatus;
    @BindView(R.id.rl_bankcard_add)
    public RelativeLayout rlBankcardAdd;
    @BindView(R.id.bankcard_add)
    public TextView tvBankcardAdd;
    @BindView(R.id.rl_arc)
    public RelativeLayout bgArc;
    @BindView(R.id.tv_all_card)
    public TextView tvAllCard;

    @BindView(R.id.ll_bankpromo)
    public LinearLayout llBankPromo;
    @BindView(R.id.tv_more_promo)
    public TextView tvMorePromo;

    @BindView(R.id.iv_info)
    public ImageView mIvInfo;
    @BindView(R.id.mv_content)
    public MarqueeTextView mMvContent;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
    @BindView(R.id.ll_container)
    public View mMarqueecontainer;

    /**
     * Obtained in observeViewModel. The change-account click also calls preCheckBankcard on it,
     * and that result comes back through the getAllowChangeCard observer.
     */
    public BankcardManageViewModel viewModel;


    /**
     * Set only by the allow-change-types observer: a page route with a "data" query parameter
     * holding that result as JSON. It stays null until a change-allowed result arrives, and keeps
     * its last value when a later result disallows changes.
     */
    public String changeUrl;
    /**
     * The latest allow-change-types value, stored even when null. openChangePage merges its fields
     * into the payload and uses its first type to choose the route.
     */
    public AllowChangeTypesResult allowChangeTypes;
    /**
     * The latest application result. The change-account click resumes this application instead of
     * starting a new one when it has a non-empty id and the presenter's needsRefresh accepts it.
     */
    public LatestApplyResult latestApply;
    /**
     * Backs the card list. The records observer gives it at most the first three cards.
     */
    public SwipeRefreshController<BankcardManageModel.RecordsBean> bankcardListLoader;
    /**
     * Backs the promotion list. It shares the same pull layout as the card loader.
     */
    public SwipeRefreshController<Content.Record> promoLoader;

    /**
     * Stays null when MainActivity is not on the activity stack; in that case no badge is observed
     * or cleared.
     */
    public MainAccountBadgeViewModel accountBadgeViewModel;
    /**
     * Code of the badge currently shown. It is reset to null after being marked read, so one badge
     * is marked only once.
     */
    public String badgeCode;
    /**
     * Toolbar badge view. It is hidden before a new one replaces it and when the add-card entry is
     * tapped.
     */
    public ImageSourceType badgeTip;
    /**
     * False by default. initViews sets it from the merchant's bank account, and it selects account
     * wording over card wording.
     */
    public boolean isPublicAccount;
    public Map<String, String> extraParams;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BankcardManageFragment() {}

    public static BankcardManageFragment newInstance() {
        BankcardManageFragment fragment = new BankcardManageFragment();
        return fragment;
    }

    @Override
    public BankcardManagePresenter bindPresenter() {
        return new BankcardManagePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bankcard_manage_fragment, container, false);
    }



    /**
     * Observers are registered before initViews creates the loaders they use. LiveData dispatches
     * values only once the view lifecycle is started, which comes after this method returns.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        initViews();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so results of the add-card and change flows show up
        // when the user comes back.
        super.onResume();
        getPresenter().refreshAll();
    }

    private void bindClickListeners() {
        rlBankcardAdd.setOnClickListener(v -> {
            // The key is the user's phone, an underscore and a fixed suffix, so each user has a
            // separate entry. It is removed before either the add or the change flow starts.
            String key = UserManager.getInstance().getUserPhone().concat("_").concat("com.weltanix.cache.bankcard.latestSubmit");
            PreferenceStore.getDefault().remove(key);
            KeyValueStore.getInstance().putString("bankcard_add_card", "add_card");
            Map<String, Object> map = new HashMap<>();
            map.put("phone", UserManager.getInstance().getUser().admin.cellphone);
            map.put("from", "add_card");
            Router.getInstance().build("/app/page/bankcard/add").withParams(map).navigate(getHostContext());
            // Posting null to the badge LiveData makes observeAccountBadge hide the tip and stop.
            // badgeCode is then marked read and cleared so the same code is not marked again.
            if (accountBadgeViewModel != null) {
                if (!TextUtils.isEmpty(badgeCode)) {
                    accountBadgeViewModel.getBadgeLiveData("77849702-cd60-4b3d-8924-4a593fdccbfc").postValue(null);
                    accountBadgeViewModel.markBadgeRead(badgeCode);
                    badgeCode = null;
                }
                if (badgeTip != null) {
                    badgeTip.hide();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        llChangeAccount.setOnClickListener(v -> {
            String key = UserManager.getInstance().getUserPhone().concat("_").concat("com.weltanix.cache.bankcard.latestSubmit");
            PreferenceStore.getDefault().remove(key);
            // Without a resumable application, the pre-check runs with the current changeUrl, and
            // its outcome is handled by the getAllowChangeCard observer.
            if (latestApply != null && !TextUtils.isEmpty(latestApply.getApply_id())
                    && getPresenter().needsRefresh(latestApply)) {
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("isAdd", 0);
                dataMap.put("account", latestApply);
                Map<String, Object> map = new HashMap<>();
                map.put("data", dataMap);
                // Both routes receive {"data": {"isAdd": 0, "account": latestApply}}. A
                // process_status of 2 opens amount validation; any other value opens the
                // change-process page.
                if (latestApply.getProcess_status() == 2) {
                    Router.getInstance().build("wsweex://local/bankcard/amount/validation")
                            .withParams(map).navigate(getHostContext());
                } else {
                    Router.getInstance().build("wsweex://local/bankcard/change/process")
                            .withParams(map).navigate(getHostContext());
                }
            } else {
                viewModel.preCheckBankcard(getLoadingView(), changeUrl);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvAllCard.setOnClickListener(v -> {
            Router.getInstance().build("/app/page/bankcard/me").navigate(getHostContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvMorePromo.setOnClickListener(v -> {
            Router.getInstance().build("wsweex://local/bankcard/activity").navigate(getHostContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initViews() {
        // Reads the merchant's bank account from the cached user. isPublicAccount stays false when
        // there is no account.
        BankAccount bankAccount = UserManager.getInstance().getUser().merchant.bank_account;
        if (bankAccount != null) {
            isPublicAccount = bankAccount.isPublic();
        }
        // Public accounts get "bank account" titles; all other cases get "bank card" titles.
        getToolbar().setTitle(isPublicAccount ? "银行账户管理": "银行卡管理");
        tvBankcardAdd.setText(isPublicAccount ? "添加银行账户": "添加银行卡");
        setupArcBackground();
        styleMarqueeViews();
        observeAccountBadge();

        SparseArray<RecyclerItemType> brandArray = new SparseArray<>();
        brandArray.put(0, new RecyclerItemType(R.layout.bankcard_manage_item,
                BankcardManageViewHolder.class));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityCompact());
        rvBankcardManage.setLayoutManager(layoutManager);

        MultiListenerRefreshStrategy refreshStrategy = new MultiListenerRefreshStrategy<BankcardManageModel.RecordsBean>();
        SwipeRefreshController<BankcardManageModel.RecordsBean> loader = new SwipeRefreshController<>(getContext(), srlBankcardManage, refreshStrategy, 10);
        bankcardListLoader = loader;
        BankcardManageAdapter adapter = new BankcardManageAdapter(bankcardListLoader, brandArray);
        rvBankcardManage.setAdapter(adapter);
        // negative bottom offset lets the cards overlap each other
        rvBankcardManage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The offset is in raw pixels and applies to every item, the last one included, so
                // the overlap grows or shrinks with screen density.
                outRect.bottom = -60;
            }
        });

        srlBankcardManage.setRecyclerView(rvBankcardManage);
        // Pull-to-refresh reloads only the card list through the presenter. The promotion loader
        // gets no refresh listener here.
        bankcardListLoader.setOnRefreshListener(() -> getPresenter().loadList(), null);
        bankcardListLoader.bindContainer(rlBankcardManage, null);
        bankcardListLoader.start();


        SparseArray<RecyclerItemType> promoArray = new SparseArray<>();
        promoArray.put(0, new RecyclerItemType(R.layout.bank_promo_item,
                BankPromoViewHolder.class));
        rvBankPromo.setLayoutManager(new LinearLayoutManager(getActivityCompact()));
        rvBankPromo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1-pixel bottom gap to each item whose position is below itemCount - 2.
                // With 3 items only position 0 gets it; with 2 items none do.
                if (parent.getChildPosition(view) < parent.getAdapter().getItemCount() - 2) {
                    outRect.set(0,0,0,1);
                }
            }
        });

        // Attached to the same pull layout as the card loader, so one pull layout serves both
        // lists.
        SwipeRefreshController<Content.Record> loaderPromo = new SwipeRefreshController<>(getContext(), srlBankcardManage, new MultiListenerRefreshStrategy<Content.Record>(), 10);
        promoLoader = loaderPromo;
        BankPromoAdapter promoAdapter = new BankPromoAdapter(promoLoader, promoArray);
        rvBankPromo.setAdapter(promoAdapter);

        // Initial load for the whole screen, triggered once per view creation; onResume triggers
        // refreshAll as well.
        getPresenter().loadWithPullLayout(null, srlBankcardManage);
    }

    /**
     * Fills the arc container's background with a black circle whose lowest point touches the
     * bottom centre of the view.
     */
    private void setupArcBackground() {
        Shape mDrawable = new Shape() {
            private final int color = Color.BLACK;

            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(color);
                paint.setAntiAlias(true);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setDither(true);

                final float height = getHeight();
                final float width = getWidth();
                // calculate the radius
                final float d = 2f * height;
                final float e = width * width;
                final float f = 4f * height;
                // Worked example: width 1080 and height 100 give radius (1166400 + 200) / 400 =
                // 2916.5.
                final float radius = (e + d) / f;

                // draw the circle that will overlap the bottom of the view
                final float x = width / 2;
                // The centre sits at y = height - radius, so y + radius equals the height. With
                // the example, the centre is (540, -2816.5), the arc touches y = 100 at the centre
                // and rises to about y = 49.6 at both side edges.
                final float y = height - radius;
                canvas.drawCircle(x, y, radius, paint);
            }
        };
        bgArc.setBackground(new ShapeDrawable(mDrawable));
    }

    private void observeAccountBadge() {
        // Works only while a MainActivity instance is on the activity stack. The badge view model
        // comes from that activity's provider, so it is shared with the main screen.
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (mainActivity != null) {
            accountBadgeViewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
            // Every emission first hides the previous tip. A null value ends there; otherwise the
            // display is tracked and a new tip is attached to the toolbar's right text, offset by
            // -12dp and -5dp.
            accountBadgeViewModel.getBadgeLiveData("77849702-cd60-4b3d-8924-4a593fdccbfc").observe(getViewLifecycleOwner(), badge -> {
                if (badgeTip != null) {
                    badgeTip.hide();
                }
                if (badge == null) {
                    return;
                }
                EventTracker.trackRedSpotDisplay(badge);
                badgeCode = badge.getCode();
                badgeTip = new ImageSourceType(badgeCode, 1, BadgeLevels.minLevel);
                badgeTip.attachTo(getToolbar().getTvRight(), 1,
                        new Point(ScreenUtil.dipToPxInt(getContext(), -12), ScreenUtil.dipToPxInt(getContext(), -5)));
                badgeTip.refresh();
            });
        }
    }

    /**
     * Fixed icon and colour styling only. Whether the marquee bar shows is decided later by
     * showMarquee.
     */
    private void styleMarqueeViews() {
        mIvClose.setImageResource(R.mipmap.arrow_right_d3b169);
        mMarqueecontainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cfe));
        mIvInfo.setImageResource(R.mipmap.ic_warn_yellow);
        mIvInfo.setVisibility(View.VISIBLE);
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(BankcardManageViewModel.class);
        viewModel.getAllowChangeTypes().observe(getViewLifecycleOwner(), allowChangeTypesResult -> {
            allowChangeTypes = allowChangeTypesResult;
            if (allowChangeTypesResult != null) {
                // The licence type and legal person name go into the BankcardChangeState
                // singleton, where later change pages can read them.
                BankcardChangeState.getInstance().setLicenseType(allowChangeTypes.getLicense_type());
                BankcardChangeState.getInstance().setLegalPersonName(allowChangeTypes.getLegal_person_name());
            }
            // The title shows only when allow_change is true and the types array is non-empty.
            // Otherwise both the title and the status label are hidden.
            if (allowChangeTypesResult != null && allowChangeTypesResult.isAllow_change()
                    && allowChangeTypesResult.getTypes() != null && allowChangeTypesResult.getTypes().length != 0) {
                tvChangeTitle.setVisibility(View.VISIBLE);
                String changeUrl;
                // The first type alone decides the route. For example, types [11, 2] lead to the
                // ID-input page with the xiaowei title, and types [2, 11] lead to the enterprise
                // page.
                if (allowChangeTypesResult.getTypes()[0] == Integer.valueOf("11").intValue()) {
                    tvChangeTitle.setText(R.string.change_account_type_xiaowei);
                    changeUrl = "wsweex://local/bankcard/ID/input";
                } else {
                    tvChangeTitle.setText(R.string.change_account_type);
                    changeUrl = "wsweex://local/bankcard/change/enterprise";
                }

                // A local variable shadows the field while the route is built. Only the final URL,
                // with its JSON "data" parameter, is stored in the field.
                changeUrl = UrlUtil.appendParam(changeUrl, "data", GsonHelper.toJson(allowChangeTypesResult));
                this.changeUrl = changeUrl;

            } else {
                tvChangeTitle.setVisibility(View.GONE);
                tvChangeStatus.setVisibility(View.GONE);
            }
        });
        viewModel.getAllowChangeCard().observe(getViewLifecycleOwner(), allowChangeCardResult -> {
            // Dispatches on the pre-check code. 11000 opens the change page directly, 11017 asks
            // for verification, and 10008 confirms before opening the change page. Any other code
            // shows the server message with a single dismiss button.
            String code = allowChangeCardResult.getCode();
            switch (code) {
                case "11000":
                    openChangePage(allowChangeCardResult);
                    break;
                case "11017":
                    showVerifyDialog(getActivityCompact(), allowChangeCardResult);
                    break;
                case "10008":
                    showFillAmountDialog(getActivityCompact(), allowChangeCardResult);
                    break;
                default:
                    showKnowDialog(getActivityCompact(), allowChangeCardResult);
                    break;
            }
        });
        viewModel.getLatestApply().observe(getViewLifecycleOwner(), latestApplyResult -> {
            this.latestApply = latestApplyResult;
            // Without an application id the status label is hidden and the rest is skipped.
            // latestApply is still stored, and the click handler then treats it as not resumable.
            if (latestApplyResult.getApply_id() == null) {
                tvChangeStatus.setVisibility(View.GONE);
                return;
            }
            int changeType = latestApplyResult.getChange_type();
            // Visibility depends only on needsRefresh. The text and colour below are chosen
            // separately.
            tvChangeStatus.setVisibility(getPresenter().needsRefresh(latestApplyResult) ? View.VISIBLE: View.GONE);

            // Precedence: change_type 1 with process_status 2 shows the fill-amount text, status 0
            // to 3 shows in progress, and status 21 or 22 shows failure. Any other status keeps
            // the previous text and styling.
            if (changeType == 1
                    && latestApplyResult.getProcess_status() == 2) {
                tvChangeStatus.setText(R.string.change_account_type_to_fill_amount);
                tvChangeStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.cda));
                tvChangeStatus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_2_cda));
            } else if (latestApplyResult.getStatus() == 0
                    || latestApplyResult.getStatus() == 1
                    || latestApplyResult.getStatus() == 2
                    || latestApplyResult.getStatus() == 3) {
                tvChangeStatus.setText(R.string.change_account_type_inprogress);
                tvChangeStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.cda));
                tvChangeStatus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_2_cda));
            } else if (latestApplyResult.getStatus() == 21
                    || latestApplyResult.getStatus() == 22) {
                tvChangeStatus.setText(R.string.change_account_type_fail);
                tvChangeStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.ca4));
                tvChangeStatus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_radius_2_ca4));
            }
        });
        viewModel.getTopTextLinks().observe(getViewLifecycleOwner(), data -> {
            showMarquee(data);
        });
        viewModel.getPromoRecords().observe(getViewLifecycleOwner(), records -> {
            // A null list leaves the section as it was, and an empty list hides it. For example,
            // five records show records 0 to 2 plus the "more" link.
            if (records != null) {
                if (records.size() > 0) {
                    llBankPromo.setVisibility(View.VISIBLE);
                    if (records.size() > 3) {
                        promoLoader.setData(records.subList(0, 3));
                        tvMorePromo.setVisibility(View.VISIBLE);
                    } else {
                        promoLoader.setData(records);
                        tvMorePromo.setVisibility(View.GONE);
                    }
                } else {
                    llBankPromo.setVisibility(View.GONE);
                }
            }
        });
        viewModel.getBankcardRecords().observe(getViewLifecycleOwner(), list -> {
            // The row is shown first and hidden again only for an empty list. More than three
            // cards show the first three plus the "all cards" link; one to three cards show all of
            // them.
            llChangeAccount.setVisibility(View.VISIBLE);
            if (list.size() > 3) {
                bankcardListLoader.setData(list.subList(0, 3));
                tvAllCard.setVisibility(View.VISIBLE);
            } else if (list.size() > 0) {
                tvAllCard.setVisibility(View.GONE);
                bankcardListLoader.setData(list);
            } else {
                llChangeAccount.setVisibility(View.GONE);
                bankcardListLoader.clear();
            }
        });
    }

    private void showMarquee(List<Content.Record> contents) {
        Content.Record record = null;
        if (contents != null) {
            for (Content.Record content : contents) {
                long now = System.currentTimeMillis();
                // Takes the first record whose window contains the current time, with online
                // inclusive and offline exclusive. Online 1000 and offline 2000 match at now 1999
                // but not at now 2000.
                if (content.getOnline_date() <= now && now < content.getOffline_date()) {
                    record = content;
                    break;
                }
            }
        }

        if (record != null) {
            String title = null;
            Map<String,String> extra = record.getExtra();
            // The "title" extra wins, falling back to the record title when it is empty. When the
            // key is absent the title stays null, and the marquee text is set to null.
            if (extra.containsKey("title")) {
                title = extra.get("title");
                if (TextUtils.isEmpty(title)) {
                    title = record.getTitle();
                }
            }
            mMvContent.setText(title);
            String jump = record.getJump_url();
            // The final true flag marks this call as the exposure event; the click handler sends
            // the same event with false.
            EventTracker.trackPublicOpFieldEvent("cardwallet_top_textlink", title, jump, record.getPcid(),true);

            // The bar is clickable, and the arrow shown, only when the record is linked and has a
            // non-empty jump URL. Otherwise any earlier listener is removed.
            if (!record.is_linked() || TextUtils.isEmpty(jump)) {
                mMarqueecontainer.setOnClickListener(null);
                mIvClose.setVisibility(View.GONE);
            } else {
                mIvClose.setVisibility(View.VISIBLE);
                final String capturedTitle = title;
                final Content.Record capturedRecord = record;
                mMarqueecontainer.setOnClickListener(v -> {
                    EventTracker.trackPublicOpFieldEvent("cardwallet_top_textlink", capturedTitle, jump, capturedRecord.getPcid(), false);
                    Router.getInstance().build(jump).navigate(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            mMarqueecontainer.setVisibility(View.VISIBLE);
        } else {
            mMarqueecontainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the 11000 outcome and the fill-amount dialog's confirm button, so both lead to the
     * same page and payload.
     */
    private void openChangePage(AllowChangeCardResult allowChangeCardResult) {
        Map<String, Object> innerMap = new HashMap<>();
        innerMap.put("url", allowChangeCardResult.getH5_url());
        if (allowChangeTypes != null) {
            // putAll runs after "url" is set, so a field of the same name in allowChangeTypes
            // replaces the H5 URL.
            innerMap.putAll(ReflectUtils.toFieldMap(allowChangeTypes));
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("data", innerMap);
        int changeTypeLegal;
        try {
            changeTypeLegal = Integer.parseInt("11");
        } catch (NumberFormatException e) {
            changeTypeLegal = -1;
            AppLog.error("ChangeType parse exception");
        }
        // A first type of 11 leads to the tips page. Any other type, or a null allowChangeTypes,
        // leads to the enterprise change page.
        String url = allowChangeTypes != null && allowChangeTypes.getTypes()[0] == changeTypeLegal
                ? "wsweex://local/bankcard/weitips": "wsweex://local/bankcard/change/enterprise";
        Router.getInstance().build(url).withParams(map)
                .navigate(getHostContext());
    }

    private void showVerifyDialog(Context context, AllowChangeCardResult allowChangeCardResult) {
        CancelDialog dialog = new CancelDialog(context);
        dialog.setMessage(allowChangeCardResult.getMessage())
                .setPositiveButton("立即验证", v -> {
                    String url = allowChangeCardResult.getH5_url();
                    // The H5 URL is opened with its tmRedirectUrl query parameter removed, and the
                    // route is navigated without a context.
                    Router.getInstance().build(StringUtils.removeQueryParam(url,"tmRedirectUrl")).navigate();
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).show();
    }

    /**
     * Only shows the server message; the button just dismisses the dialog.
     */
    private void showKnowDialog(Context context, AllowChangeCardResult allowChangeCardResult) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(allowChangeCardResult.getMessage())
                .setPositiveButton("我知道了", v -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        dialog.show();
    }

    private void showFillAmountDialog(Context context, AllowChangeCardResult allowChangeCardResult) {
        // Confirming continues exactly like the 11000 outcome, through openChangePage.
        CancelDialog dialog = new CancelDialog(context);
        dialog.setMessage(allowChangeCardResult.getMessage())
                .setPositiveButton("确认", v -> {
                    openChangePage(allowChangeCardResult);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).show();
    }

    /**
     * Lets callers outside the fragment reach the pull layout that both loaders share.
     */
    public SwipeWithRecyclerViewPullLayout getSrlBankcardManage() {
        return srlBankcardManage;
    }
}
