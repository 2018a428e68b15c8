/*
 * Provides dialog-style bridge calls for web pages: a confirm box, toasts, an action sheet and two
 * manager-password prompts. Each static method reads options from the page's JSONObject, shows
 * native UI on the host activity and answers through the BridgeResponder, mostly from a click or
 * task callback. wToast and an empty action sheet reply at once instead. The password prompts run
 * CheckManagerPasswordUseCase through TaskRunner once the input is finished, show the container's
 * loading state during the request, and return a pwd_token on success. The two prompt versions
 * differ in how they encode a failure and in whether the forgot-password link is hidden or leads
 * to the auth code page.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.widget.dialog.PwdDialog;
import com.brisatix.rennevel.widget.webview.response.H5DialogResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeResponse;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.ui.dialog.ListDialog;
import com.brisatix.ui.widget.passwordedittext.GridPasswordView;
import com.brisatix.webview.module.H5BaseModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.dialog.ConfirmDialog;
import app.util2.NumberUtils;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.cache.local.UserManager;
import app.remote.usecase.CheckManagerPasswordUseCase;
import app.base.ErrorObserver;
import app.settings.AppSettings;
import app.core.navigation.router.Router;
import app.net.error.ErrorMessages;
import app.json.GsonHelper;
import async.task.TaskRunner;
import app.display.ToastManager;

import org.json.JSONObject;

/**
 * 对话框
 */
public class DialogModule extends H5BaseModule {

