/*
 * Builds a WSRequest from a bridge param map, sends it through the registered RequestSender and
 * maps the finished response onto the listener. Without a RequestSender nothing is sent and the
 * listener is not called.
 */
package com.brisatix.app.module;

import com.brisatix.app.model.WSRequest;
import com.brisatix.app.model.WSResponse;
import com.brisatix.app.model.BrisatixError;

import java.util.List;
import java.util.Map;

import app.module.ComponentHolder;
import app.module.component.RequestSender;
import annotation.ModuleMethod;
import invoker.ResultListener2;

/**
 * 网络请求模块
 */
@SuppressWarnings("unused")
public class WSRequestModule extends WSBaseModule {
  @ModuleMethod
  public void sendRequest(Map<String, Object> param, final ResultListener2 listener) {
    // param must be non-null. Missing fields take defaults: method "GET", url "", timeout 4000,
    // responseType "", and null params, data and headers.
    WSRequest req = new WSRequest();
    req.method = (param.containsKey("method")) ? (String) param.get("method") : "GET";
    req.url = (param.containsKey("url")) ? (String) param.get("url") : "";
    req.params = (param.containsKey("params")) ? (Map) param.get("params") : null;
    req.data = (param.containsKey("data")) ? (Map) param.get("data") : null;
    // A timeout that is present must be an Integer, since this cast does not convert other number
    // types.
    req.timeout = (param.containsKey("timeout")) ? (int) param.get("timeout") : 4000;
    req.responseType = (param.containsKey("responseType")) ? (String) param.get("responseType") : "";
    req.headers = (param.containsKey("headers")) ? (Map) param.get("headers") : null;

    RequestSender policy = ComponentHolder.getInstance().getPolicy();
    if (policy != null) {
      policy.send(req, new RequestSender.HttpListener() {
        // Only onHttpFinish reports to the listener; the start, progress and header callbacks do
        // nothing.
        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpUploadProgress(int percent) {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }

        @Override
        public void onHttpResponseProgress(int percent) {

        }

        @Override
        public void onHttpFinish(WSResponse response) {
          if (listener != null) {
            // Any 2xx status succeeds with response.data, so 204 succeeds. A status such as 199 or
            // 404 goes to onError with the response's errorCode and errorMsg.
            if (response.statusCode >= 200 && response.statusCode < 300) {
              listener.onResponse(response.data);
            } else {
              listener.onError(BrisatixError.apply(response.errorCode, response.errorMsg));
            }
          }
        }
      });
    }
  }

  @Override
  public String moduleName() {
    return "wsRequest";
  }
}
