/*
 * Passes OkHttp call events to an optional EventListenerBase and records the headers each request
 * was actually sent with. Each overridden callback runs the EventListener default first and then
 * the delegate, if one is set, so a listener without a delegate only records headers. Both
 * factories create a new listener per call. The delegating factory gives every listener the same
 * base instance, which therefore sees events from concurrent calls and must tell them apart by the
 * Call argument.
 */
package app.net.listener;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import app.http3.HttpLogger;

import okhttp3.Protocol;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Forwards every network event to an optional {@link EventListenerBase}.
 */
public class DelegatingEventListener extends EventListener {
    /**
     * Null when built through the no-argument constructor or DEFAULT_FACTORY; every callback
     * checks it before forwarding.
     */
    public EventListenerBase delegate;

    public DelegatingEventListener() {
    }

    public DelegatingEventListener(EventListenerBase delegate) {
        this.delegate = delegate;
    }

    /**
     * Gives header recording with no delegate.
     */
    public static final Factory DEFAULT_FACTORY = new Factory() {
        @Override public EventListener create(Call call) {
            return new DelegatingEventListener();
        }
    };


    /**
     * The same base reference is handed to every listener this factory creates.
     */
    public static Factory delegatingFactory(final EventListenerBase base) {
        return new Factory() {
            @Override public EventListener create(Call call) {
                return new DelegatingEventListener(base);
            }
        };
    }


    /**
     * OkHttp fires callStart first for a call and ends it with either callEnd or callFailed.
     */
    @Override public void callStart(Call call) {
        super.callStart(call);
        if (delegate != null)
            delegate.callStart(call);
    }

    @Override public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (delegate != null)
            delegate.callFailed(call, ioe);
    }

    @Override public void callEnd(Call call) {
        super.callEnd(call);
        if (delegate != null)
            delegate.callEnd(call);
    }

    /**
     * protocol may be null, as the annotation allows, and the delegate receives it unchanged.
     */
    @Override public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                     @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (delegate != null)
            delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    /**
     * A failed attempt on one route can be followed by another connectStart if OkHttp tries a
     * different route, so this callback does not end the call.
     */
    @Override public void
    connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if (delegate != null)
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (delegate != null)
            delegate.connectStart(call, inetSocketAddress, proxy);
    }

    /**
     * A pooled connection can reach this step without any dns or connect events before it.
     */
    @Override public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (delegate != null)
            delegate.connectionAcquired(call, connection);
    }

    @Override public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (delegate != null)
            delegate.connectionReleased(call, connection);
    }

    @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        if (delegate != null)
            delegate.dnsEnd(call, domainName, inetAddressList);
    }

    @Override public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        if (delegate != null)
            delegate.dnsStart(call, domainName);
    }

    /**
     * byteCount is the number of request body bytes written.
     */
    @Override public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        if (delegate != null)
            delegate.requestBodyEnd(call, byteCount);
    }

    @Override public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (delegate != null)
            delegate.requestHeadersStart(call);
    }

    /**
     * The map key is the URL of the call's original request, while the value is the header text of
     * the request actually written, which includes headers added by interceptors. The delegate is
     * notified before the headers are recorded.
     */
    @Override public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (delegate != null)
            delegate.requestHeadersEnd(call, request);

        // remember the sent headers per request URL
        HttpLogger.getRequestHeaders().put(call.request().url().toString(), request.headers().toString());
    }

    @Override public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (delegate != null)
            delegate.requestBodyStart(call);
    }

    /**
     * byteCount is the total number of response body bytes read.
     */
    @Override public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        if (delegate != null)
            delegate.responseBodyEnd(call, byteCount);
    }

    @Override public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        if (delegate != null)
            delegate.responseHeadersStart(call);
    }

    /**
     * The response here carries headers only; its body is reported through the responseBody
     * events.
     */
    @Override public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (delegate != null)
            delegate.responseHeadersEnd(call, response);
    }

    @Override public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (delegate != null)
            delegate.responseBodyStart(call);
    }

    @Override public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (delegate != null)
            delegate.secureConnectEnd(call, handshake);
    }

    @Override public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        if (delegate != null)
            delegate.secureConnectStart(call);
    }
}
