/*
 * Starts third-party authorization through the router and, on its result, routes into the next
 * login-flow step carrying the returned auth code. Two methods differ only in the thirdPartyType
 * value (1 or 2) and the LoginType flow constant sent on. The instance is a holder-class
 * singleton, created when Holder is first used by getInstance.
 */
package app.login.onekey;

import android.app.Activity;

import app.constants.LoginType;
import com.brisatix.rennevel.router.model.ThirdPartyAuthResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.router.RouteCallbackAdapter;
import app.core.navigation.router.Router;

public class ThirdPartyAuth {
    public ThirdPartyAuth() {

    }

    public static ThirdPartyAuth getInstance() {
        return Holder.instance;
    }

    public static class Holder {
        /**
         * Public and non-final, so other code can read or reassign the shared instance.
         */
        public static ThirdPartyAuth instance = new ThirdPartyAuth();
    }

    /**
     * 第三方授权，thirdPartyType为2
     * @param activity
     */
    public void authWithType2(Activity activity) {
        // The auth route receives thirdPartyType 2; its result arrives as a ThirdPartyAuthResult
        // in the adapter below.
        Router.getInstance().route("wosaifunc://thirdparty/auth")
                .withParams(Collections.<String, Object>singletonMap("thirdPartyType", 2))
                .forResult(activity, new RouteCallbackAdapter<ThirdPartyAuthResult>() {
                    @Override
                    public void onResponse(ThirdPartyAuthResult result) {
                        // The next-step params pair the type-2 flow constant with the same
                        // thirdPartyType and the returned auth code, and start from the same
                        // activity.
                        Map<String, Object> params = new HashMap<>(2);
                        params.put("flow", LoginType.typeAlipay61);
                        params.put("thirdPartyType", 2);
                        params.put("code", result.getAuth_code());
                        Router.getInstance().route("wosaifunc://loginflow/next").withParams(params).start(activity);
                    }
                });
    }

    /**
     * 第三方授权，thirdPartyType为1
     * @param activity
     */
    public void authWithType1(Activity activity) {
        // Same sequence as authWithType2, but with thirdPartyType 1 and the typeWechat60 flow
        // constant.
        Router.getInstance().route("wosaifunc://thirdparty/auth")
                .withParams(Collections.<String, Object>singletonMap("thirdPartyType", 1))
                .forResult(activity, new RouteCallbackAdapter<ThirdPartyAuthResult>() {
                    @Override
                    public void onResponse(ThirdPartyAuthResult result) {
                        Map<String, Object> params = new HashMap<>(2);
                        params.put("flow", LoginType.typeWechat60);
                        params.put("thirdPartyType", 1);
                        params.put("code", result.getAuth_code());
                        Router.getInstance().route("wosaifunc://loginflow/next").withParams(params).start(activity);
                    }
                });
    }
}
