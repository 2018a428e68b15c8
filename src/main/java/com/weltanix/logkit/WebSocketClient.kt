/*
 * Tracks open OkHttp WebSockets in a concurrent map keyed by the connected request's URL string,
 * and uses that string as the id for send, sendBinary and close. init must run first: until then
 * client is null and connect does nothing, not even a callback. Each listener adds its socket to
 * the map on open and removes it on close or failure. It forwards every event to the caller's
 * WebSocketCallback.
 */
package com.weltanix.logkit

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketClient private constructor() {

    companion object {
        /**
         * Delegates to Holder, whose object initializer builds the single client the first time it
         * is read.
         */
        val instance by lazy {
            Holder.instance
        }

        val TAG = WebSocketClient::class.simpleName
    }

    private object Holder {
        val instance = WebSocketClient()
    }

    private var client: OkHttpClient? = null

    private val mWebSocketConnections = ConcurrentHashMap<String, WebSocket>()

    fun init() {
        // In OkHttp a timeout of 0 means no limit, so writes never time out, while connects and
        // reads give up after 10 seconds.
        client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
            .build()
    }

    fun cancel() {
        // Drops every socket at once without a close handshake; the entries are not removed from
        // the map here.
        mWebSocketConnections.forEach {
            it.value.cancel()
        }
    }

    fun close(code: Int, reason: String?, id: String) {

        // An unknown id is ignored; the entry is removed after close(code, reason) returns,
        // whatever that call returns.
        mWebSocketConnections[id]?.apply {

            try {

                close(code, reason)

                mWebSocketConnections.remove(id)
            } catch (ex: Exception) {
                KLog.e("Could not close WebSocket connection for id $id")
            }
        }
    }

    fun connect(wsUrl: String, webSocketCallback: WebSocketCallback) {

        val request = Request.Builder()
            .url(wsUrl)
            .tag(wsUrl)
            .build()

        connectWebSocket(request, webSocketCallback)
    }

    fun connectWebSocket(request: Request, webSocketCallback: WebSocketCallback) {

        // The listener captures request, so every callback below uses the same map key.
        client?.newWebSocket(request, object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket?, response: Response?) {
                if (webSocket != null) {
                    mWebSocketConnections[request.url().toString()] = webSocket
                }
                KLog.d(
                    TAG,
                    "${request.url()} >>> onOpen >>> response = $response"
                )
                // A null response is reported as the string "null".
                webSocketCallback.onConnect(response.toString())
            }

            override fun onMessage(webSocket: WebSocket?, text: String?) {
                webSocketCallback.onMessage(text)
            }

            override fun onMessage(webSocket: WebSocket?, bytes: ByteString) {
                // Binary frames are decoded as UTF-8 and reach the same onMessage as text frames.
                webSocketCallback.onMessage(bytes.utf8())
            }

            override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
                KLog.d(
                    TAG,
                    "${request.url()} >>> onClosed >>> code = $code, reason = $reason"
                )
                if (webSocket != null) {
                    // The two-argument remove deletes the entry only if it still maps to this
                    // socket, so a newer connection to the same URL stays registered.
                    mWebSocketConnections.remove(request.url().toString(), webSocket)
                }
                // A normal close is also reported through onError, with the server's reason.
                webSocketCallback.onError(reason)
            }

            override fun onFailure(webSocket: WebSocket?, t: Throwable, response: Response?) {
                KLog.e(
                    TAG,
                    "${request.url()} >>> onFailure >>> response = $response, error = $t"
                )
                if (webSocket != null) {
                    mWebSocketConnections.remove(request.url().toString(), webSocket)
                }
                // Reports the HTTP response when there is one, otherwise the throwable.
                webSocketCallback.onError(response?.toString() ?: t.toString())
            }
        })
    }

    fun send(message: String?, id: String) {

        val webSocket = mWebSocketConnections[id]

        // An unknown id throws, while errors from the send itself are swallowed and send's Boolean
        // result is discarded.
        if (webSocket == null) {
            throw RuntimeException("Cannot send a message. Unknown WebSocket id ${id}")
        }

        try {
            webSocket.send(message)
        } catch (ex: Exception) {
        }
    }

    fun sendBinary(base64String: String?, id: String) {

        var webSocket = mWebSocketConnections[id]

        if (webSocket == null) {
            throw RuntimeException("Cannot send a message. Unknown WebSocket id ${id}")
        }

        try {
            // For input that is not valid base64, decodeBase64 returns null.
            webSocket.send(ByteString.decodeBase64(base64String))
        } catch (ex: Exception) {
        }
    }

    /**
     * Sends [byteString] as a binary message over the connection registered under [id].
     */
    fun sendBinary(byteString: ByteString?, id: String) {

        var webSocket = mWebSocketConnections[id]

        if (webSocket == null) {
            throw RuntimeException("Cannot send a message. Unknown WebSocket id ${id}")
        }

        try {
            webSocket.send(byteString)
        } catch (ex: Exception) {
        }
    }

    interface WebSocketCallback {
        fun onConnect(response: String?)

        fun onMessage(message: String?)

        fun onError(error: String?)
    }
}
