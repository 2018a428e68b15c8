/*
 * Contract for sending a WSRequest, with progress and completion reported through HttpListener,
 * plus a direct list of header names.
 */
package app.module.component;

import com.brisatix.app.model.WSRequest;
import com.brisatix.app.model.WSResponse;

import java.util.List;
import java.util.Map;

/**
 * =========================================================================
 * 请求发送
 * =========================================================================
 */
public interface RequestSender {
    void send(WSRequest request, HttpListener listener);

    List<String> getHeaderNames();

    /**
     * http请求回调
     */
    interface HttpListener {

        /**
         * Only onHttpFinish carries the WSResponse. The other callbacks pass a start signal,
         * headers or a single int.
         */
        void onHttpStart();

        void onHeadersReceived(int port, Map<String, List<String>> headers);

        void onHttpUploadProgress(int progress);

        void onHttpResponseProgress(int code);

        void onHttpFinish(WSResponse response);
    }
}
