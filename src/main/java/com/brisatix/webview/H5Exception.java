package com.brisatix.webview;

/**
 * Thrown by the H5 bridge when its set-up is wrong, e.g. two bridge methods registered under the
 * same name.
 */
public class H5Exception extends RuntimeException {

    public H5Exception(String message) {
        super(message);
    }

    public H5Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
