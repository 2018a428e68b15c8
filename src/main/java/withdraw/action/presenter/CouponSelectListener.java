/*
 * Handles coupon picker callbacks for the withdraw fragment: a chosen coupon's sn is stored on the
 * fragment, the tip line and coupon view are refreshed, and the fee is reloaded for that sn.
 * Errors appear as a short toast.
 */
package withdraw.action.presenter;

import android.text.TextUtils;

import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionFragment;

import java.util.Map;

import app.coupon.CouponListener;
import app.display.ToastManager;

public class CouponSelectListener implements CouponListener<Map<String, String>> {
    public final WithdrawActionFragment fragment;

    public CouponSelectListener(WithdrawActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponClose(Object o) {

    }

    @Override
    public void onCouponError(String errorMessage) {
        ToastManager.getInstance().showShortText(errorMessage);
    }

    @Override
    public void onCouponShow() {
    }

    @Override
    public void onCouponSelect(Map<String, String> params) {
        // A null or empty map clears the selection by storing an empty sn.
        WithdrawActionFragment.setCouponSn(fragment, params == null || params.isEmpty() ? "" : params.get("couponSn"));
        // With no coupon chosen, the tip shows how many coupons the summary counts as usable;
        // otherwise it says one is chosen.
        fragment.tvWithdrawTip.setText(TextUtils.isEmpty(WithdrawActionFragment.getCouponSn(fragment)) ? WithdrawActionFragment.getCouponSummary(fragment).getTotal() + "张抵扣券可用" : "已选择一张抵扣券");
        WithdrawActionFragment.refreshCouponView(fragment);
        WithdrawActionFragment.getViewModel(fragment).loadFee(fragment.getLoadingView(), 0, WithdrawActionFragment.getCouponSn(fragment));
    }
}
