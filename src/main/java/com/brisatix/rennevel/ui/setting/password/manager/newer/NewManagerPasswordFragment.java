/*
 * Screen where a six-digit manager password is entered, used for several flows chosen by the from
 * argument: set or reset, change with the old password, login-time reset, and deleting a super
 * admin. initViews reads the arguments into fields, adjusts texts and buttons, and on commit (or
 * on the sixth digit in the delete flow) calls one of NewManagerPasswordViewModel's actions.
 * bindObservers subscribes to the view model's LiveData and, per result, navigates, shows a toast,
 * records a LocationPresenter event, or clears the grid for another try. Observers read fromSource
 * only when they fire, after initViews has set it. getArguments() is used without a null check, so
 * the host must supply arguments.
 */
package com.brisatix.rennevel.ui.setting.password.manager.newer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.ui.widget.passwordedittext.WGridPasswordView;

import app.page.route2.RouteNavigator;
import app.presenter2.SessionStartTask;
import app.settings.AppSettings;
import app.home.operation.presenter.LocationPresenter;
import app.realname.face.RealNameFaceHelper;
import app.password.newmanager.ChangeSuccessCallback;
import app.password.newmanager.NewManagerPasswordPresenter;
import app.password.newmanager.RouteAfterChangeCallback;
import app.util3.PasswordTips;
import async.task.TaskRunner;
import app.display.ScreenUtil;
import app.display.ToastManager;
import app.display.ViewUtils;
import app.core.navigation.router.Router;

/**
 * 设置管理员密码
 */
public class NewManagerPasswordFragment extends BaseRenneVelFragment<NewManagerPasswordPresenter> {

    /**
     * Value of the from argument; it selects the layout variant, the view model call on commit and
     * the navigation after a reset.
     */
    public String fromSource;
    public String validId;
    public String identifier;
    /**
     * Read with getBoolean, so a missing key gives false.
     */
    public boolean checkByFace;
    /**
     * Set only when the arguments contain faceId; otherwise it stays null, and
     * submitResetManagerPassword then sends no extra.
     */
    public String faceId;
    @BindView(R.id.password_manager_change_password)
    public WGridPasswordView mnpePassword;

    @BindView(R.id.password_manager_change_password_tips)
    public TextView tvTips;

    @BindView(R.id.password_manager_change_tip)
    public TextView tvBottom;

    @BindView(R.id.password_manager_change_commit)
    public Button btnCommit;

    @BindView(R.id.tv_error_tip)
    public TextView mTvErrorTip;

    public NewManagerPasswordViewModel viewModel;

