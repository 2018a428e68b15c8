/*
 * Records when the DNS, connect, TLS and request phases of an OkHttp call happen, as
 * elapsedRealtime seconds in one map, and at call end publishes that map in TimingStore under the
 * call's full URL for NetworkLogInterceptor to merge into its log. A phase is recorded only if
 * OkHttp reports its event, so a reused pooled connection leaves out the DNS, connect and TLS
 * times.
 */
package o.e0.l.n.timing;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.listener.EventListenerBase;

import okhttp3.Protocol;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.HttpUrl;

/**
 * 获取HTTPS请求链路时间的相关信息
 */
public class TimingEventListener extends EventListenerBase {
    public long callStartMs;
    public long callEndMs;
    public long dnsStartMs;
    public long dnsEndMs;
    public long connectStartMs;
    public long connectEndMs;
    public long secureStartMs;
    public long secureEndMs;
    public long requestStartMs;
    public long requestEndMs;
    public long responseStartMs;
    public long responseEndMs;
    /**
     * One map per listener instance, emptied at each call start and keyed by the TimingStore name
     * constants.
     */
    public volatile Map<String, String> timestamps = new ConcurrentHashMap<>(9);

    @Override
    public void callStart(Call call) {
        HttpUrl url = call.request().url();
        String requestId = url.toString();
        super.callStart(call);
        // callEnd publishes this map itself, not a copy, so clearing it here also empties the
        // entry stored for a previous call made through this instance.
        timestamps.clear();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordTimestamp(TimingStore.CONNECT_END);

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordTimestamp(TimingStore.CONNECT_START);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordTimestamp(TimingStore.DOMAIN_LOOKUP_END);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordTimestamp(TimingStore.DOMAIN_LOOKUP_START);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        // OkHttp reports this only for requests that write a body, so a GET has no request end
        // time.
        recordTimestamp(TimingStore.REQUEST_END);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        // Request start is taken when the headers begin, before any body is written.
        recordTimestamp(TimingStore.REQUEST_START);

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        HttpUrl url = call.request().url();
        String fullUrl = url.toString();
        // Stores the map itself under the full URL, so NetworkLogInterceptor, finding this entry on
        // a later call, logs that call's timings. A later call to the same URL replaces this entry.
        TimingStore.getAll().put(fullUrl,timestamps);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call,handshake);
        recordTimestamp(TimingStore.SECURE_CONNECTION_END);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordTimestamp(TimingStore.SECURE_CONNECTION_START);
    }

    private void recordTimestamp(String timeKey) {
        // Seconds with a fraction: 12345 ms since boot gives "12.345". A phase reported twice in
        // one call, such as a connect retried to another address, keeps the later time.
        timestamps.put(timeKey, String.valueOf(SystemClock.elapsedRealtime() / 1000.0));
    }
}
