/*
 * Routes two URLs to VerifyManager. One starts a verification of the kind chosen by the times
 * parameter and forwards its success data or error message to the callback. The other closes the
 * verification without answering.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;

import com.brisatix.route.RouteError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.verification.VerifyCallback;
import app.verification.VerifyResultCallback;
import app.verification.VerifyManager;
import app.router.RouteComponentBase;
import app.router.RouteCallback;

/**
 * 打开/关闭安全验证模块
 */
public class VerificationHandler extends RouteComponentBase {

    public static final String VERIFY_URL = "wosaifunc://notrace/verify";

    public static final String CLOSE_URL = "wosaifunc://notrace/close";

    @Override
    public List<String> getPaths() {
        return Arrays.asList(VERIFY_URL, CLOSE_URL);
    }

    @Override
    public void navigate(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        switch (url) {
            case VERIFY_URL:
                startVerification(context, params, callback);
                break;

            case CLOSE_URL:
                closeVerification();
                break;

            default:
                break;
        }
    }

    @Override
    public String getName() {
        return "verification";
    }

    @Override
    public String version() {
        return "5.6.3";
    }

    /**
     * 开启安全验证
     */
    private void startVerification(Context context, Map<String, Object> params, RouteCallback callback) {
        final String appKey = (String) params.get("appKey");
        final String scene = (String) params.get("scene");
        // 验证方式，只支持1或2
        final int times = (int) params.get("times");
        // The title value is passed as the phone number for the slide check and defaults to an
        // empty string; appKey and scene are used only by the first kind.
        final String phoneNum = params.containsKey("title") ? (String) params.get("title") : "";
        // context must be an Activity, since both kinds cast it, and a missing times fails when
        // unboxed.
        if (times == 1) {
            // Both kinds forward only the error message to the caller; the numeric code is
            // dropped.
            VerifyManager.getInstance().showVerify((Activity) context, appKey, scene, new VerifyResultCallback() {
                @Override
                public void onSuccess(String data) {
                    callback.onResponse(data);
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(RouteError.apply(msg));
                }
            });
        } else if (times == 2) {
            VerifyManager.getInstance().showSlideVerify((Activity) context, phoneNum, new VerifyCallback() {
                @Override
                public void onSuccess(String data) {
                    callback.onResponse(data);
                }

                @Override
                public void onError(int code, String msg) {
                    callback.onError(RouteError.apply(msg));
                }
            });
        } else {
            // An unsupported times answers with an error and opens no verification.
            callback.onError(RouteError.apply("times必须为1或2"));
        }
    }

    /**
     * 关闭安全验证
     */
    private void closeVerification() {
        VerifyManager.getInstance().closeVerify();
    }
}
