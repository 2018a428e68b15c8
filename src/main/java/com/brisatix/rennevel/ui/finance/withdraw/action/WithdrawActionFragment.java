package com.brisatix.rennevel.ui.finance.withdraw.action;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brisatix.ui.widget.WTTView;

import withdraw.action.presenter.BankCardEntry;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.http.model.WithdrawMode;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0Coupons;

import java.util.List;

import app.util2.NumberUtils;
import withdraw.action.presenter.WithdrawActionPresenter;

/**
 * Withdraw action page: WithdrawActionPresenter runs the withdraw flow (allow check, advice,
 * confirm dialog, withdraw); this page holds the amount typed, the withdraw button, the chosen
 * coupon and its tip line.
 */
public class WithdrawActionFragment extends BaseRenneVelFragment<WithdrawActionPresenter> {

    /** "N张抵扣券可用" or "已选择一张抵扣券". */
    public TextView tvWithdrawTip;
    /** The amount in yuan; each change loads its fee. */
    public EditText etAmount;
    /** The settlement card's row. */
    public WTTView bankCardView;
    /** Starts the withdraw of the amount typed. */
    public TextView tvWithdraw;
    /** Serial of the chosen coupon; "" when none is chosen. */
    public String couponSn = "";
    public WithdrawActionViewModel viewModel;
    public AppPlaceHolder confirmPlaceholder;
    public Content.Record banner;

    public static WithdrawActionFragment newInstance() {
        return new WithdrawActionFragment();
    }

    @Override
    public WithdrawActionPresenter bindPresenter() {
        return new WithdrawActionPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tvWithdrawTip = new TextView(inflater.getContext());
        tvWithdrawTip.setVisibility(View.GONE);
        root.addView(tvWithdrawTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bankCardView = new WTTView(inflater.getContext());
        root.addView(bankCardView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        etAmount = new EditText(inflater.getContext());
        etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etAmount.setHint("提现金额");
        root.addView(etAmount, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvWithdraw = new TextView(inflater.getContext());
        tvWithdraw.setText("提现");
        root.addView(tvWithdraw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = getViewModelProvider().get(WithdrawActionViewModel.class);
        viewModel.getCouponSummary().observe(getViewLifecycleOwner(), summary -> refreshCouponView(this));
        // "全部提现": the largest amount runs through the same flow as a typed amount.
        viewModel.getMaxAmount().observe(getViewLifecycleOwner(), max -> {
            WithdrawActionPresenter presenter = getPresenter();
            presenter.startWithdraw(NumberUtils.centsToYuanString(max), presenter.withdrawType,
                    WithdrawActionPresenter.getBankCardSn(presenter), WithdrawActionPresenter.getFeeAmount(presenter));
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text ending in "." is skipped while the decimal part is still being typed.
                if (s.length() != 0 && !s.toString().endsWith(".")) {
                    getPresenter().updateAmount(s.toString());
                }
            }
        });
        // The mode, card and fee are those the view model loaded.
        tvWithdraw.setOnClickListener(v -> {
            Long fee = getViewModel(this).getFee().getValue();
            BankcardManageModel.RecordsBean card = getViewModel(this).getSelectedBankcard().getValue();
            getPresenter().startWithdraw(etAmount.getText().toString(), getWithdrawMode(this),
                    card == null ? null : card.getId(), fee == null ? null : fee / 100.0);
        });
        // The settlement card's row; a tap opens the card selection unless the mode keeps the card.
        new BankCardEntry(this, bankCardView) {
            @Override
            public int getMode() {
                return getWithdrawMode(WithdrawActionFragment.this);
            }
        }.bindBankAccount();
        getPresenter().onPageReady(getLoadingView());
    }

    /**
     * The first enabled mode of those the merchant has; mode 2 while none is loaded, as the
     * withdraw button's binder sends with no mode selected.
     */
    public static int getWithdrawMode(WithdrawActionFragment fragment) {
        List<WithdrawMode> modes = getViewModel(fragment).getWithdrawModes().getValue();
        if (modes != null) {
            for (WithdrawMode mode : modes) {
                if (mode.isEnabled()) {
                    return mode.getType();
                }
            }
        }
        return 2;
    }

    public void showConfirmPlaceholder(AppPlaceHolder placeHolder) {
        confirmPlaceholder = placeHolder;
    }

    public void showBanner(Content.Record record) {
        banner = record;
    }

    /**
     * A page opened with request code 4097 came back: the balance and fee are loaded again.
     */
    public void onActivityResultReceived() {
        getPresenter().refreshWithdraw();
    }

    public static void setCouponSn(WithdrawActionFragment fragment, String couponSn) {
        fragment.couponSn = couponSn == null ? "" : couponSn;
    }

    public static String getCouponSn(WithdrawActionFragment fragment) {
        return fragment.couponSn;
    }

    /**
     * The usable coupons; an empty summary before they are loaded.
     */
    public static D0Coupons.Data getCouponSummary(WithdrawActionFragment fragment) {
        D0Coupons.Data summary = getViewModel(fragment).getCouponSummary().getValue();
        return summary == null ? new D0Coupons.Data() : summary;
    }

    public static WithdrawActionViewModel getViewModel(WithdrawActionFragment fragment) {
        if (fragment.viewModel == null) {
            fragment.viewModel = fragment.getViewModelProvider().get(WithdrawActionViewModel.class);
        }
        return fragment.viewModel;
    }

    /**
     * The tip line shows the chosen coupon, else the count of usable ones, and hides when there
     * are none.
     */
    public static void refreshCouponView(WithdrawActionFragment fragment) {
        if (fragment.tvWithdrawTip == null) {
            return;
        }
        int total = getCouponSummary(fragment).getTotal();
        boolean chosen = !TextUtils.isEmpty(fragment.couponSn);
        fragment.tvWithdrawTip.setText(chosen ? "已选择一张抵扣券" : total + "张抵扣券可用");
        fragment.tvWithdrawTip.setVisibility(chosen || total > 0 ? View.VISIBLE : View.GONE);
    }
}
