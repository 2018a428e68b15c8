/*
 * Drives a face-verification flow. startVerify asks the server which channel to use, then either
 * routes to a liveness page or runs the RPVerify native SDK. In the native path, a pass or fail
 * from the SDK is confirmed by a second server call in submitFaceVerify. Both server calls read
 * the verifyToken, extraMap and arguments fields held on the shared instance, so setArguments and
 * withVerifyToken take effect only if called before startVerify. Server outcomes become an
 * EventLivenessDetectionResult through buildResult and reach handleResult from a confirm dialog,
 * which either retries the flow or finishes the activity and publishes the result through
 * dispatchResult.
 */
package face.verify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.ui.merchant.domain.model.AliFaceVerifyResult;
import com.brisatix.rennevel.ui.merchant.domain.model.FaceThirdPartyResult;
import com.brisatix.rennevel.ui.merchant.domain.model.ValidateFaceResult;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.util.rx.RxBus;

import java.util.HashMap;
import java.util.Map;

import app.ui.dialog.ConfirmDialog;
import app.json.GsonHelper;
import app.loading.LoadingView2;
import app.base.ErrorObserver;
import app.event.EventDispatcher;
import app.merchant.realname.task.FaceThirdPartyTask;
import app.merchant.realname.task.GetAliFaceVerifyResultTask;
import app.monitor.MonitorReporter;
import app.net.error.ErrorMessages;
import app.core.navigation.router.Router;
import app.home.operation.presenter.LocationPresenter;
import app.util.log.AppLog;
import async.task.TaskRunner;

public class FaceVerifyManager {

    /**
     * Shared instance created lazily by getInstance; every field below lives on it. A flow's
     * settings stay until the next setArguments call replaces them, and setArguments never touches
     * verifyToken.
     */
    public static FaceVerifyManager instance;

    /**
     * Sent as pre_verify_token when a flow starts, then replaced by the token the channel lookup
     * returns, which the native SDK call and the result query both use.
     */
    public String verifyToken;
    /**
     * Parsed from the JSON in the arguments' extra string. Its entries are merged into both server
     * requests after the token, so a same-named key in it replaces the token parameter.
     */
    public Map<String, Object> extraMap;
    /**
     * Passed unchanged to the liveness page route, and read by buildResult for returnUrl, platform
     * and from.
     */
    public Bundle arguments;
    /**
     * When non-empty, results go to EventDispatcher under this name instead of the RxBus.
     */
    public String notificationName;
    /**
     * When non-empty, overrides the from already set on any dispatched result.
     */
    public String from;

    /**
     * Creates the instance on the first call that finds it null, and returns it.
     */
    public static FaceVerifyManager getInstance() {
        if (instance == null) {
            synchronized (FaceVerifyManager.class) {
                instance = new FaceVerifyManager();
            }
        }
        return instance;
    }

