/*
 * Turns a login response into a stored session and sends the user onward. start parses LoginInfo
 * from the map's "data" JSON and then branches on the first login-user entry's role. A group super
 * admin gets a User built locally, filled in by fetchUserStatus and then transferAndLogin. Every
 * other role loads its User through loginWithToken. Both paths end in finishLogin, which writes
 * token and user into LoginSession and then either goes home or starts the real-name face flow.
 * The public fields are set in start and read by the async callbacks, so start must run before any
 * other method.
 */
package app.login.handler;

import android.app.Activity;
import android.content.Context;

import app.constants.LoginType;
import com.brisatix.rennevel.cache.service.LoginInfoMMKV;
import com.brisatix.rennevel.data.model.Group;
import com.brisatix.rennevel.data.model.Merchant;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.data.model.VerifyStatus;
import com.brisatix.rennevel.login.LoginCmccLoadingActivity;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.UserLoginInfo;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import auth.BiometricManager;
import app.loading.LoadingView2;
import async.task.TaskRunner;
import app.presenter2.UserInfoTask;
import app.presenter2.UserPresenter;
import login.session.LoginSession;
import app.login.onekey.OneLoginDispatcher;
import app.base.ErrorObserver;
import app.util3.EventTracker;
import app.login.auth.MerchantEnrolmentUseCase;
import app.merchant.realname.task.IntegerTask;
import app.realname.face.RealNameFaceHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import sound.cache.Analytics;
import com.brisatix.util.collection.CollectionUtils;
import app.json.GsonHelper;
import app.display.ToastManager;

/**
 * 登录信息返回的处理
 */
public class LoginInfoFlow implements LoginFlowHandler {
    /**
     * Parsed in start. finishLogin later reads the uc user id and entry 0 of the login-user list
     * from it.
     */
    public LoginInfo loginInfo;
    /**
     * Copied from the map's "flow" value. It gates event tracking in goHome and loginWithToken.
     */
    public int flow;
    /**
     * Set only when the context is a BaseRenneVelActivity. Otherwise finishLogin casts context to
     * Activity instead.
     */
    public BaseRenneVelActivity activity;
    public Context context;
    /**
     * Taken from the activity unless the login type is 2, in which case start does not assign it.
     * For a non-activity context a new LoadingDialog is used.
     */
    public LoadingView2 loadingView;

    /**
     * Requires context to be an Activity. The login page opens, with no transition and with
     * "login_other" set, only if the current activity is the task root or a
     * LoginCmccLoadingActivity is in the stack. Login type 2 also requests a new access code. The
     * "/page/login/cmcc" pages are finished in every case.
     */
    private void routeToLogin() {
        Activity curActivity = (Activity) context;
        if (curActivity.isTaskRoot() || ActivityStack.getInstance().isActivityExist(LoginCmccLoadingActivity.class)) {
            Router.getInstance()
                    .route("/page/login")
                    .withExtra("login_other", true)
                    .withTransition(0, 0)
                    .start(curActivity);
        }
        if (LoginSession.getInstance().getLoginType() == 2) {
            OneLoginDispatcher.getInstance().requestAccessCode(context);
        }
        Router.getInstance().finishPages("/page/login/cmcc");
    }

