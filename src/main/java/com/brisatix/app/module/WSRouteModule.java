/*
 * Routes navigation requests to the registered ActionHandler and passes it this module's
 * getWSModule() result each time. openURL reports asynchronously, openURLSync returns the
 * handler's transform result, and pop calls release. With no ActionHandler registered, each call
 * does nothing or returns null.
 */
package com.brisatix.app.module;

import com.brisatix.app.model.BrisatixError;

import java.util.Map;

import app.module.ComponentHolder;
import app.module.component.ActionHandler;
import annotation.ModuleMethod;
import invoker.ResultListener2;

/**
 * 路由模块.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class WSRouteModule extends WSBaseModule {

    @ModuleMethod(uiThread = false)
    public Map<String, Object> openURLSync(Map<String, Object> param) {
        // A null param returns null without consulting the dispatcher.
        if (param == null) {
            return null;
        }

        ActionHandler dispatcher = ComponentHolder.getInstance().getDispatcher();
        return dispatcher != null ? dispatcher.transform(getWSModule(), param) : null;
    }

    @ModuleMethod
    public void pop() {
        ActionHandler handler = ComponentHolder.getInstance().getDispatcher();
        if (handler != null) {
            handler.release(getWSModule());
        }
    }

    @ModuleMethod
    public void openURL(Map<String, Object> param, final ResultListener2 listener) {
        if (param == null) {
            return;
        }

        ActionHandler dispatcher = ComponentHolder.getInstance().getDispatcher();
        if (dispatcher != null) {
            // The dispatcher's success result reaches the listener unchanged. If the listener is
            // null, both outcomes are dropped.
            dispatcher.invoke(getWSModule(), param, new ActionHandler.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (listener != null) {
                        listener.onResponse(result);
                    }
                }

                //错误必须为字符串对象
                @Override
                public void onError(String msg) {
                    if (listener != null) {
                        // The dispatcher's message string becomes the BrisatixError.
                        listener.onError(BrisatixError.apply(msg));
                    }
                }
            });
        }
    }

    @Override
    public String moduleName() {
        return "wsRoute";
    }
}
