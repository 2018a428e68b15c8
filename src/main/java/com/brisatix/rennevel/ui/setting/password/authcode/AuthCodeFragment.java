/*
 * Drives a verification-code screen shared by several account flows, such as password reset, phone
 * change, account deletion and third-party bind or unbind, all chosen by the from argument. A code
 * is sent to the phone or email. The Next button validates it through the view model. A non-empty
 * validation id, or a successful liveness result, reaches navigateNext, which writes the proof
 * into the shared argument bundle and then either routes to the next page or starts a bind or
 * unbind call. A real-name status lookup at start decides whether face verification is offered.
 * Status 2 first runs an identity check, and status 0 or 3 opens an identity page whose
 * notification later starts face verification. The observers, the dialog and the click listener
 * all share the fields verifyStatus, usePhone and faceChecked, as well as the argument bundle.
 */
package com.brisatix.rennevel.ui.setting.password.authcode;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.LoginInfoMMKV;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.router.model.ThirdPartyAuthResult;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import com.brisatix.rennevel.widget.WAuthCodeView;
import com.brisatix.rennevel.widget.dialog.ListBottomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import async.task.TaskRunner;
import app.callback2.Callback;
import app.core.navigation.router.Router;
import app.cache.local.UserManager;
import app.constants.LoginType;
import app.home.operation.presenter.LocationPresenter;
import app.realname.face.RealNameFaceHelper;
import app.setting.authcode.AuthCodePresenter;
import app.toast.ToastWrapper;
import app.display.ToastManager;
import app.display.ViewUtils;
import app.device.ui.ActivityRouter;
import app.util2.StringUtils;
import app.router.RouteCallbackAdapter;
import app.weex.container.JSCallbackAdapter;
import app.weex.container.WeexNotificationManager;
import workflow.core.WorkflowRegistry;
import com.jakewharton.rxbinding2.widget.RxTextView;

public class AuthCodeFragment extends BaseRenneVelFragment<AuthCodePresenter> {

    @BindView(R.id.auth_code_input)
    public WAuthCodeView wacvInput;
    @BindView(R.id.auth_code_tips)
    public TextView tvTips;
    @BindView(R.id.auth_code_next)
    public Button btnNext;
    @BindView(R.id.tv_other_verify)
    public TextView mTvOtherVerify;

