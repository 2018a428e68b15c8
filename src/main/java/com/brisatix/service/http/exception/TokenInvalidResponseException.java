package com.brisatix.service.http.exception;

import com.brisatix.http.exception.NetworkResponseException;

/**
 * Thrown when the server answers with {@link ReturnCode#TOKEN_INVALID}.
 */
public class TokenInvalidResponseException extends NetworkResponseException {

    public TokenInvalidResponseException(String message) {
        super(ReturnCode.TOKEN_INVALID.getCode(), message);
    }
}
