/*
 * Lets the user enter a new login password and drives the steps after it is saved. While the user
 * types, the commit button stays enabled only for lengths 6 to 20. Committing checks the text with
 * PasswordTips and, if it passes, asks the view model to reset with the session token. After
 * success the screen returns home. When it was opened with from equal to LoginResetPwd, it instead
 * calls verifyPassword and passes the resulting code to the real-name face flow, going home if
 * that flow does not start.
 */
package com.brisatix.rennevel.ui.staff.resetPassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.WPasswordView;

import login.session.LoginSession;
import app.realname.face.RealNameFaceHelper;
import staff.resetpassword.ResetPasswordPresenter;
import app.util3.PasswordTips;
import app.core.navigation.router.Router;
import app.router.RouteArrivalCallback;

public class ResetPasswordFragment extends BaseRenneVelFragment<ResetPasswordPresenter> {

    @BindView(R.id.frag_staff_reset_password_commit)
    public Button btnCommit;
    @BindView(R.id.frag_staff_reset_password_pwd)
    public WPasswordView wtePwd;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;

    /**
     * Read from the "from" argument in initViews; a null or any other value sends a successful
     * reset straight to returnToHome.
     */
    public String fromPage;

    public ResetPassWordViewModel viewModel;

    private void updateCommitButton(){
        // The bounds are inclusive: 5 characters disable the button, 6 and 20 enable it, and 21
        // disables it again.
        if (wtePwd.getText().length() < 6 || wtePwd.getText().length() > 20){
            btnCommit.setEnabled(false);
        }else{
            btnCommit.setEnabled(true);
        }
    }


    private void observeViewModel(){
        //重置密码
        viewModel = getViewModelProvider().get(ResetPassWordViewModel.class);

        // fromPage is read when the success value arrives, not when the observer is registered, so
        // the assignment made later in initViews is still seen.
        viewModel.getSuccessLiveData().observe(getViewLifecycleOwner(), success ->{
            if(TextUtils.equals(fromPage, "LoginResetPwd")) {
                viewModel.verifyPassword(getLoadingView(), LoginSession.getInstance().getToken());
            } else{
                returnToHome();
            }
        });

        //结果交由实名认证流程处理，未处理时返回首页
        viewModel.getCodeLiveData().observe(getViewLifecycleOwner(), integer -> {

            // The cast throws if the host is not a BaseRenneVelActivity.
            BaseRenneVelActivity activity = (BaseRenneVelActivity)getHostActivity();
            String instanceId = activity.getInstanceId();
            // startFlow returns false when it does not take over the code, and only in that case
            // does the screen go home.
            if(!RealNameFaceHelper.getInstance().startFlow(integer, activity, instanceId, true)){
                returnToHome();
            }
        });

    }
    private void showTip(String msg, boolean isShowRed){
        // Error tips use color cd2 and neutral tips use c9b.
        mTvTip.setTextColor(ContextCompat.getColor(getContext(), isShowRed ?  R.color.cd2: R.color.c9b));
        mTvTip.setText(msg);
    }
    
    private void initViews() {
        btnCommit.setOnClickListener(view -> {
            int message = PasswordTips.getNewPasswordTip(wtePwd.getText());
            // getNewPasswordTip returns a string resource id. Only check_password_success starts
            // the reset; any other id is shown as a red tip and nothing is sent.
            if(message == R.string.check_password_success){
                viewModel.resetPassword(getLoadingView(), LoginSession.getInstance().getToken(), wtePwd.getText());
            }else{
                showTip(getString(message), true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        wtePwd.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit replaces any earlier red error with the neutral default tip before the
                // button state is rechecked.
                showTip(getString(R.string.login_password_tip), false);
                updateCommitButton();
            }
        });

        // Run once so the button matches the field's starting text before any edit.
        updateCommitButton();

        wtePwd.setEdtTextGravity(Gravity.LEFT);

        fromPage = getArguments().getString("from");
    }

    public void returnToHome(){
        // The real-name helper's verifying flag is cleared first. The second navigate call runs
        // only after the home route has arrived.
        RealNameFaceHelper.getInstance().setVerifying(false);

        Router.getInstance().build("/page/home").navigation(getActivityCompact(), new RouteArrivalCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                Router.getInstance().navigate("/page/login", "/page/cashier/reset_password");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_staff_reset_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // observeViewModel must run first because it assigns viewModel, which the commit listener
        // installed in initViews uses.
        observeViewModel();
        initViews();
    }
}
