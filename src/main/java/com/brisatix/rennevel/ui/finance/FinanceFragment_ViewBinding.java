/*
 * Binds the views of a FinanceFragment's inflated layout to the fragment's fields by id, and
 * clears them again. The constructor looks up each id in the given root view and assigns the
 * result to the matching field, failing at once if a view is missing or has the wrong type. Unbind
 * later sets the same fields back to null. One instance serves one bind and unbind cycle: the
 * target reference is dropped on the first unbind, so unbind may run only once.
 */
package com.brisatix.rennevel.ui.finance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.pull.swipe.SwipeOnlyPullLayout;
import com.brisatix.rennevel.widget.ad.AdPager;

import butterknife.internal.Utils;

public class FinanceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields receive the views. It is set by the constructor and nulled by
   * unbind, which uses that null to detect a second call.
   */
  public FinanceFragment target;

  /**
   * Must run on the UI thread after the fragment's layout is inflated into source. Each lookup
   * searches source's hierarchy. A missing id, or a view whose class does not match, throws
   * IllegalStateException with the quoted field description in its message, so the layout and
   * these ids must change together.
   */
  @UiThread
  public FinanceFragment_ViewBinding(FinanceFragment target, View source) {
    this.target = target;

    // Plain findRequiredView returns an untyped View, so this field accepts whatever view carries
    // the id, with no class check.
    target.mFinanceNotice = Utils.findRequiredView(source, R.id.inc_finance_notice, "field 'mFinanceNotice'");
    target.tvFinanceBalance = Utils.findRequiredViewAsType(source, R.id.finance_balance, "field 'tvFinanceBalance'", TextView.class);
    target.mTvFinanceLastIncome = Utils.findRequiredViewAsType(source, R.id.tv_finance_last_income, "field 'mTvFinanceLastIncome'", TextView.class);
    target.mTvFinanceLatestIncomeInfo = Utils.findRequiredViewAsType(source, R.id.tv_finance_latest_income_info, "field 'mTvFinanceLatestIncomeInfo'", TextView.class);
    // The class argument, not the id prefix, decides the check: the view at this rl_ id must be a
    // LinearLayout, or binding throws.
    target.mRlFinanceLastIncome = Utils.findRequiredViewAsType(source, R.id.rl_finance_last_income, "field 'mRlFinanceLastIncome'", LinearLayout.class);
    target.mTvFinanceTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_finance_total_income, "field 'mTvFinanceTotalIncome'", TextView.class);
    target.mRlFinanceTotalIncome = Utils.findRequiredViewAsType(source, R.id.rl_finance_total_income, "field 'mRlFinanceTotalIncome'", LinearLayout.class);
    target.mTvFinanceAnnualRate = Utils.findRequiredViewAsType(source, R.id.tv_finance_annual_rate, "field 'mTvFinanceAnnualRate'", TextView.class);
    target.mRlFinanceAnnualRate = Utils.findRequiredViewAsType(source, R.id.rl_finance_annual_rate, "field 'mRlFinanceAnnualRate'", LinearLayout.class);
    // AdPager and the point group beside it are project widgets, and the views at these ids must
    // be of these exact classes or subclasses of them.
    target.adPagerFinance = Utils.findRequiredViewAsType(source, R.id.ad_finance, "field 'adPagerFinance'", AdPager.class);
    target.llFinanceAdPointGroup = Utils.findRequiredViewAsType(source, R.id.ad_finance_point_group, "field 'llFinanceAdPointGroup'", LinearLayout.class);
    target.rlFinanceAd = Utils.findRequiredViewAsType(source, R.id.rl_ad_finance, "field 'rlFinanceAd'", RelativeLayout.class);
    target.mTvAutoTitle = Utils.findRequiredViewAsType(source, R.id.tv_auto_title, "field 'mTvAutoTitle'", TextView.class);
    target.mTvAutoText = Utils.findRequiredViewAsType(source, R.id.tv_auto_text, "field 'mTvAutoText'", TextView.class);
    // Bound only as ViewGroup, so any container type at these two ids passes the check, and the
    // layout can switch container kinds without changing this binding.
    target.rlFinanceAutoEnabled = Utils.findRequiredViewAsType(source, R.id.rl_finance_auto_enabled, "field 'rlFinanceAutoEnabled'", ViewGroup.class);
    target.mLlFinanceAutoLayout = Utils.findRequiredViewAsType(source, R.id.rl_finance_auto_layout, "field 'mLlFinanceAutoLayout'", ViewGroup.class);
    // The pull-to-refresh container, whose view must be a SwipeOnlyPullLayout or a subclass of it.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeOnlyPullLayout.class);
    target.mTvFinanceIn = Utils.findRequiredViewAsType(source, R.id.tv_finance_in, "field 'mTvFinanceIn'", TextView.class);
    target.mTvFinanceOut = Utils.findRequiredViewAsType(source, R.id.tv_finance_out, "field 'mTvFinanceOut'", TextView.class);
    target.tvFinanceInPurchase = Utils.findRequiredViewAsType(source, R.id.finance_in_purchase, "field 'tvFinanceInPurchase'", TextView.class);
    // The experience, rate and service blocks each bind a container plus its child views. Every id
    // is still searched from source, so a child id repeated elsewhere in the layout would resolve
    // to whichever match is found first.
    target.incFinanceExperience = Utils.findRequiredViewAsType(source, R.id.inc_finance_experience, "field 'incFinanceExperience'", ViewGroup.class);
    target.tvFinanceExperienceName = Utils.findRequiredViewAsType(source, R.id.tv_finance_experience_name, "field 'tvFinanceExperienceName'", TextView.class);
    target.tvFinanceExperienceAmount = Utils.findRequiredViewAsType(source, R.id.tv_finance_experience_amount, "field 'tvFinanceExperienceAmount'", TextView.class);
    target.tvFinanceExperienceIncome = Utils.findRequiredViewAsType(source, R.id.tv_finance_experience_income, "field 'tvFinanceExperienceIncome'", TextView.class);
    target.ivFinanceExperienceTip = Utils.findRequiredViewAsType(source, R.id.iv_finance_experience_tip, "field 'ivFinanceExperienceTip'", ImageView.class);
    target.incFinanceRate = Utils.findRequiredViewAsType(source, R.id.inc_finance_rate, "field 'incFinanceRate'", ViewGroup.class);
    target.tvFinanceRateName = Utils.findRequiredViewAsType(source, R.id.tv_finance_rate_name, "field 'tvFinanceRateName'", TextView.class);
    target.tvFinanceRateAmount = Utils.findRequiredViewAsType(source, R.id.tv_finance_rate_amount, "field 'tvFinanceRateAmount'", TextView.class);
    target.tvFinanceRateIncome = Utils.findRequiredViewAsType(source, R.id.tv_finance_rate_income, "field 'tvFinanceRateIncome'", TextView.class);
    target.ivFinanceRateTip = Utils.findRequiredViewAsType(source, R.id.iv_finance_rate_tip, "field 'ivFinanceRateTip'", ImageView.class);
    target.incFinanceService = Utils.findRequiredViewAsType(source, R.id.inc_finance_service, "field 'incFinanceService'", ViewGroup.class);
    // Fields are assigned in order, so if any lookup above throws, the fields after it keep their
    // previous values.
    target.rvFinanceService = Utils.findRequiredViewAsType(source, R.id.rv_finance_service, "field 'rvFinanceService'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the fragment once unbind returns.
    this.target = null;

    // Every field assigned in the constructor is nulled here, which drops the fragment's
    // references to the old views while the fragment object itself lives on. Any new field must be
    // added in both places.
    target.mFinanceNotice = null;
    target.tvFinanceBalance = null;
    target.mTvFinanceLastIncome = null;
    target.mTvFinanceLatestIncomeInfo = null;
    target.mRlFinanceLastIncome = null;
    target.mTvFinanceTotalIncome = null;
    target.mRlFinanceTotalIncome = null;
    target.mTvFinanceAnnualRate = null;
    target.mRlFinanceAnnualRate = null;
    target.adPagerFinance = null;
    target.llFinanceAdPointGroup = null;
    target.rlFinanceAd = null;
    target.mTvAutoTitle = null;
    target.mTvAutoText = null;
    target.rlFinanceAutoEnabled = null;
    target.mLlFinanceAutoLayout = null;
    target.mRefreshLayout = null;
    target.mTvFinanceIn = null;
    target.mTvFinanceOut = null;
    target.tvFinanceInPurchase = null;
    target.incFinanceExperience = null;
    target.tvFinanceExperienceName = null;
    target.tvFinanceExperienceAmount = null;
    target.tvFinanceExperienceIncome = null;
    target.ivFinanceExperienceTip = null;
    target.incFinanceRate = null;
    target.tvFinanceRateName = null;
    target.tvFinanceRateAmount = null;
    target.tvFinanceRateIncome = null;
    target.ivFinanceRateTip = null;
    target.incFinanceService = null;
    target.rvFinanceService = null;
  }
}
