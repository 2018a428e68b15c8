package com.brisatix.biometric.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Result of a biometric authentication: a status code (101 unsupported, 102 success, 103 cancelled,
 * 104 locked out, ...), a message and, on success, the data (for example the decrypted secret).
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class AuthenticationResult<T> implements Serializable {
    public int status;
    public String message;
    public T data;

    public AuthenticationResult(int status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }
}