    private void startNativeVerify(final Activity activity, final LoadingView2 loadingView, final String mVerifyToken) {
        // Runs the native check with the token from the channel lookup; the listener below turns
        // its outcome into either a server submission or an error dialog.
        RPVerify.startByNative(activity, mVerifyToken, new RPEventListener() {
            //是否开始刷脸
            public boolean biometricsStarted = false;

            // AUDIT_PASS and AUDIT_FAIL both go to the server, whose answer decides the outcome.
            // AUDIT_NOT shows a tip chosen from the SDK code, and any other RPResult is ignored.
            @Override
            public void onFinish(RPResult auditResult, String code, String msg) {
                AppLog.error(auditResult.message + "  code:" + auditResult.code + "    code1:" + code + "   msg:" + msg);
                switch (auditResult) {
                    case AUDIT_PASS:
                    case AUDIT_FAIL:
                        submitFaceVerify(activity, loadingView, mVerifyToken);
                        break;
                    case AUDIT_NOT:
                        int status;
                        // Maps the SDK code string to a local status that selects a tip below;
                        // codes not listed become -1.
                        switch (code) {
                            //-10表示设备系统问题
                            case "-10":
                                status = 1;
                                break;
                            case "3001":
                                status = 14;
                                break;
                            case "-20":
                                status = 12;
                                break;
                            case "-50":
                                status = 3;
                                break;
                            case "3101":
                                status = 4;
                                break;
                            case "3102":
                                status = 5;
                                break;
                            case "3103":
                                status = 6;
                                break;
                            case "3104":
                                status = 7;
                                break;
                            case "3206":
                                status = 10;
                                break;
                            case "-40":
                                status = 13;
                                break;
                            case "-10000":
                                status = 11;
                                break;
                            case "3203":
                                status = 8;
                                break;
                            case "3204":
                                status = 9;
                                break;
                            case "-30": //网络问题引发的异常，如网络链接错误、网络请求失败等
                                status = 2;
                                break;
                            // Code -1 maps to status 0, which makes onFinish return below with no
                            // report and no dialog.
                            case "-1":
                                status = 0;
                                break;
                            default:
                                status = -1;
                                break;
                        }

                        // Default tip, kept for statuses 9 and 10 (codes 3204 and 3206).
                        String tips = "非本人操作。";
                        switch (status) {
                            case 0:
                                return;
                            case 1:
                                tips = "设备问题，如设备无摄像头、无摄像头权限、摄像头初始化失败、当前手机不支持端活体算法等。";
                                break;
                            case 2:
                                tips = "网络问题导致的异常，如网络链接错误、网络请求失败等。需要您检查网络并关闭代理。";
                                break;
                            case 3:
                                tips = "用户活体失败次数超过限制。";
                                break;
                            case 4:
                                tips = "用户姓名身份证实名校验不匹配。";
                                break;
                            case 5:
                                tips = "实名校验身份证号不存在。";
                                break;
                            case 6:
                                tips = "实名校验身份证号不合法。";
                                break;
                            case 7:
                                tips = "认证已通过，重复提交。";
                                break;
                            case 8:
                                tips = "设备不支持刷脸。";
                                break;
                            case 9:
                            case 10:
                                break;
                            // Covers -1 and the statuses 11 to 14, which have no tip of their own.
                            // For example, code 3001 gives status 14 and the tip ending in
                            // 错误码:3001.
                            default:
                                tips = "识别失败，请重试，错误码:" + code;
                                break;
                        }

                        // Reports both the RPResult fields and the raw callback code and message
                        // before the dialog shows.
                        Map<String, Object> params = new HashMap<>();
                        params.put("resultMessage", auditResult.message);
                        params.put("resultCode", auditResult.code);
                        params.put("code", code);
                        params.put("msg", msg);
                        MonitorReporter.reportFaceRecognition(params);

                        // Confirming restarts the whole flow through startVerify, which sends the
                        // current verifyToken as pre_verify_token and lets the server choose the
                        // channel again.
                        final ConfirmDialog dialog = new ConfirmDialog(activity);
                        dialog.title("验证不通过").message(tips)
                                .positiveButton(activity.getString(com.brisatix.rennevel.R.string.enter), v -> {
                                    dialog.dismiss();
                                    FaceVerifyManager.getInstance().startVerify(activity, loadingView);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }).showIfHidden();
                        break;
                    default:
                        break;
                }
            }

            // biometricsStarted is true between onBiometricsStart and onBiometricsFinish, while
            // face capture is under way.
            @Override
            public void onBiometricsStart() {
                biometricsStarted = true;
            }

            @Override
            public void onBiometricsFinish(int moves) {
                biometricsStarted = false;
            }
        });
    }

