/*
 * Finance overview page. onViewCreated observes the presenter's FinanceViewModel with the view
 * lifecycle: the fund balance, in cents, and the latest income fill their TextViews. Refreshing is
 * started once when the view is created and again on every pull, both through the presenter's
 * refresh, which receives the pull layout. showQuestion and showQuestionError only store what they
 * are given, in question and questionState.
 */
package com.brisatix.rennevel.ui.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.finance.FinanceQuestionIsDisplay;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.pull.swipe.SwipeOnlyPullLayout;
import com.brisatix.rennevel.widget.ad.AdPager;

import app.finance.ui.FinancePresenter;
import app.util2.NumberUtils;

/**
 * The finance overview (/page/finance, in FinanceActivity): the views its binding
 * (FinanceFragment_ViewBinding) finds, filled from FinancePresenter's FinanceViewModel; a pull
 * refreshes.
 */
public class FinanceFragment extends BaseRenneVelFragment<FinancePresenter> {

    /**
     * Not assigned in this class; the code here needs tvFinanceBalance, mTvFinanceLastIncome,
     * mTvFinanceLatestIncomeInfo and mRefreshLayout to be set before onViewCreated uses them.
     */
    public View mFinanceNotice;
    public TextView tvFinanceBalance;
    public TextView mTvFinanceLastIncome;
    public TextView mTvFinanceLatestIncomeInfo;
    public LinearLayout mRlFinanceLastIncome;
    public TextView mTvFinanceTotalIncome;
    public LinearLayout mRlFinanceTotalIncome;
    public TextView mTvFinanceAnnualRate;
    public LinearLayout mRlFinanceAnnualRate;
    public AdPager adPagerFinance;
    public LinearLayout llFinanceAdPointGroup;
    public RelativeLayout rlFinanceAd;
    public TextView mTvAutoTitle;
    public TextView mTvAutoText;
    public ViewGroup rlFinanceAutoEnabled;
    public ViewGroup mLlFinanceAutoLayout;
    public SwipeOnlyPullLayout mRefreshLayout;
    public TextView mTvFinanceIn;
    public TextView mTvFinanceOut;
    public TextView tvFinanceInPurchase;
    public ViewGroup incFinanceExperience;
    public TextView tvFinanceExperienceName;
    public TextView tvFinanceExperienceAmount;
    public TextView tvFinanceExperienceIncome;
    public ImageView ivFinanceExperienceTip;
    public ViewGroup incFinanceRate;
    public TextView tvFinanceRateName;
    public TextView tvFinanceRateAmount;
    public TextView tvFinanceRateIncome;
    public ImageView ivFinanceRateTip;
    public ViewGroup incFinanceService;
    public RecyclerView rvFinanceService;

    /** The questionnaire answer last shown, and the question state after a failed ask. */
    public FinanceQuestionIsDisplay question;
    /**
     * Holds the state passed to showQuestionError; nothing else here reads it.
     */
    public int questionState;

    public static FinanceFragment newInstance() {
        return new FinanceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finance_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter owns the model, so its LiveData values outlive this view and are shown
        // again when the view is recreated.
        FinanceViewModel model = getPresenter().financeViewModel;
        // Observing with the view lifecycle owner drops these observers when the view is
        // destroyed, so a recreated view does not add duplicates. A null balance is shown as 0
        // cents.
        model.fundBalance.observe(getViewLifecycleOwner(), cents ->
                tvFinanceBalance.setText(NumberUtils.centsToYuanString(cents == null ? 0 : cents)));
        // A null income keeps whatever the two texts showed before.
        model.lastIncome.observe(getViewLifecycleOwner(), income -> {
            if (income != null) {
                mTvFinanceLastIncome.setText(income.getIncome_str());
                mTvFinanceLatestIncomeInfo.setText(income.getTitle());
            }
        });
        // The layout is passed along so the presenter has the pull view for the refresh it starts.
        mRefreshLayout.setOnRefreshListener(() -> getPresenter().refresh(mRefreshLayout));
        // Loads data on every view creation, not only on the first one.
        getPresenter().refresh(mRefreshLayout);
    }

    /**
     * Only stores the answer; nothing here shows it.
     */
    public void showQuestion(FinanceQuestionIsDisplay question) {
        this.question = question;
    }

    /**
     * Only stores the state; nothing here shows it.
     */
    public void showQuestionError(int questionState) {
        this.questionState = questionState;
    }
}
