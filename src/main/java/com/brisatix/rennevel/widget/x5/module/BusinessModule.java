/*
 * Two bridge calls for business flows. wRiskAuditRedirect fetches the risk audit status and
 * answers the page with the next destination wrapped in H5StringResponse. If there is none, it
 * sends a bare failure, and an error sends its message. sOpenBankAccountOCR registers the
 * responder under "bankAccountOcr" and opens the sample photo page with bank-card extras, sending
 * nothing itself.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.os.Bundle;

import com.brisatix.rennevel.data.model.RiskAuditStatus;
import com.brisatix.rennevel.widget.webview.response.H5StringResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.core.navigation.router.Router;
import app.remote.api.LoadingSubscriber;
import app.remote.api.RiskRepository;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

public class BusinessModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "business";
    }

    @JsBridgeMethod
    public static void wRiskAuditRedirect(WebViewHost container, JSONObject param, BridgeResponder callback) {
        RiskRepository.getInstance()
                .getRiskAuditStatus(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<RiskAuditStatus>(null, null, true, false) {
                    @Override
                    public void onError(Throwable t) {
                        // super.onError runs first so the LoadingSubscriber base class can do its
                        // own error handling. The page then gets the throwable's message, which
                        // may be null.
                        super.onError(t);
                        callback.sendResult(H5JSBridgeCallback.applyFail(t.getMessage()));
                    }

                    @Override
                    public void onNext(@NonNull RiskAuditStatus riskAuditStatus) {
                        String nextDest = riskAuditStatus.getNextDest();
                        // Only a null destination counts as failure. An empty string is still sent
                        // back as a success.
                        if(nextDest != null){
                            callback.sendResult(H5JSBridgeCallback.applySuccess(new H5StringResponse(nextDest)));
                        }else{
                            callback.sendResult(H5JSBridgeCallback.applyFail());
                        }
                    }
                });
    }


    @JsBridgeMethod
    public static void sOpenBankAccountOCR(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // The responder's port is stored under "bankAccountOcr" before the photo page opens. The
        // page is opened without expecting a result, and this method never replies.
        container.getWebContainer().getController().registerCallback("bankAccountOcr",callback.getPort());

        Bundle b = new Bundle();
        b.putString("photo_from","from_bankcard");
        b.putString("photo_category","category_personal");
        b.putString("title","银行卡照片");

        Router.getInstance().route("/page/photo/sample")
                .withExtras(b)
                .open();
    }


}
