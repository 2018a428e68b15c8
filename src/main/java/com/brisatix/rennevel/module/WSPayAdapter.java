/*
 * Payment entry point exposed as a module method that copies the request's camelCase keys to
 * snake_case ones, then walks a chain: runtime permissions, a location-service check, a remote
 * flag check, and finally either the scan page or the payment-code page. Each step calls the next
 * from its success callback, so the same params map and listener travel down the whole chain.
 * Denied permissions end in resultListener.onError. Reaching either page ends in onResponse(null)
 * as soon as navigation starts, not when payment completes. With location services off, the chain
 * stops at a dialog and the listener gets no result.
 */
package com.brisatix.rennevel.module;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brisatix.app.model.BrisatixError;

import java.util.Map;

import annotation.ModuleMethod;
import invoker.InvokerMarker;
import invoker.ResultListener2;
import app.bridge.PageHost;
import app.permission.PermissionHelper;
import app.device.DeviceInfo2;
import async.task.TaskRunner;
import app.base.ErrorObserver;
import app.presenter2.FlagCheckTask;
import app.util3.UpayHelper;
import app.core.navigation.router.Router;
import app.ui.dialog.CancelDialog;

/**
 * 扫码支付
 * description: 移动收款
 */

public class WSPayAdapter implements InvokerMarker {

    @ModuleMethod
    public static void pay(
            PageHost host,
            Map<String, Object> params,
            ResultListener2 resultListener
    ) {
        // The camelCase keys stay in the map and the snake_case copies are added beside them; a
        // missing source key puts null under the new key. Example: storeSn "S1" also yields
        // store_sn "S1". params must be mutable, since put on an unmodifiable map throws
        // UnsupportedOperationException.
        params.put("store_sn", params.get("storeSn"));
        params.put("total_amount", params.get("totalAmount"));
        params.put("client_sn", params.get("clientSn"));
        checkPermissions(host, params, resultListener);
    }

    /**
     * 权限检查
     */
    public static void checkPermissions(
            PageHost host,
            Map<String, Object> params,
            ResultListener2 resultListener
    ) {
        // Storage read and write, phone state, and coarse and fine location are requested together
        // under request code 5; being granted them is not enough, because the system location
        // switch is checked next.
        PermissionHelper.getInstance().requestPermissions(host.getContext(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                5, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        boolean mLocationEnabled = DeviceInfo2.isLocationEnabled(host.getContext());
                        if (!mLocationEnabled) {
                            showOpenLocationDialog(host);
                        } else {
                            collect(host, params, resultListener);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        // The listener may be null, so every path checks it before reporting.
                        if (resultListener != null) {
                            resultListener.onError(BrisatixError.apply("权限不足"));
                        }
                    }
                });
    }

    public static void collect(
            PageHost host,
            Map<String, Object> params,
            ResultListener2 resultListener
    ) {
        // The flag result picks the flow: true opens the scanner through bsc, and false opens the
        // payment-code page through csb. A failed check also goes to csb, so an error here never
        // reaches the listener.
        TaskRunner.direct().startTask(new FlagCheckTask(), new FlagCheckTask.Params(), new ErrorObserver<FlagCheckTask.Result>() {
            @Override
            public void onSuccess(FlagCheckTask.Result result) {
                if (result.getResponse().getResult()) {
                    bsc(host, params, resultListener);
                } else {
                    csb(host, params, resultListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                csb(host, params, resultListener);
            }
        });

    }

    /**
     * 打开收款码页面
     */
    public static void csb(PageHost host, Map<String, Object> params, ResultListener2 resultListener) {
        // The page result for request code 10012 is delivered to the host activity's
        // onActivityResult, not to this method, which is why the listener is answered immediately
        // below.
        Router.getInstance()
                .build("wsweex://local/csb/qrcode")
                .withParams(params)
                .navigateForResult(host.getActivityCompact(), 10012);

        // 直接认为收款成功
        if (resultListener != null) {
            resultListener.onResponse(null);
        }
    }

    /**
     * 启动主扫
     */
    public static void bsc(
            PageHost host,
            Map<String, Object> params,
            ResultListener2 resultListener
    ) {
        // Camera permission is asked for only on the scanner path and only after the earlier
        // permission step. UpayHelper.init() runs after it is granted and before the scan page
        // opens.
        PermissionHelper.getInstance().requestPermissions(
                host.getContext(),
                new String[]{Manifest.permission.CAMERA},
                2, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        UpayHelper.init();
                        Router.getInstance()
                                .build("/page/scan")
                                .withParams(params)
                                .navigateForResult(host.getActivityCompact(), 10000);
                        if (resultListener != null) {
                            resultListener.onResponse(null);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        if (resultListener != null) {
                            resultListener.onError(BrisatixError.apply("权限不足"));
                        }
                    }
                }
        );
    }

    /**
     * 开启定位dialog
     */
    public static void showOpenLocationDialog(final PageHost host) {
        String tips = "由于“易付通”不能检测到您的定位导致暂不能收款，请检查以下功能是否启用：\n\n1、请在“设置-隐私-定位服务”中开启定位服务；\n2、请在设置中将易付通的位置信息权限调整为“使用期间允许/始终允许”。";
        final SpannableString span = new SpannableString(tips);
        // The first 38 characters are drawn black and the rest grey. If tips is edited, recheck
        // that index: a span end beyond the text length makes setSpan throw.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 38, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final CancelDialog dialog = new CancelDialog(host.getActivityCompact());
        dialog.setMessage(span)
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Opens the system location settings with request code 10015; returning
                        // from there does not re-enter collect anywhere in this class.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        host.getActivityCompact().startActivityForResult(intent, 10015);
                    }
                })
                .setNegativeButton("再考虑下", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Declining finishes the host activity itself, not only the dialog.
                        host.getActivityCompact().finish();
                    }
                })
                .show();
    }

}
