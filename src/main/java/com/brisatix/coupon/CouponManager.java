package com.brisatix.coupon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.bridge.NotificationCenter;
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
    public WeakReference<CouponActivity> page;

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
                watchPage(activity.getApplication());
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

    private void watchPage(Application application) {
        if (page != null) {
            return;
        }
        page = new WeakReference<>(null);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof CouponActivity) {
                    page = new WeakReference<>((CouponActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        NotificationCenter.getInstance().registerNativeNotification(INSTANCE_ID, NOTIFICATION_CLOSE, new ResultCallback<Object>() {
            @Override
            public void handleResult(Object result) {
                CouponActivity activity = page.get();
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
