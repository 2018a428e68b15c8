/*
 * Routes the login-flow URL to a handler chosen by the integer "flow" parameter. The class mapped
 * to that code in flowMap is created by reflection and started with the request parameters, and
 * its error or result is forwarded to the route callback. A new handler is made for each request,
 * and the map is the bridge's only state.
 */
package app.bridge.handlers;

import android.content.Context;

import com.brisatix.route.RouteError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login.handler.AuthcodeLoginFlow;
import app.login.handler.AuthcodeLoginV2Flow;
import app.login.handler.LoginFlowHandler;
import app.login.handler.LoginCallback;
import app.login.handler.LoginWebFlow;
import app.login.handler.LoginInfoFlow;
import app.login.handler.SmsCodeFlow;
import app.login.handler.OneLoginFlow;
import app.login.handler.PwdLoginHandler;
import app.login.handler.ThirdPartyBindHandler;
import app.login.handler.ThirdPartyLoginHandler;
import app.router.RouteCallback;
import app.router.RouteComponentBase;

/**
 *  统一的登录流管理，此桥会根据flow调用不同的flow，异常通过回调返回
 */
public class LoginFlowBridge extends RouteComponentBase {

    /**
     * Several codes share one class, for example 10 and 20, or 90, 91 and 100. The map is public
     * and mutable, so entries can be replaced after construction.
     */
    public HashMap<Integer, Class<? extends LoginFlowHandler>> flowMap;
    public LoginFlowBridge() {
        flowMap = new HashMap<>();
        flowMap.put(0,LoginWebFlow.class);
        flowMap.put(10,PwdLoginHandler.class);
        flowMap.put(20, PwdLoginHandler.class);
        flowMap.put(30, AuthcodeLoginFlow.class);
        flowMap.put(31, AuthcodeLoginV2Flow.class);
        flowMap.put(32, AuthcodeLoginV2Flow.class);
        flowMap.put(60, ThirdPartyLoginHandler.class);
        flowMap.put(61, ThirdPartyLoginHandler.class);
        flowMap.put(91, LoginInfoFlow.class);
        flowMap.put(90, LoginInfoFlow.class);
        flowMap.put(100, LoginInfoFlow.class);
        flowMap.put(120, LoginWebFlow.class);
        flowMap.put(70, OneLoginFlow.class);
        flowMap.put(130, SmsCodeFlow.class);
        flowMap.put(140, ThirdPartyBindHandler.class);

    }

    @Override
    public List<String> getPaths() {
        return Arrays.asList(NEXT_URL);
    }

    private static final String NEXT_URL = "wosaifunc://loginflow/next";

    @Override
    public String getName() {
        return "login";
    }

    @Override
    public String version() {
        return "5.2.5";
    }

    @Override
    public void navigate(Context context, String url, Map<String, Object> params, final RouteCallback callback) {
        // A URL other than NEXT_URL is ignored without an answer.
        switch (url){
            case NEXT_URL:
                dispatchFlow(context, params, callback);
                break;
        }
    }

    public void dispatchFlow(Context context, Map<String, Object> params, RouteCallback callback) {

        // The cast unboxes an Integer, so a missing flow or a value of another type throws here.
        // This is outside the try block, so the callback gets no error for it.
        int flow = (int) params.get("flow");
        Class flowClass = flowMap.get(flow);
        // A code with no entry in the map, for example 50, starts nothing and sends no answer.
        if (flowClass != null) {
            try {
                // Each handler class needs an accessible no-argument constructor. If creating it
                // fails, or start throws synchronously, the catch below reports the exception
                // message to the callback.
                LoginFlowHandler o = (LoginFlowHandler) flowClass.getDeclaredConstructor().newInstance();
                o.start(context,  params,new LoginCallback() {
                    @Override
                    public void onError(String message) {
                        if(callback!=null){
                            callback.onError(RouteError.apply(message));
                        }
                    }

                    @Override
                    public void onResponse(Object result) {
                        if(callback!=null){
                            callback.onResponse(result);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if(callback!=null){
                    callback.onError(RouteError.apply(e.getMessage()));
                }
            }

        }
    }




}
