package com.brisatix.http.exception;

/**
 * The server answered with an error code in its {"code", "msg"} envelope.
 * Public code field and getter, as callers read both; the message is the server's msg.
 */
public class NetworkResponseException extends RuntimeException {

    public String code;

    public NetworkResponseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
