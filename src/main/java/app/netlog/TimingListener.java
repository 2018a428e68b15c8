/*
 * OkHttp EventListener that stamps call phases into its own timings map as boot-relative seconds:
 * DNS, connect, TLS, request-headers start and request-body end. At callEnd the whole map is
 * stored in TimingStore under the request url. LogInterceptor later finds it there by url prefix
 * and adds response dates to it. Overrides without a recordTime call only delegate to the base
 * class.
 */
package app.netlog;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Connection;
import okhttp3.Protocol;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;

/**
 * 用于监听网络请求各项数据
 */
public class TimingListener extends EventListener
{
    public long dnsStartTime;
    public long dnsEndTime;

    public long connectStartTime;
    public long connectEndTime;

    public long secureStartTime;
    public long secureEndTime;

    public long requestStartTime;
    public long requestEndTime;

    public long responseStartTime;
    public long responseEndTime;

    public long callStartTime;
    public long callEndTime;

    /**
     * 一次HTTP请求中各项值的集合
     */
    public volatile Map<String, String> timings = new ConcurrentHashMap<>(9);

    /**
     * Overwrites any earlier value, so a phase reported more than once keeps its latest time. For
     * example, elapsedRealtime 123456 gives "123.456".
     */
    private void recordTime(String key)
    {
        timings.put(key, String.valueOf(SystemClock.elapsedRealtime() / 1000.0));
    }

    @Override
    public void callStart(Call call)
    {
        super.callStart(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe)
    {
        super.callFailed(call, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection)
    {
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol)
    {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordTime("connectEndDate");

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy)
    {
        super.connectStart(call, inetSocketAddress, proxy);
        recordTime("connectStartDate");

    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
        super.dnsEnd(call, domainName, inetAddressList);
        recordTime("domainLookupEndDate");
    }

    @Override
    public void dnsStart(Call call, String domainName)
    {
        super.dnsStart(call, domainName);
        recordTime("domainLookupStartDate");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount)
    {
        super.requestBodyEnd(call, byteCount);
        recordTime("requestEndDate");
    }

    @Override
    public void requestHeadersStart(Call call)
    {
        super.requestHeadersStart(call);
        // requestStartDate is set when headers start. requestEndDate is set only when a request
        // body finishes, so a call without a body has no requestEndDate.
        recordTime("requestStartDate");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount)
    {
        super.responseBodyEnd(call, byteCount);
    }

    @Override
    public void callEnd(Call call)
    {
        super.callEnd(call);
        // 保存本次请求的时间数据
        String url = call.request().url().toString();
        // The listener's own map is stored, so later writes through TimingStore.getOrCreateTimings
        // for this url land in this same map. A later call with the same url replaces the entry.
        TimingStore.getAllTimings().put(url, timings);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake)
    {
        super.secureConnectEnd(call, handshake);
        recordTime("secureConnectionEndDate");

    }

    @Override
    public void secureConnectStart(Call call)
    {
        super.secureConnectStart(call);
        recordTime("secureConnectionStartDate");
    }
}
