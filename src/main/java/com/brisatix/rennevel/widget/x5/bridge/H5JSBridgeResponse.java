package com.brisatix.rennevel.widget.x5.bridge;

/**
 * Same codes as H5JSBridgeCallback, but as ints. Constructors without a code mean SUCCESS, and
 * only the fail factories set FAIL. A missing message becomes "" and missing data a plain Object.
 */
public class H5JSBridgeResponse<T> {

    public static final int SUCCESS = 10000;
    public static final int FAIL = 500;


    public int code;
    public String message;

    public T data;

    public H5JSBridgeResponse() {
        this("");
    }

    public static H5JSBridgeResponse fail() {
        return fail("");
    }

    public H5JSBridgeResponse(String message) {
        this.code = SUCCESS;
        this.message = message;
        // Unchecked cast. For any T other than Object, reading data as T throws ClassCastException
        // where it is used.
        this.data = (T) new Object();
    }

    public static <T> H5JSBridgeResponse fail(String message) {
        return fail(message, new Object());
    }

    public H5JSBridgeResponse(T data) {
        this(SUCCESS,data);
    }

    public static <T> H5JSBridgeResponse fail(T data) {
        return fail("", data);
    }

    public H5JSBridgeResponse(String message, T data) {
        this(SUCCESS, message, data);
    }

    public static <T> H5JSBridgeResponse fail(String message, T data) {
        return new H5JSBridgeResponse<>(FAIL, message, data);
    }

    public H5JSBridgeResponse(int code) {
        this(code,"");
    }

    public H5JSBridgeResponse(int code, String message) {
        this(code,message, (T) new Object());
    }

    public H5JSBridgeResponse(int code, T data) {
        this(code,"",data);
    }

    public H5JSBridgeResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