    /**
     * Asks the server for the final verdict of a native check, sending the token plus the extraMap
     * entries; the loading view goes to the task.
     */
    private void submitFaceVerify(final Activity activity, final LoadingView2 loadingView, String mVerifyToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("verify_token", mVerifyToken);

        if (extraMap != null) {
            params.putAll(extraMap);
        }

        TaskRunner.direct().startTask(new GetAliFaceVerifyResultTask(loadingView), new GetAliFaceVerifyResultTask.AliFaceVerifyParams(params),
                new ErrorObserver<GetAliFaceVerifyResultTask.AliFaceVerifyOutput>() {
                    @Override
                    public void onSuccess(GetAliFaceVerifyResultTask.AliFaceVerifyOutput output) {

                        // faceId stays null when the result has no face, and buildResult then
                        // leaves both the face id and the return URL unchanged.
                        AliFaceVerifyResult result = output.getResult();
                        ValidateFaceResult.Face face = result.getFace();
                        String faceId = face != null ? String.valueOf(face.getId()) : null;
                        final EventLivenessDetectionResult resultEvent = buildResult(faceId);
                        // isResult is checked before isNeedReview. A result that needs review is
                        // marked as an error, so handleResult finishes the activity as it does for
                        // success; anything else is a fail that restarts verification.
                        if (result.isResult()) {
                            resultEvent.setSuccess();

                            // Each dialog waits for the button press before handleResult acts, so
                            // nothing is dispatched and the activity stays open until the user
                            // confirms.
                            final ConfirmDialog dialog = new ConfirmDialog(activity);
                            dialog.title(activity.getString(com.weltanix.lakala.R.string.oliveapp_result_success))
                                    .icon(com.brisatix.rennevel.R.mipmap.ic_success)
                                    .message(activity.getString(com.weltanix.lakala.R.string.oliveapp_result_success_tip))
                                    .positiveButton(activity.getString(com.brisatix.rennevel.R.string.enter), v -> {
                                        dialog.dismiss();
                                        handleResult(activity, loadingView, resultEvent);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }).showIfHidden();
                        } else if (result.isNeedReview()) {
                            resultEvent.setError();

                            final ConfirmDialog dialog = new ConfirmDialog(activity);
                            dialog.title("验证不通过").message(result.getMessage())
                                    .positiveButton(activity.getString(com.brisatix.rennevel.R.string.enter), v -> {
                                        dialog.dismiss();
                                        handleResult(activity, loadingView, resultEvent);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }).showIfHidden();
                        } else {
                            resultEvent.setFail();

                            final ConfirmDialog dialog = new ConfirmDialog(activity);
                            dialog.title(activity.getString(com.weltanix.lakala.R.string.oliveapp_result_fail))
                                    .icon(com.brisatix.rennevel.R.mipmap.ic_fail).message(result.getMessage())
                                    .positiveButton(activity.getString(com.brisatix.rennevel.R.string.enter), v -> {
                                        dialog.dismiss();
                                        handleResult(activity, loadingView, resultEvent);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }).showIfHidden();
                        }
                    }
                });
    }

    /**
     * Publishes on one channel only: EventDispatcher under notificationName if that is set,
     * otherwise the default RxBus.
     */
    private void dispatchResult(EventLivenessDetectionResult result) {
        if (!TextUtils.isEmpty(from)) {
            result.setFrom(from);
        }
        if (!TextUtils.isEmpty(notificationName)) {
            EventDispatcher.emitEventData(notificationName, result);
        } else {
            RxBus.getDefault().post(result);
        }
    }


    /**
     * Builds a result whose dest is the returnUrl argument, with faceid appended only when both
     * are non-empty. For example, a set returnUrl and faceId 42 give a dest carrying faceid=42,
     * while a null faceId leaves returnUrl as it is. Platform and from are copied when the
     * arguments contain them; the caller sets success, fail or error.
     */
    public EventLivenessDetectionResult buildResult(String faceId) {
        EventLivenessDetectionResult livenessDetectionResult = new EventLivenessDetectionResult();
        String dest = null;
        if (arguments != null) {
            if (arguments.containsKey("returnUrl")) {
                dest = arguments.getString("returnUrl");
            }
            if (arguments.containsKey("platform")) {
                livenessDetectionResult.setPlatForm(arguments.getString("platform"));
            }
            if (arguments.containsKey("from")) {
                livenessDetectionResult.setFrom(arguments.getString("from"));
            }
        }

        if (faceId != null) {
            livenessDetectionResult.setFaceId(faceId);
        }
        if (!TextUtils.isEmpty(dest) && !TextUtils.isEmpty(faceId)) {
            dest = UrlUtil.appendQueryParameter(dest, "faceid", faceId);
        }
        livenessDetectionResult.setDest(dest);
        return livenessDetectionResult;
    }

