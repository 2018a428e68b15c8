/*
 * Runs the step a user must complete right after login, chosen from a bit-flag status: reset the
 * password, reset the manager password, or verify the face. Each step opens a page for a result
 * with REQUEST_CODE, and the verifying flag records whether a step was started. Face verification
 * opens a Weex page and registers a native notification callback. When a liveness result tagged as
 * coming from login arrives, goHome resets the session and rebuilds the page stack, and
 * handleLivenessResult then reports the outcome through a task.
 */
package app.realname.face;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.rennevel.cache.service.LoginInfoMMKV;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.weex.model.WeexResponse;

import java.util.HashMap;
import java.util.Map;

import login.session.LoginSession;
import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.login.onekey.OneLoginDispatcher;
import app.page.route.PageRoutes;
import app.merchant.realname.task.StringNoArgTask;
import app.merchant.realname.task.StringTask;
import h5.token.H5TokenStorage;
import async.task.TaskRunner;
import app.router.RouteArrivalCallback;
import app.core.navigation.router.Router;
import app.weex.container.JSCallbackAdapter;
import app.weex.container.WeexNotificationManager;

public class RealNameFaceHelper {

    /**
     * A lazily created shared instance. goHome clears verifying on this instance, not necessarily
     * on this.
     */
    public static RealNameFaceHelper instance;

    public static final String FROM_LOGIN = "faceFromLogin";
    public static final int REQUEST_CODE = 11001;
    /**
     * Set by startFlow to report whether a step was launched, and cleared by goHome when a user is
     * cached.
     */
    public boolean verifying = false;

    public RealNameFaceHelper() {}

    public static RealNameFaceHelper getInstance() {
        if (instance == null) {
            instance = new RealNameFaceHelper();
        }
        return instance;
    }

    /**
     * Same as startFlow, except the face-verify page is never told that deferring is allowed.
     */
    public boolean start(int status, Activity activity, String notificationId) {
        return startFlow(status, activity, notificationId, false);
    }

    // status 按位标记登录后需要进行的操作
    public boolean startFlow(int status, Activity activity, String notificationId, boolean allowLater) {
        // The bits are tested in priority order, so only one step ever starts. Status 7 (bits 1, 2
        // and 4) resets the password only, status 6 resets the manager password, status 4 verifies
        // the face, and status 0 or 8 starts nothing and returns false.
        if((status&0x000001) == 0x000001){
            //重置密码
            verifying = true;
            resetPassword(activity);
        } else if((status&0x000002) == 0x000002){
            //重置管理密码
            verifying = true;
            resetManagerPassword(activity);
        } else if((status & 0x000004) == 0x000004){
            //实名人脸识别
            verifying = true;
            startFaceVerify(activity, notificationId, allowLater);
        } else {
            verifying = false;
        }
        return verifying;
    }

    public boolean getVerifying() {
        return verifying;
    }

    public void startFaceVerify(final Activity activity, String notificationId, boolean allowLater) {
        // The from value is FROM_LOGIN, and the liveness callback below uses it to recognise
        // results from this flow. The cellphone value falls back to an empty string when none is
        // cached.
        Map<String, Object> extra = new HashMap<>();
        extra.put("notificationName", "real_name_face_notification");
        extra.put("platform", "APP-REAL-NAME");
        extra.put("subjectBizType", "5");
        extra.put("from", FROM_LOGIN);
        extra.put("cellphone", LoginInfoMMKV.getCellPhone(""));
        // The allowLater key is added only when the flag is true, so otherwise it is absent rather
        // than false.
        if (allowLater) {
            extra.put("allowLater", true);
        }
        Router.getInstance().build("wsweex://local/approve/face-verify")
                .withObject("extra", extra)
                .navigateForResult(activity, REQUEST_CODE);
        // Any callback already registered under this id and notification name is removed first, so
        // a repeat call does not keep an earlier one.
        WeexNotificationManager.getInstance().removeNativeNotification(notificationId, "real_name_face_notification");
        WeexNotificationManager.getInstance().registerNativeNotification(notificationId, "real_name_face_notification", new JSCallbackAdapter<WeexResponse>() {
            @Override
            public void onResult(WeexResponse response) {
                if(response.getData() instanceof EventLivenessDetectionResult){
                    EventLivenessDetectionResult result = (EventLivenessDetectionResult) response.getData();
                    // Results from other flows are ignored. For a login result, the app goes home
                    // before the result is reported, and this happens for success, error and
                    // cancel alike.
                    if(TextUtils.equals(result.getFrom(),FROM_LOGIN)){
                        goHome(activity);
                        handleLivenessResult(result);
                    }
                }
            }
        });
    }

