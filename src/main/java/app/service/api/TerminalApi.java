/*
 * Shared access point for TerminalService; getInstance creates one instance on first use and
 * builds the service from RetrofitClient. getTerminal forwards the sn string unchanged and returns
 * the call after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.Terminal;
import com.brisatix.rennevel.service.service.TerminalService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class TerminalApi extends RetryTransformer {
    public static TerminalApi instance;

    public TerminalService service;

    public TerminalApi() {
        service = RetrofitClient.getInstance().create(TerminalService.class);
    }

    public static TerminalApi getInstance() {
        if (instance == null) {
            instance = new TerminalApi();
        }
        return instance;
    }

    public Observable<Terminal> getTerminal(String sn) {
        return apply(service.getTerminal(sn));
    }
}