    /**
     * 获取人脸识别渠道并启动认证
     */
    public void startVerify(final Activity activity, final LoadingView2 loadingView) {
        // The current token, if non-empty, goes along as pre_verify_token, so a retry sends the
        // token that the last lookup returned.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(verifyToken)) {
            params.put("pre_verify_token", verifyToken);
        }
        if (extraMap != null) {
            params.putAll(extraMap);
        }
        TaskRunner.direct().startTask(new FaceThirdPartyTask(loadingView), new FaceThirdPartyTask.FaceThirdPartyParams(params), new ErrorObserver<FaceThirdPartyTask.FaceThirdPartyOutput>() {
            @Override
            public void onSuccess(FaceThirdPartyTask.FaceThirdPartyOutput output) {
                FaceThirdPartyResult result = output.getResult();
                //0 活体检测页面 1 阿里实人认证
                int third_party_code = result.getThird_party_code();
                // Stored before branching, so the native path, the result query and later retries
                // all use the new token.
                verifyToken = result.getVerify_token();
                // Code 0 opens the liveness page with the same arguments under request code 10016,
                // and code 1 runs the native SDK. Any other code does nothing further.
                if (third_party_code == 0) {
                    Router.getInstance().build("/page/livedetection").withBundle(arguments).navigateForResult(activity, 10016);
                } else if (third_party_code == 1) {
                    startNativeVerify(activity, loadingView, verifyToken);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only a NetworkResponseException with code 10026 gets this failure dialog, whose
                // button just dismisses it and leaves the activity open. Other errors go to
                // ErrorObserver's own handling.
                if (throwable instanceof NetworkResponseException
                        && TextUtils.equals(((NetworkResponseException) throwable).getCode(), "10026")) {
                    final ConfirmDialog dialog = new ConfirmDialog(activity);

                    EventLivenessDetectionResult resultEvent = buildResult(null);
                    resultEvent.setError();
                    dialog.title(activity.getString(com.weltanix.lakala.R.string.oliveapp_result_fail))
                            .message(ErrorMessages.toUserMessage(throwable))
                            .icon(com.brisatix.rennevel.R.mipmap.ic_fail)
                            .positiveButton(activity.getString(com.brisatix.rennevel.R.string.enter), v -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }).showIfHidden();
                } else {
                    super.onError(throwable);
                }
            }
        });
    }


    /**
     * Resets the flow state from a Bundle and returns this, so the call can chain with
     * withVerifyToken. A null Bundle, or one without a non-empty extra string, clears extraMap,
     * notificationName and from.
     */
    public FaceVerifyManager setArguments(Bundle arguments) {
        this.arguments = arguments;
        if (this.arguments == null) {
            extraMap = null;
            notificationName = null;
            from = null;
        } else {
            String extra = arguments.getString("extra");
            if (!TextUtils.isEmpty(extra)) {
                // The extra string is parsed as JSON into a map. notificationName and from are
                // read from it and cast to String, so the JSON must hold them as strings; a
                // missing key resets that field to null.
                extraMap = GsonHelper.fromJson(extra, Map.class);
                if (extraMap.containsKey("notificationName")) {
                    notificationName = (String) extraMap.get("notificationName");
                } else {
                    notificationName = null;
                }
                if (extraMap.containsKey("from")) {
                    from = (String) extraMap.get("from");
                } else {
                    from = null;
                }
            } else {
                extraMap = null;
                notificationName = null;
                from = null;
            }
        }
        return this;
    }

    public FaceVerifyManager withVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
        return this;
    }

    /**
     * Acts on a result after the user confirms. Success and error both report, navigate to dest
     * when set, dispatch, clear the arguments state and close the activity without animation; fail
     * reports and restarts verification. A null result, or one in none of these three states such
     * as cancel, does nothing.
     */
    public void handleResult(Activity activity, LoadingView2 loadingView, EventLivenessDetectionResult result) {
        if (result == null) {
            return;
        }
        String dest = result.getDest();
        if (result.isSuccess()) {
            // No observer is given, so nothing here depends on the task's outcome.
            TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("实名认证", "成功").withCardHolder("人脸识别"), null);

            if (!TextUtils.isEmpty(dest)) {
                Router.getInstance().build(dest).navigateFrom(activity);
            }

            //分发通知
            dispatchResult(result);
            // Must run after dispatchResult, because clearing the arguments also clears
            // notificationName and from, which choose the channel and the label of the dispatch.
            setArguments(null);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        } else if (result.isFail()) {
            TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("实名认证", "失败").withCardHolder("人脸识别"), null);
            // The activity stays open, and a new channel lookup starts with the current
            // verifyToken.
            getInstance().startVerify(activity, loadingView);
        } else if (result.isError()) {
            TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("实名认证", "失败").withCardHolder("人脸识别"), null);
            if (!TextUtils.isEmpty(dest)) {
                Router.getInstance().build(dest).navigateFrom(activity);
            }

            //分发通知
            dispatchResult(result);
            setArguments(null);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Closes the activity, then dispatches a cancel result labelled with the current from, even
     * when from is null. Unlike handleResult, it does not clear the arguments state.
     */
    public void cancel(Activity activity) {
        EventLivenessDetectionResult result = new EventLivenessDetectionResult();
        result.setCancel();
        result.setFrom(from);
        activity.finish();
        //分发通知
        dispatchResult(result);
    }
}