    /**
     * 重置管理密码
     */
    public void resetManagerPassword(Activity activity) {
        Router.getInstance().build("/page/setting/changeManagerPwdNew")
                .withString("from", "LoginResetManagerPwd")
                .withString("moduleName", "\u8bbe\u7f6e\u7ba1\u7406\u5bc6\u7801")
                .navigateForResult(activity, REQUEST_CODE);
    }

    /**
     * 重置密码
     */
    public void resetPassword(Activity activity) {
        Router.getInstance().build("/page/cashier/reset_password")
                .withString("from", "LoginResetPwd")
                .navigateForResult(activity, REQUEST_CODE);
    }

    /**
     * 进入app首页面
     */
    public void goHome(Activity activity) {
        //重置用户信息
        H5TokenStorage.clearToken();
        // The session is reset after the H5 token is cleared. If a user is cached, the flag is
        // cleared and the same user object is stored back.
        LoginSession.reset();
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            RealNameFaceHelper.getInstance().setVerifying(false);
            UserManager.getInstance().setUser(user);
        }

        // Any open home page is finished before a new one is opened, so the new home page is built
        // fresh.
        Router.getInstance().finishPages(PageRoutes.HOME_PAGE);
        // The arrival callback runs only after home has been reached, so the login-flow pages
        // close behind it.
        Router.getInstance().build(PageRoutes.HOME_PAGE).navigate(activity, new RouteArrivalCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                // These are the pages that can sit under home after login, including the two reset
                // pages this helper opens.
                String[] transferRoute = new String[]{
                        "/page/weexcontainer",
                        "/page/login",
                        PageRoutes.LOGIN_PREVIEW_PAGE,
                        "/page/cashier/reset_password",
                        "/page/setting/changeManagerPwdNew",
                        "/page/login/authorize",
                        "/page/login/cmcc",
                        "/page/verify/code/input"
                };
                Router.getInstance().finishPages(transferRoute);
                OneLoginDispatcher.getInstance().finishLoginPage();
            }
        });

    }

    /**
     * Returns this so calls can be chained.
     */
    public RealNameFaceHelper setVerifying(boolean verifying) {
        this.verifying = verifying;
        return this;
    }

    /**
     * 活体检测结果处理
     */
    public void handleLivenessResult(EventLivenessDetectionResult result){
        // Success maps to status 1 and error to 2, and the face id travels as the extra. A cancel
        // starts the no-argument task instead, and any other state sends nothing. Neither observer
        // uses its result.
        if(result.isSuccess() || result.isError()){
            int status = result.isSuccess() ? 1 : 2;
            String faceId = result.getFaceId();
            TaskRunner.direct().startTask(
                    new StringTask(null),
                    new StringTask.StringParams(status).withExtra(faceId),
                    new ErrorObserver<StringTask.StringResult>() {

                        @Override
                        public void onSuccess(StringTask.StringResult stringResult) {

                        }
                    }
            );
        } else if(result.isCancel()){
            TaskRunner.direct().startTask(
                    new StringNoArgTask(),
                    new StringNoArgTask.StringNoArgParams(),
                    new ErrorObserver<StringNoArgTask.StringNoArgResult>() {
                        @Override
                        public void onSuccess(StringNoArgTask.StringNoArgResult stringNoArgResult) {

                        }
                    }
            );

        }
    }

}
