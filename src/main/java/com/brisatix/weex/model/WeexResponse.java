/*
 * A response with string codes for Weex callbacks. The factories fill successes with "10000" and
 * an empty message, and errors with "500" and the given message.
 */
package com.brisatix.weex.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Answer handed to Weex JS callbacks and notifications: {"code", "msg", "data"}, code "10000" on success.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class WeexResponse implements Serializable {
    public static final String SUCCESS = "10000";
    public static final String FAIL = "500";

    public String code;
    public String msg;
    public Object data;

    public WeexResponse(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * With no payload, data is an empty Object rather than null; error() does the same.
     */
    public static WeexResponse data() {
        return new WeexResponse(SUCCESS, "", new Object());
    }

    /**
     * A null argument here keeps data null, unlike the no-argument data().
     */
    public static WeexResponse data(Object data) {
        return new WeexResponse(SUCCESS, "", data);
    }

    public static WeexResponse error(String msg) {
        return new WeexResponse(FAIL, msg, new Object());
    }
}
