/*
 * Lazily created singleton over PushVoiceService covering push-voice settings at the operator,
 * store and terminal levels, plus the dialog message, the store open count and the terminal types.
 * Every method wraps the matching service call in the apply method inherited from RetryTransformer
 * and returns the Observable without subscribing, so no request is made until a caller subscribes.
 */
package app.sound.repository;

import com.brisatix.rennevel.data.model.push.PushDialogMsg;
import com.brisatix.rennevel.ui.setting.sound.domain.model.StoreCount;
import com.brisatix.rennevel.ui.setting.sound.domain.service.PushVoiceService;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.ResponseList;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import java.util.ArrayList;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class PushVoiceRepository extends RetryTransformer {
    public static PushVoiceRepository instance;
    public PushVoiceService pushVoiceService = RetrofitClient.getInstance().create(PushVoiceService.class);

    /**
     * Built on first call and reused afterwards; the service proxy is created once per instance,
     * from RetrofitClient.
     */
    public static PushVoiceRepository getInstance() {
        if (null == instance) {
            instance = new PushVoiceRepository();
        }
        return instance;
    }

    public Observable<PushDialogMsg> getDialogMsg() {
        return apply(pushVoiceService.dialogMsg());
    }

    /**
     * The parameter map is passed to the service unchanged. The operator, store and terminal
     * getters all follow this pattern and return a ResponseList of the matching config type.
     */
    public Observable<ResponseList<OperatorConfig>> getOperatorConfig(Map<String, Object> param) {
        return apply(pushVoiceService.getOperatorConfig(param));
    }

    public Observable<ResponseList<StoreConfig>> getStoreConfig(Map<String, Object> param) {
        return apply(pushVoiceService.getStoreConfig(param));
    }

    public Observable<StoreCount> getStoreOpenCount() {
        return apply(pushVoiceService.getStoreOpenCount());
    }

    public Observable<ResponseList<TerminalConfig>> getTerminalConfig(Map<String, Object> param) {
        return apply(pushVoiceService.getTerminalConfig(param));
    }

    public Observable<ArrayList<TerminalType>> getTerminalType() {
        return apply(pushVoiceService.getTerminalType());
    }

    /**
     * Returns Observable<Void>, so callers learn only of completion or error, not of a body. The
     * store and terminal setters work the same way.
     */
    public Observable<Void> setOperatorConfig(OperatorConfig operatorConfig) {
        return apply(pushVoiceService.setOperatorConfig(operatorConfig));
    }

    public Observable<Void> setStoreConfig(StoreConfig storeConfig) {
        return apply(pushVoiceService.setStoreConfig(storeConfig));
    }

    public Observable<Void> setTerminalConfig(TerminalConfig terminalConfig) {
        return apply(pushVoiceService.setTerminalConfig(terminalConfig));
    }
}