    /**
     * Fetches user info for the token, calls transferUser on it with the locally built user, then
     * finishes the login. A failure shows a login-failed toast and returns to the login page.
     */
    private void transferAndLogin(final String token, final User user) {
        TaskRunner.direct().startTask(new UserInfoTask(),
                new UserInfoTask.Params(token),
                new ErrorObserver<UserInfoTask.Result>() {
                    @Override
                    public void onSuccess(UserInfoTask.Result response) {
                        UserInfo userInfo = response.getUserInfo();
                        userInfo.transferUser(user);
                        finishLogin(token, user, true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastManager.getInstance().showShortText("登录失败");
                        routeToLogin();
                    }
                });
    }

    //存储登录信息并继续登录后流程，useCache 为 true 时清除生物核验缓存
    private boolean finishLogin(String token, final User user, boolean useCache) {
        // Only non-super-admins need a store. A null or empty store_list shows a toast, returns to
        // login and yields false before anything is stored.
        if (!user.isGroupSuperAdmin()) {
            List<Store> store_list = user.store_list;
            if (store_list == null || store_list.size() == 0) {
                ToastManager.getInstance()
                        .showShortText("您的账号还没有注册任何门店，暂不能使用");

                routeToLogin();
                return false;
            }
        }

        // Assumes user.admin is non-null and loginInfo has at least one login-user entry. The
        // merchant user id always comes from entry 0.
        user.admin.uc_user_id = loginInfo.getUc_user_id();
        user.admin.merchant_user_id = loginInfo.getLoginUserInfos().get(0).getMerchant_user_id();

        // The session fields are all set before persist, because persist copies whatever token and
        // user the session holds at that moment into UserManager.
        LoginInfoMMKV.setCellPhone(LoginSession.getInstance().getUsername());
        LoginSession.getInstance().setToken(token);
        LoginSession.getInstance().setUser(user);
        LoginSession.getInstance().persist();

        Analytics.getInstance().getTracker().flush();

        // 清除生物核验缓存，重新进行核验
        if (useCache) {
            // With useCache true, every caller in this class passes true, so the biometric cache
            // is cleared on each completed login.
            BiometricManager.getInstance().cleanUp(activity);
        }

        // needFlow is true when startFlow began the real-name face flow for this user status. In
        // that case home is not opened here.
        boolean needFlow = false;
        if (activity != null) {
            needFlow = RealNameFaceHelper.getInstance()
                    .startFlow(user.getUserStatus(), activity, activity == null ? "" : activity.getInstanceId(), true);
        } else {
            needFlow = RealNameFaceHelper.getInstance().startFlow(user.getUserStatus(), (Activity) context, "", true);
        }

        if (!needFlow) {
            goHome();
        } else if (LoginSession.getInstance().getLoginType() == 2 && !OneLoginDispatcher.getInstance().isCmccOperator(context)) {
            OneLoginDispatcher.getInstance().requestAccessCode(context);
        }
        // Returns true on every path past the store check. No caller here reads the result.
        return true;
    }

    private void goHome() {
        // Flow type100 skips the app-start tracking event.
        if (flow != LoginType.type100) {
            EventTracker.trackAppStartOwn();
        }
        RealNameFaceHelper.getInstance().goHome(activity);
    }

    /**
     * 使用sn和手机号查询商户是否可进件
     */
    private void checkEnterFlag(final String token, final User user) {
        // Without a user or merchant the method returns silently, with no toast, navigation or
        // finish.
        if (user == null || user.merchant == null) {
            return;
        }
        TaskRunner.direct().startTask(new MerchantEnrolmentUseCase(loadingView),
                new MerchantEnrolmentUseCase.Request(token, user.merchant.sn, user.admin.cellphone),
                new ErrorObserver<MerchantEnrolmentUseCase.Response2>() {
                    @Override
                    public void onSuccess(MerchantEnrolmentUseCase.Response2 response2) {
                        Boolean enter_flag = response2.getEnrolment().getEnter_flag();
                        // Only an explicit false blocks enrolment. For example, enter_flag null or
                        // true both fall through to finishLogin.
                        if (enter_flag != null && !enter_flag) {
                            //商户不可进件
                            Map<String, Object> params = new HashMap<>();
                            // The params carry flow type120 and a no_merchant key. no_merchant is
                            // the key LoginWebFlow.start checks before running checkMerchantGray.
                            params.put("flow", LoginType.type120);
                            params.put("login_info", loginInfo);
                            params.put("no_merchant", true);
                            Router.getInstance()
                                    .route("wosaifunc://loginflow/next")
                                    .withParams(params)
                                    .start(activity);
                        } else {
                            finishLogin(token, user, true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The enrolment check is required: a failure aborts the login instead of
                        // finishing it.
                        ToastManager.getInstance().showShortText("登录失败");
                        routeToLogin();
                    }
                });
    }

    @Override
    public void start(Context context, Map<String, Object> data, LoginCallback callback) {
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        this.context = context;
        // The loading view is chosen here once and then shared by the later requests.
        if (context instanceof BaseRenneVelActivity) {
            activity = (BaseRenneVelActivity) context;
            if (LoginSession.getInstance().getLoginType() != 2) {
                loadingView = activity.getLoadingView();
            }
        } else {
            loadingView = new LoadingDialog(context);
        }

        // The map's "data" entry must hold LoginInfo JSON, and "flow" must be an Integer or the
        // unboxing cast throws.
        loginInfo = GsonHelper.fromJson((String)data.get("data"), LoginInfo.class);
        flow = (int) data.get("flow");

        String token = loginInfo.getMchUserTokenInfo().getToken();
        // Only the first login-user entry decides the role and, for super admins, supplies the
        // group fields.
        UserLoginInfo loginUser = loginInfo.getLoginUserInfos().get(0);
        if ("group_super_admin".equals(loginUser.getRole())) {
            User userObject = new User();
            UserInfo admin = new UserInfo();
            admin.role = loginUser.getRole();
            userObject.admin = admin;
            Group group = new Group();
            group.group_name = loginUser.getGroup_name();
            group.group_sn = loginUser.getGroup_sn();
            group.group_user_id = loginUser.getGroup_user_id();
            // Empty Merchant and VerifyStatus objects keep these fields non-null for the user
            // being built.
            userObject.merchant = new Merchant();
            userObject.bankAccountVerifyStatus = new VerifyStatus();
            userObject.group = group;
            // The super-admin chain runs status, then transferAndLogin, then finishLogin.
            fetchUserStatus(token, userObject);
        } else {
            loginWithToken(token);
        }
    }

    /**
     * Loads the full User for the token and finishes the login. It depends on flow and
     * loadingView, which start sets. A failure shows a toast and returns to the login page.
     */
    public void loginWithToken(final String token) {
        //请求用户信息
        TaskRunner.direct().startTask(new UserPresenter(loadingView),
                new UserPresenter.Request(token),
                new ErrorObserver<UserPresenter.Response2>() {
                    @Override
                    public void onError(Throwable t) {
                        ToastManager.getInstance().showShortText("登录失败");
                        routeToLogin();
                    }

                    @Override
                    public void onSuccess(UserPresenter.Response2 response2) {
                        // type91 skips user-switch tracking. The boolean argument is true only for
                        // type90.
                        if (LoginType.type91 != flow) {
                            EventTracker.trackUserSwitch(LoginType.type90 == flow, response2.getUser());
                        }
                        finishLogin(token, response2.getUser(), true);
                    }
                });
    }

    /**
     * Runs with a null loading view. On failure the chain still continues with the user status
     * left unset, so a status error never blocks login.
     */
    public void fetchUserStatus(final String token, final User user) {
        TaskRunner.direct().startTask(new IntegerTask(null),
                new IntegerTask.IntegerParams(token),
                new ErrorObserver<IntegerTask.IntegerResult>() {
                    @Override
                    public void onSuccess(IntegerTask.IntegerResult response) {
                        user.setUserStatus(response.getIntegerResponse().getResult());
                        transferAndLogin(token, user);
                    }

                    @Override
                    public void onError(Throwable t) {
                       transferAndLogin(token, user);
                    }
                });
    }
}
