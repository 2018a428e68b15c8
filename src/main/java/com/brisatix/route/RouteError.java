/*
 * Pairs a numeric code with a message; the one-argument apply falls back to -1, and toString
 * prints both.
 */
package com.brisatix.route;

/**
 * Error reported to route and bridge callbacks: a code and a message.
 */
public class RouteError {

    public static final int DEFAULT_CODE = -1;

    public int code;
    public String error;

    public RouteError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /**
     * For example apply("timeout") yields code -1 and message "timeout".
     */
    public static RouteError apply(String error) {
        return new RouteError(DEFAULT_CODE, error);
    }

    public static RouteError apply(int code, String error) {
        return new RouteError(code, error);
    }

    public int getCode() {
        return code;
    }

    /**
     * Exposes the error field under the name getMessage.
     */
    public String getMessage() {
        return error;
    }

    @Override
    public String toString() {
        return "RouteError{code=" + code + ", error='" + error + "'}";
    }
}
