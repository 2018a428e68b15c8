// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk, not served):
// the same PutLogs call over HTTP (JSON body, HMAC-SHA1 signed) for the members this app calls.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    private final String errorCode;
    private final String requestId;

    public LogException(String code, String message, String requestId) {
        super(message);
        this.errorCode = code;
        this.requestId = requestId;
    }

    public LogException(String code, String message, Throwable cause, String requestId) {
        super(message, cause);
        this.errorCode = code;
        this.requestId = requestId;
    }

    public String GetErrorCode() {
        return errorCode;
    }

    public String GetErrorMessage() {
        return getMessage();
    }

    public String GetRequestId() {
        return requestId;
    }
}
