package com.brisatix.service.http.exception;

import com.brisatix.http.exception.NetworkResponseException;

/**
 * Thrown when the server answers with {@link ReturnCode#UNAUTHORIZED}.
 */
public class UnauthorizedResponseException extends NetworkResponseException {

    public UnauthorizedResponseException(String message) {
        super(ReturnCode.UNAUTHORIZED.getCode(), message);
    }
}