    public String backflowId;
    public String from;
    public String phone;
    public String email;
    /**
     * True while codes go to the phone; readArguments clears it when the phone argument holds an
     * email, and the dialog toggles it.
     */
    public boolean usePhone = true;
    public String sessionId;
    public String verifyId;
    public AuthCodeViewModel viewModel;
    public int thirdPartyType;
    public String notificationName;
    public String faceId;
    /**
     * Real-name status from the lookup in readArguments, -1 until that result arrives; 1 and 2
     * enable face verification, and 1 also picks the face platform code and the dialog action.
     */
    public int verifyStatus = -1;
    public boolean faceVerifyEnabled;
    public ListBottomDialog bottomDialog;
    /**
     * Set by a successful liveness result and cleared by a successful code validation, so
     * navigateNext sends whichever proof came last as valid_id.
     */
    public boolean faceChecked;
    /**
     * Account the code was sent to, recomputed from usePhone before each validation and each
     * navigation.
     */
    public String identifier;
    /**
     * Sent as the from value of face verification and matched in onLivenessDetectionResult, so
     * liveness events meant for other screens are ignored.
     */
    public static final String FACE_FROM_AUTH_CODE = "faceFromAuthCode";
    /**
     * Passed to the identity page and registered in observeViewModel, so that page's notification
     * starts face verification here.
     */
    public static final String REAL_NAME_NOTIFICATION = "NOTIFICATION_REAL_NAME_FROM_AUTHCODE";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_auth_code_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before readArguments, which starts the real-name status load,
        // and the tips text needs usePhone, phone and email to be read first.
        observeViewModel();
        readArguments();
        updateTipsText();
        bindListeners();
        bindButtonEnable();
        bindNextButton();
    }

    private void bindNextButton() {
        btnNext.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Receives liveness results from the event bus; only a success continues the flow, storing the
     * face id under faceId and, through navigateNext, as valid_id.
     */
    @Subscribe
    public void onLivenessDetectionResult(EventLivenessDetectionResult event){
        if(TextUtils.equals(event.getFrom(), FACE_FROM_AUTH_CODE)){
            if(verifyStatus != 1){
                RealNameFaceHelper.getInstance().handleLivenessResult(event);
            }
            if(event.isSuccess()){
                faceId = event.getFaceId();
                getBundle().putString("faceId", faceId);
                faceChecked = true;
                navigateNext();
            }
        }
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(AuthCodeViewModel.class);
        // Result of checkIdentityType from the dialog: a positive result reloads the current
        // real-name status, whose observer below then picks face verification or the identity
        // page.
        viewModel.getIdentityType().observe(getViewLifecycleOwner(), res -> {
            if(res.isResult()){
                viewModel.loadCurrentRealNameStatus(getLoadingView());
            }else{
                ToastManager.getInstance().showLongText(res.getMsg());
            }
        });

        // Answers the lookup started in readArguments; this is the only place verifyStatus and
        // faceVerifyEnabled are set.
        viewModel.getRealNameStatusResult().observe(getViewLifecycleOwner(), res -> {
            verifyStatus = res.getStatus();
            faceVerifyEnabled = (res.getStatus() == 1 || res.getStatus() == 2);
            // Other verify methods are offered when face check is possible or both phone and email are known
            mTvOtherVerify.setVisibility(faceVerifyEnabled || !TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone) ? View.VISIBLE : View.GONE);
        });

        // Status 1 goes straight to face verification; 0 or 3 opens the identity page, which later
        // posts REAL_NAME_NOTIFICATION; any other value does nothing.
        viewModel.getRealNameStatus().observe(getViewLifecycleOwner(), res -> {
            int status = res.getStatus();
            if(status == 1){
                launchFaceVerify();

            }else if(status == 0 || status == 3){
                Router.getInstance().build("wsweex://local/id/info")
                        .withIntParam("useIdType", 1)
                        .withParam("ucUserId", UserManager.getInstance().getUserId())
                        .withParam("notificationName",REAL_NAME_NOTIFICATION)
                        .start(getContext());
            }
        });

        viewModel.getValidateResult().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty id means validation failed, so the typed code is cleared; otherwise the
                // code proof replaces any earlier face proof before moving on.
                if (TextUtils.isEmpty(s)) {
                    wacvInput.getEditText().setText("");
                } else {
                    verifyId = s;
                    faceChecked = false;
                    navigateNext();
                }
            }
        });
        // These three observers are tied to the view lifecycle, so they are removed with the view. A
        // null ThirdPartyInfo means the bind failed. The analytics event, back workflow id and
        // activity restart happen on both success and failure.
        viewModel.getThirdPartyInfo().observe(getViewLifecycleOwner(), new Observer<ThirdPartyInfo>() {
            @Override
            public void onChanged(ThirdPartyInfo info) {
                //通知原H5页面，将数据更新
                if (info != null) {
                    WeexNotificationManager.getInstance().postNotification(notificationName);
                    View inflate = LayoutInflater.from(getActivityCompact()).inflate(R.layout.layout_toast_bind, null);
                    ToastWrapper toastWrapper = new ToastWrapper(getActivityCompact()).setView(inflate);
                    toastWrapper.show();
                } else {
                    ToastManager.getInstance().showLong("绑定失败");
                }
                //添加数据埋点：绑定或者解绑某个三方登陆方式
                TaskRunner.getInstance().execute(new LocationPresenter(), new LocationPresenter.LocationRequest("修改第三方登录账号", info != null ? "成功" : "失败")
                        .withCardHolder(LoginType.getBindText(thirdPartyType, true)), null);
                //回调H5页面
                WorkflowRegistry.setBackWorkflowId(getActivityCompact(), backflowId);
                ActivityRouter.startActivityWithClear(AuthCodeActivity.class, true);
            }
        });
        viewModel.getThirdPartyCloseResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean closed) {
                //通知原H5页面，将数据更新
                if (closed != null && closed) {
                    WeexNotificationManager.getInstance().postNotification(notificationName);
                    View inflate = LayoutInflater.from(getActivityCompact()).inflate(R.layout.layout_toast_bind, null);
                    TextView content = inflate.findViewById(R.id.content);
                    content.setText(R.string.login_unbind_succ);
                    ToastWrapper toastWrapper = new ToastWrapper(getActivityCompact()).setView(inflate);
                    toastWrapper.show();
                } else {
                    ToastManager.getInstance().showLong("解绑失败");
                }
                TaskRunner.getInstance().execute(new LocationPresenter(), new LocationPresenter.LocationRequest("修改第三方登录账号", closed != null && closed ? "成功" : "失败")
                        .withCardHolder(LoginType.getBindText(thirdPartyType, false)), null);
                //回调H5页面
                WorkflowRegistry.setBackWorkflowId(getActivityCompact(), backflowId);
                ActivityRouter.startActivityWithClear(AuthCodeActivity.class, true);
            }
        });
        // Errors from the bind or unbind calls end the flow like a failure; the analytics label is
        // the bind text when from is BindThirdParty and the unbind text otherwise.
        viewModel.getError().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                TaskRunner.getInstance().execute(new LocationPresenter(), new LocationPresenter.LocationRequest("修改第三方登录账号", "失败")
                        .withCardHolder(LoginType.getBindText(thirdPartyType, from.equals("BindThirdParty"))), null);
                //回调H5页面
                WorkflowRegistry.setBackWorkflowId(getActivityCompact(), backflowId);
                ActivityRouter.startActivityWithClear(AuthCodeActivity.class, true);
            }
        });

        // Registered under this fragment's instance id; when the identity page posts
        // REAL_NAME_NOTIFICATION, face verification starts with the current verifyStatus.
        WeexNotificationManager.getInstance().registerNativeNotification(getInstanceId(),REAL_NAME_NOTIFICATION, new JSCallbackAdapter() {
            @Override
            public void onResult(Object result) {
                launchFaceVerify();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void bindButtonEnable() {
        // Next is enabled whenever the code field holds at least one character, for example
        // disabled while empty and enabled after the first digit.
        RxTextView.textChanges(wacvInput.getEditText())
                .map(input -> input.length() > 0)
                .subscribe(aBoolean -> btnNext.setEnabled(aBoolean));
    }

    private void bindListeners() {
        // Runs when the code view asks for a code: the keyboard opens after 200 ms, and the code
        // goes to the phone or email picked by usePhone, with from as the scene.
        wacvInput.setOnSentListener(new WAuthCodeView.SentListener() {
            @Override
            public void onSent(Callback callback) {
                ViewUtils.showSoftInputDelayed(wacvInput.getEditText(), 200L);
                String account = usePhone ? phone : email;
                getPresenter().sendAuthCodeForScene(from, account, callback);
            }
        });

        mTvOtherVerify.setOnClickListener(view -> {
            showVerifyMethodDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Copies the flow arguments into fields; the email comes from UserManager, not from the
     * bundle.
     */
    private void readArguments() {
        Bundle arguments = getBundle();
        from = arguments.getString("from");
        phone = arguments.getString("phone");
        email = UserManager.getInstance().getUserEmail();
        thirdPartyType = arguments.getInt("thirdPartyType");
        backflowId = arguments.getString("backflowID");
        notificationName = arguments.getString("notificationName");
        if (phone != null && phone.contains("@")) {    // 没有【手机号验证码】模式
            usePhone = false;
            phone = "";
            arguments.putString("phone", "");
        }
        // The status lookup runs only for the listed flows and only when at least one contact is
        // known; otherwise verifyStatus stays -1 and face verification is never offered.
        if(!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email)){
            switch (from){
                case "UnbindThirdParty":
                case "BindThirdParty":
                case "ManagerPassword":
                case "BankcardManagerPassword":
                case "ResetPassword":
                case "switchWithdrawMode":
                    viewModel.loadRealNameStatus(getLoadingView(), usePhone ? phone : email);
                    break;
            }
        }
        setTitle();
    }

    /**
     * Unlisted from values, such as ResetPasswordWithoutLogin, keep the toolbar's existing title.
     */
    private void setTitle() {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        switch (from) {
            case "ResetPassword":
                getToolbar().setTitleText("重置登录密码");
                break;
            case "ManagerPassword":
            case "switchWithdrawMode":
                getToolbar().setTitleText("重置管理密码");
                break;
            case "DeleteSuperAdminPhone":
            case "DeleteCashierPhone":
                getToolbar().setTitleText("注销账号");
                break;
            case "ChangePhone":
                getToolbar().setTitleText("更换手机号");
                break;
            // LoginType turns thirdPartyType into the platform name placed in the title.
            case "BindThirdParty":
                getToolbar().setTitleText(String.format("绑定%s账号", LoginType.getPlatformNameByMode(thirdPartyType)));
                break;
            case "UnbindThirdParty":
                getToolbar().setTitleText(String.format("解绑%s账号", LoginType.getPlatformNameByMode(thirdPartyType)));
                break;
        }
    }

    /**
     * Shows the masked phone or email picked by usePhone; it runs again after each switch made in
     * the dialog.
     */
    private void updateTipsText() {
        tvTips.setText(String.format("验证码将发送至您绑定的%s%s", usePhone ? "手机" : "邮箱", usePhone ? StringUtils.maskPhone(phone) : StringUtils.maskEmail(email)));
    }

    /**
     * Face comes first when enabled, and the other contact is added only if it is known, so list
     * positions shift with faceVerifyEnabled.
     */
    private void showVerifyMethodDialog() {
        List<String> data = new ArrayList<>();
        if(faceVerifyEnabled){
            data.add("智能人脸识别");
        }
        if(usePhone){
            if(!TextUtils.isEmpty(email)){
                data.add("邮箱验证");
            }
        }else{
            if(!TextUtils.isEmpty(phone)){
                data.add("手机号验证");
            }
        }

        bottomDialog = new ListBottomDialog(getContext(), data, true);
        // Example: with face enabled, usePhone true and an email known, the list is [face, email],
        // so position 0 verifies by face and position 1 switches to email; with face disabled the
        // list is [email] and position 0 switches.
        bottomDialog.setItemClickListener((item, position) -> {
            bottomDialog.dismiss();
            // Position 0 is face verification when it is offered, otherwise the switch of account type
            if(position == 0){
                if(faceVerifyEnabled){
                    // Status 1 verifies at once; status 2 first runs the identity check, whose
                    // observer reloads the status before anything else happens.
                    if(verifyStatus == 1){
                        launchFaceVerify();
                    }else if(verifyStatus == 2){
                        viewModel.checkIdentityType(getLoadingView(), usePhone ? phone : email);
                    }
                }else{
                    usePhone = !usePhone;
                    updateTipsText();
                }
            }else if(position == 1){
                usePhone = !usePhone;
                updateTipsText();
            }
        });
        bottomDialog.setCancelButton("取消", v -> {
            bottomDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        bottomDialog.show();
    }

    /**
     * Writes the proof, its kind and the identifier into the bundle that the next page receives,
     * then acts according to from.
     */
    public void navigateNext() {
        getBundle().putString("valid_id",faceChecked ? faceId : verifyId);
        getBundle().putBoolean("isCheckByFace",faceChecked);
        identifier = usePhone ? phone : email;
        getBundle().putString("identifier", identifier);
        String routerPath = null;
        if (!TextUtils.isEmpty(from)) {
            // Bind and unbind do not route. They start async work whose result arrives in the
            // view-lifecycle observer callbacks. An unlisted from value does nothing.
            switch (from) {
                case "ResetPassword":
                case "ResetPasswordWithoutLogin":
                    routerPath = "/page/setting/reset_password";
                    break;
                case "BindThirdParty":
                    requestThirdPartyAuth();
                    break;
                case "UnbindThirdParty":
                    // Unbind sends the face or code proof; its result arrives in the
                    // getThirdPartyCloseResult or getError observer.
                    viewModel.closeThirdParty(thirdPartyType, faceChecked,faceChecked ? faceId : verifyId, getLoadingView());
                    break;
                case "ManagerPassword":
                case "BankcardManagerPassword":
                case "switchWithdrawMode":
                case "DeleteSuperAdminPhone":
                    routerPath = "/page/setting/changeManagerPwdNew";
                    break;
                case "ChangePhone":
                    routerPath = "/page/setting/changeManagerPwd";
                    break;
                case "DeleteCashierPhone":
                    routerPath = "/page/setting/checkPassword";
                    break;
            }
        }
        // Only routing flows have a path here; the whole bundle, including auth_code, valid_id and
        // identifier, travels to the next page.
        if (routerPath != null) {
            Router.getInstance().build(routerPath).withBundle(getBundle()).start(getContext());
        }
    }

    /**
     * Picks the face-verify platform code by flow, with a separate code when verifyStatus is 1;
     * the delete flows use one code either way, and an unlisted from leaves platform null in the
     * extra map.
     */
    private void launchFaceVerify(){
        String platform = null;
        switch (from){
            case "ManagerPassword":
            case "BankcardManagerPassword":
            case "switchWithdrawMode":
                platform = verifyStatus == 1 ? "APP-RESET-ADMIN-PASSWD2" : "APP-RESET-ADMIN-PASSWD";
                break;
            case "ResetPassword":
                platform = verifyStatus == 1 ? "APP-RESET-LOGIN-PASSWD2" : "APP-RESET-LOGIN-PASSWD";
                break;
            case "BindThirdParty":
            case "UnbindThirdParty":
                platform = verifyStatus == 1 ? "APP-CHANGE-OAuth2" : "APP-CHANGE-OAuth";
                break;
            case "ChangePhone":
                platform = verifyStatus == 1 ? "APP-CHANGE-CELLPHONE2" : "APP-CHANGE-CELLPHONE";
                break;
            case "DeleteSuperAdminPhone":
            case "DeleteCashierPhone":
                platform = "APP-CHANGE-CELLPHONE";
                break;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("platform", platform);
        extra.put("subjectBizType", "5");
        // Carried back in the liveness event so that onLivenessDetectionResult can recognise
        // results meant for this screen.
        extra.put("from",FACE_FROM_AUTH_CODE);
        extra.put("cellphone", LoginInfoMMKV.getCellPhone(""));
        Router.getInstance().build("wsweex://local/approve/face-verify")
                .withObjectParam("extra", extra)
                .start(getContext());
    }

    /**
     * Starts the external authorization for thirdPartyType; its auth code and the phone field,
     * which is blank for an email-only account, go to addThirdParty, whose result lands in
     * getThirdPartyInfo or getError.
     */
    public void requestThirdPartyAuth() {
        Router.getInstance().build("wosaifunc://thirdparty/auth")
                .withMapParams(Collections.singletonMap("thirdPartyType", thirdPartyType))
                .startWithCallback(getActivityCompact(), new RouteCallbackAdapter<ThirdPartyAuthResult>() {
                    @Override
                    public void onResponse(ThirdPartyAuthResult result) {
                        viewModel.addThirdParty(thirdPartyType, result.getAuth_code(), phone, getLoadingView());
                    }
                });
    }
}
