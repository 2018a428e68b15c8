/*
 * Builds the envelope answered to the web page's bridge: the static factories fill code, message
 * and payload, and toJSON serializes the whole object, payload included, with GsonHelper. Callers
 * pick a factory rather than the constructor to get the standard codes.
 */
package com.brisatix.rennevel.widget.webview.response;

import java.io.Serializable;

import app.json.GsonHelper;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Answer to the web page's JS bridge: {"code", "msg", "data"}, code "10000" for success and "500" for failure.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class H5Response<T> implements Serializable {
    public static final String SUCCESS = "10000";
    public static final String FAIL = "500";

    public String code;
    public String msg;
    public T data;

    public H5Response(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * The message is the empty string, not null.
     */
    public static <T> H5Response<T> success(T data) {
        return new H5Response<>(SUCCESS, "", data);
    }

    public static <T> H5Response<T> success(String msg, T data) {
        return new H5Response<>(SUCCESS, msg, data);
    }

    public static <T> H5Response<T> failure(String msg, T data) {
        return new H5Response<>(FAIL, msg, data);
    }

    /**
     * Unlike failure, the code is whatever the caller passes, so it need not be SUCCESS or FAIL.
     */
    public static <T> H5Response<T> failureWithCode(String code, String msg, T data) {
        return new H5Response<>(code, msg, data);
    }

    public String toJSON() {
        return GsonHelper.toJson(this);
    }
}