    @JsBridgeMethod
    public static void wConfirm(WebViewHost container, JSONObject param, final BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        final BaseDialog<ConfirmDialog> dialog = new ConfirmDialog(activity);
        String title = param.optString("title");
        // Each text is applied only when non-empty; otherwise the dialog keeps its own default.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitleText(title);
        }
        String desc = param.optString("message");
        if (!TextUtils.isEmpty(desc)) {
            dialog.setMessageText(desc);
        }
        String ok = param.optString("okButton");
        // No listener is attached for a button whose label is empty, so that choice sends no
        // result.
        if (!TextUtils.isEmpty(ok)) {
            dialog.setPositiveButton(ok, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // true marks the OK button; the cancel listener below sends false.
                    callback.sendResult(H5JSBridgeCallback.applySuccess(new H5DialogResponse(true)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        String cancel = param.optString("cancelButton");
        if (!TextUtils.isEmpty(cancel)) {
            dialog.setNegativeButton(cancel, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    callback.sendResult(H5JSBridgeCallback.applySuccess(new H5DialogResponse(false)));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        dialog.showDialog();
    }

    @JsBridgeMethod
    public static void wToast(WebViewHost container, JSONObject param, BridgeResponder callback) {
        String content = param.optString("content");
        String type = param.optString("type");
        // An empty type or "success" shows a long toast, and any other type shows a short one. The
        // reply is sent right away, not when the toast ends.
        if (TextUtils.isEmpty(type) || "success".equals(type)) {
            ToastManager.getInstance().showLongText(content);
        } else {
            ToastManager.getInstance().showShortText(content);
        }
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }

    @JsBridgeMethod
    public static void wActionSheet(WebViewHost container, JSONObject param, final BridgeResponder callback) {
        // The "list" value is read as a string and parsed by Gson as a JSON array of strings, such
        // as ["A","B"].
        String json = param.optString("list");
        List<String> list = GsonHelper.fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
        }.getType());
        // A null parse result or an empty list fails immediately and shows no dialog.
        if (list == null || list.isEmpty()) {
            callback.sendResult(H5JSBridgeCallback.applyFail("列表数据不能为空"));
        } else {
            Activity activity = container.getPageControl().getActivity();
            final ListDialog dialog = new ListDialog(activity, list, false);
            dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(String item, int position) {
                    // Returns the tapped text with its position, then closes the sheet.
                    callback.sendResult(H5JSBridgeCallback.applySuccess(new H5DialogResponse(item, position)));
                    dialog.dismissDialog();
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    public String moduleName() {
        return "dialog";
    }

    @JsBridgeMethod
    public static void sShowMerchantPwdAlert(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        // money is read as cents and converted for display by NumberUtils.centsToYuanString; a
        // missing key reads as 0.
        int money = param.optInt("money");
        // scene defaults to "APP" only when the key is absent; a key that is present is passed
        // through optString as read.
        final String scene = param.has("scene") ? param.optString("scene") : "APP";
        final PwdDialog dialog = new PwdDialog(container.getActivityCompact());
        // This version hides the forgot-password link.
        dialog.getForgotView().setVisibility(View.GONE);
        dialog.setAmount(NumberUtils.centsToYuanString(money));
        dialog.getPasswordView().setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String pwd) {

            }

            @Override
            public void onInputFinish(String pwd) {
                // The loading state shown here is hidden again in both outcomes below, right after
                // the dialog is dismissed.
                container.showLoading();
                TaskRunner.direct().startTask(new CheckManagerPasswordUseCase(), new CheckManagerPasswordUseCase.Request(pwd, scene), new ErrorObserver<CheckManagerPasswordUseCase.Response2>() {
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        container.hideLoading();
                        Map<String, Object> map = Collections.singletonMap("result", (Object) Boolean.FALSE);
                        // Failure reports a user-facing message through applyFail, with result
                        // false in the payload.
                        callback.sendResult(H5JSBridgeCallback.applyFail(ErrorMessages.toUserMessage(e), map));
                    }

                    @Override
                    public void onSuccess(CheckManagerPasswordUseCase.Response2 response) {
                        dialog.dismiss();
                        container.hideLoading();
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", true);
                        // The page receives result true together with the pwd_token from the
                        // verified response.
                        map.put("pwd_token", response.getPasswordInfo().getPwd_token());
                        callback.sendResult(H5JSBridgeCallback.applySuccess(map));
                    }
                });
            }
        });
        dialog.show();
    }

    @JsBridgeMethod
    public static void sShowMerchantPwdAlertV2(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        int money = param.optInt("money");
        final String scene = param.has("scene") ? param.optString("scene") : "APP";
        // showAmount defaults to true and tip to an empty string, but only when the keys are
        // absent.
        boolean showAmount = param.has("showAmount") ? param.optBoolean("showAmount") : true;
        String tip = param.has("tip") ? param.optString("tip") : "";
        final PwdDialog dialog = new PwdDialog(container.getActivityCompact(), showAmount, tip);
        dialog.getForgotView().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Stores a path in AppSettings, then routes to the auth code page with the admin's
                // phone and a "from" marker. This listener does not dismiss the password dialog.
                AppSettings.setLocalSettingPath("/page/newaccountbook/refund");
                Bundle bundle = new Bundle();
                bundle.putString("phone", UserManager.getInstance().getUser().admin.cellphone);
                bundle.putString("from", "ManagerPassword");
                Router.getInstance().build("/page/auth_code").withExtras(bundle).navigate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setAmount(NumberUtils.centsToYuanString(money));
        dialog.getPasswordView().setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String pwd) {

            }

            @Override
            public void onInputFinish(String pwd) {
                container.showLoading();
                TaskRunner.direct().startTask(new CheckManagerPasswordUseCase(), new CheckManagerPasswordUseCase.Request(pwd, scene), new ErrorObserver<CheckManagerPasswordUseCase.Response2>() {
                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        container.hideLoading();
                        // Failures other than NetworkResponseException report code 500; a
                        // NetworkResponseException supplies its own code instead.
                        int code = 500;
                        if (e instanceof NetworkResponseException) {
                            code = Integer.valueOf(((NetworkResponseException) e).getCode());
                        }
                        // Unlike the first version, a failure is sent as a code and message in
                        // H5JSBridgeResponse, not through applyFail with a result flag.
                        callback.sendResult(new H5JSBridgeResponse<>(code, ErrorMessages.toUserMessage(e)));
                    }

                    @Override
                    public void onSuccess(CheckManagerPasswordUseCase.Response2 response) {
                        dialog.dismiss();
                        container.hideLoading();
                        Map<String, Object> map = new HashMap<>();
                        map.put("pwd_token", response.getPasswordInfo().getPwd_token());
                        // Success carries only pwd_token, with no result key.
                        callback.sendResult(new H5JSBridgeResponse<>(map));
                    }
                });
            }
        });
        dialog.show();
    }

}
