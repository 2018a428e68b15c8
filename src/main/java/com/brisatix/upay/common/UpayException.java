package com.brisatix.upay.common;

/**
 * A payment request that cannot be sent, e.g. because a required field is missing.
 */
public class UpayException extends Exception {

    public UpayException(String message) {
        super(message);
    }

    public UpayException(String message, Throwable cause) {
        super(message, cause);
    }
}