    @Override
    public NewManagerPasswordPresenter bindPresenter() {
        return new NewManagerPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_password_manager_change, container, false);
    }

    public static NewManagerPasswordFragment newInstance() {
        return new NewManagerPasswordFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are bound before initViews so that the view model exists before any input
        // listener can call it.
        bindObservers();
        initViews();
    }

    private void bindObservers() {
        viewModel = getViewModelProvider().get(NewManagerPasswordViewModel.class);
        // Success ends in the local settings page with a toast; failure only clears the grid for
        // another try.
        viewModel.getPasswordChanged().observe(getViewLifecycleOwner(), changeSucc -> {
            if (changeSucc) {
                //修改商户信息结束
                TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改商户管理密码", "成功"), null);
                RouteNavigator.getInstance().finishActivitiesUntil(AppSettings.getLocalSettingPath());
                ToastManager.getInstance().showLongText("修改成功");
            } else {
                //修改商户信息结束
                TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改商户管理密码", "失败"), null);
                mnpePassword.setText("");
            }
        });


        // Fed by changeManagerPassword when from is not the ChangeManagerPasswordActivity simple
        // name. On success the from argument chooses where the user lands.
        viewModel.getManagerPasswordChanged().observe(getViewLifecycleOwner(), changeSucc -> {
            if (changeSucc) {
                String from = getArguments().getString("from");
                if (TextUtils.equals(from, "BankcardManagerPassword")) {
                    // CLEAR_TOP with SINGLE_TOP brings back an existing security-verify page and
                    // closes the pages above it, rather than opening a new copy.
                    Router.getInstance().build("/app/page/bankcard/securityverify")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .navigation(getContext(), new ChangeSuccessCallback(this));
                } else if (TextUtils.equals(from, "switchWithdrawMode")) {
                    RouteNavigator.getInstance().finishActivitiesUntil("/page/setting/changeManagerPwd");
                } else {
                    RouteNavigator.getInstance().finishActivitiesUntil(AppSettings.getLocalSettingPath());
                }
                TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改商户管理密码", "成功"), null);
            } else {
                TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改商户管理密码", "失败"), null);
                mnpePassword.setText("");
            }
        });
        // 删除管理员注销后返回
        viewModel.getCancelResult().observe(getViewLifecycleOwner(), success -> {
            if (success) {
                // After deleting the admin the session is started again, and the loading view is
                // shown during that.
                SessionStartTask.start(getLoadingView(), true);
                ToastManager.getInstance().showLongText("注销成功");
            } else {
                mnpePassword.setText("");
            }
        });

        // 重置密码后返回
        viewModel.getResetResult().observe(getViewLifecycleOwner(), changeSucc -> {
            if (changeSucc) {
                if (TextUtils.equals(fromSource, "LoginResetManagerPwd")) {
                    viewModel.fetchSecurityCheckCode(getLoadingView());
                } else {
                    TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改商户管理密码", "成功"), null);
                    Router.getInstance().build("wsweex://local/action/result")
                            .withString("msg", "设置成功").withString("desc", "您已成功更换管理密码").withBoolean("isLogout", false).withString("title", "重置管理密码")
                            .navigation(getContext(), new RouteAfterChangeCallback(this));
                }
            } else {
                //修改商户信息结束
                TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改商户管理密码", "失败"), null);
                mnpePassword.setText("");
            }
        });

        // If startFlow does not start a flow, the pages of this route close, this one finishes
        // and goHome runs. activity is held in a local, so it still reaches goHome after
        // finish().
        viewModel.getSecurityCheckCode().observe(getViewLifecycleOwner(), status -> {
            // The host must be a BaseRenneVelActivity, otherwise this cast throws.
            BaseRenneVelActivity activity = (BaseRenneVelActivity) getAttachedActivity();
            // startFlow returns false when it starts no flow for this status, and only then does
            // the page close here.
            boolean isResetPwd = RealNameFaceHelper.getInstance().startFlow(status, activity, activity.getInstanceId(), true);
            if (!isResetPwd) {
                Router.getInstance().finishPages("/page/setting/changeManagerPwdNew");
                finish();
                RealNameFaceHelper.getInstance().goHome(activity);
            }
        });

        // An empty or null message hides the tip, so posting null clears it.
        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), s -> showErrorTip(s));
    }

    /**
     * Shared by the error observer, the commit check and the text listener, which passes null to
     * hide the tip while the user types.
     */
    private void showErrorTip(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mTvErrorTip.setVisibility(View.GONE);
        } else {
            mTvErrorTip.setVisibility(View.VISIBLE);
            mTvErrorTip.setText(msg);
        }
    }


    private void initViews() {
        Bundle arguments = getArguments();
        fromSource = arguments.getString("from");
        String moduleName = arguments.getString("moduleName");
        // Checked with containsKey so that faceId is left untouched when the caller did not pass
        // one.
        if (arguments.containsKey("faceId")) {
            faceId = arguments.getString("faceId");
        }

        validId = arguments.getString("valid_id");
        identifier = arguments.getString("identifier");
        checkByFace = arguments.getBoolean("isCheckByFace");
        BrisatixToolbar toolbar = getToolbar();

        // moduleName lets the caller set the toolbar title; without it the default title is used.
        if (!TextUtils.isEmpty(moduleName)) {
            toolbar.setTitleText(moduleName);
        } else {
            toolbar.setTitleText("设置管理密码");
        }

        ViewUtils.showSoftInputDelayed(mnpePassword, 200L);
        mnpePassword.setOnTextChangeListener(new WGridPasswordView.onTextChangeListener() {
            @Override
            public void onTextChanged(String text, boolean isMax) {
                // Any input clears the error tip. At six characters the delete flow submits at
                // once without the button. Every change updates the commit button state.
                if (!TextUtils.isEmpty(text)) {
                    showErrorTip(null);
                    // Example: in the DeleteSuperAdminPhone flow, typing the sixth digit of 123456
                    // calls deleteMerchantUser(validId, "123456", …) with no button press.
                    if (text.length() == 6) {
                        if ("DeleteSuperAdminPhone".equals(fromSource)) {
                            viewModel.deleteMerchantUser(validId, text, getLoadingView());
                        }
                    }
                }
                updateCommitButton();
            }
        });

        //根据不同的模块进入 对页面进行调整
        if ("DeleteSuperAdminPhone".equals(fromSource)) {
            // The delete flow never makes btnCommit visible here, so it relies on the six-digit
            // auto-submit above.
            tvTips.setText("请输入管理密码");
            tvBottom.setVisibility(View.GONE);
        } else if (TextUtils.equals(fromSource, "LoginResetManagerPwd")) {
            // The cast requires tvTips to sit inside a LinearLayout; the tip is then left-aligned
            // with a 16 dp margin, converted to pixels for this screen.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTips.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.leftMargin = ScreenUtil.dpToPxInt(getContext(), 16.0F);
            tvTips.setLayoutParams(layoutParams);
            tvTips.setText("请为您的账号设置6位数的管理密码");
            btnCommit.setVisibility(View.VISIBLE);
        } else {

            tvTips.setText("请输入新的管理密码");
            btnCommit.setVisibility(View.VISIBLE);
        }

        btnCommit.setOnClickListener(v -> {
            // old_password is absent in the reset flows, so it may be null here. PasswordTips
            // compares it with the new entry.
            String old_password = arguments.getString("old_password");
            int tipId = PasswordTips.getManagerPasswordTip(old_password, mnpePassword.getText().toString());
            // Only the success string id lets the request go out; any other id is a message
            // resource shown as the error tip.
            if (tipId == R.string.check_password_success) {
                String password = mnpePassword.getText().toString();

                // These three sources reset through findPasswordV2 with validId and identifier
                // from the arguments, so no old password is needed.
                if ("ManagerPassword".equals(fromSource) || TextUtils.equals(fromSource, "BankcardManagerPassword") || TextUtils.equals(fromSource, "switchWithdrawMode")) {
                    viewModel.resetLoginPassword(identifier, validId, password, checkByFace, getLoadingView());
                } else if (TextUtils.equals(fromSource, "LoginResetManagerPwd")) {
                    // Check code is always required here, and the face is updated only when an old
                    // password was passed in.
                    viewModel.submitResetManagerPassword(password, true, faceId, !TextUtils.isEmpty(old_password), getLoadingView());
                } else {
                    // Any other source, including a null from, changes the password with the old
                    // one and passes from on to choose the result channel.
                    viewModel.changeManagerPassword(fromSource, old_password, password, getLoadingView());
                }

            } else {
                showErrorTip(getString(tipId));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }


    /**
     * Enabled only at exactly six characters. For example, five digits disable the button and the
     * sixth enables it.
     */
    private void updateCommitButton() {
        if (mnpePassword.getText().length() == 6) {
            btnCommit.setEnabled(true);
        } else {
            btnCommit.setEnabled(false);
        }
    }



}
