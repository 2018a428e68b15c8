/*
 * Provides the network-configuration call that sends an SSID and password through a Retrofit
 * service. getInstance creates one instance on first use and keeps it in a static field. connect
 * passes the service's Observable through the inherited apply before returning it.
 */
package wifi.airkiss;

import com.brisatix.rennevel.widget.webview.plugins.horn.ApConnectIntService;
import com.brisatix.rennevel.widget.webview.response.H5WifiInfoResponse;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 配网repository
 */
public final class ApConnectRepository extends RetryTransformer {

    public ApConnectIntService service;
    public static ApConnectRepository instance;

    public static ApConnectRepository getInstance() {
        if(instance == null) {
            instance = new ApConnectRepository();
        }
        return instance;
    }

    public ApConnectRepository() {

        service = RetrofitClient.getInstance().create(ApConnectIntService.class);
    }

    public Observable<H5WifiInfoResponse> connect(String ssid, String password) {

        return apply(service.toConnect(ssid, password));
    }

}
