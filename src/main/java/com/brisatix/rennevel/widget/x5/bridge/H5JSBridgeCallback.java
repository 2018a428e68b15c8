package com.brisatix.rennevel.widget.x5.bridge;

import com.brisatix.rennevel.widget.webview.response.H5Response;

/**
 * Builds H5Response with string codes: "10000" for success and "500" for failure. Overloads
 * default msg to "" and data to a new plain Object, so data is null only when null is passed in.
 */
public class H5JSBridgeCallback {
    public static final String SUCCESS = "10000";
    public static final String FAIL = "500";

    public static <T> H5Response apply(String code, String msg, T data) {
        return new H5Response<>(code, msg, data);
    }

    public static H5Response applyFail() {
        return applyFail("", new Object());
    }

    public static H5Response applySuccess() {
        return applySuccess("", new Object());
    }

    public static <T> H5Response applyFail(T data) {
        return applyFail("", data);
    }

    public  static <T> H5Response applySuccess(T data) {
        return applySuccess("", data);
    }

    public static H5Response applyFail(String msg) {
        return applyFail(msg, new Object());
    }

    public static <T> H5Response applySuccess(String msg, T data) {
        return apply( SUCCESS, msg, data );
    }

    public static <T> H5Response applyFail(String msg, T data) {
        return apply( FAIL, msg, data );
    }

}
