package com.brisatix.coupon;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import app.bridge.NotificationCenter;
import app.device.ui.ActivityStack;
import app.bridge.ResultCallback;
import app.coupon.CouponDataSource;
import app.coupon.CouponListener;
import o.e0.l.d0.coupon.CouponListPlugin;

/**
 * Shows the usable-coupon page: the data source turns the caller's parameters into the page's
 * title and address, then CouponActivity opens with them ("couponTitle", "couponUrl"). The page's
 * close (its back key or title bar, posted as "com.SQB.notification.coupon.transfer.close" when
 * the page itself doesn't listen) closes it and reaches the listener.
 */
public class CouponManager {

    public static final String NOTIFICATION_CLOSE = "com.SQB.notification.coupon.transfer.close";
    public static final String INSTANCE_ID = "coupon";

    private static CouponManager instance;

    public CouponDataSource dataSource = new CouponListPlugin();
    public CouponListener listener;
    public Map<String, Object> requestData;
    public boolean watching;

    public static synchronized CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    public void setDataSource(CouponDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * fromWeb: the first commit's only caller (the web page's coupon.sShowCoupon) passes true.
     */
    public <T> void showCoupon(final Activity activity, final Map<String, Object> params, boolean fromWeb,
                               final CouponListener<T> couponListener) {
        dataSource.fetch(params, new CouponDataSource.Callback() {
            @Override
            public void onResult(String title, String url) {
                listener = couponListener;
                requestData = params;
                watchPage();
                Intent intent = new Intent(activity, CouponActivity.class);
                intent.putExtra("couponTitle", title);
                intent.putExtra("couponUrl", url);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                couponListener.onCouponShow();
            }

            @Override
            public void onError(String message) {
                couponListener.onCouponError(message);
            }
        });
    }

    private void watchPage() {
        if (watching) {
            return;
        }
        watching = true;
        NotificationCenter.getInstance().registerNativeNotification(INSTANCE_ID, NOTIFICATION_CLOSE, new ResultCallback<Object>() {
            @Override
            public void handleResult(Object result) {
                CouponActivity activity = (CouponActivity) ActivityStack.getInstance().getActivity(CouponActivity.class);
                if (activity != null && !activity.isFinishing()) {
                    activity.closeCouponPage();
                }
                if (listener != null) {
                    listener.onCouponClose(requestData);
                }
            }
        });
    }
}
