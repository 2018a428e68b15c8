package com.brisatix.network;

/**
 * Thrown when a network query needs a runtime permission the app has not been granted.
 */
public class PermissionException extends Exception {

    public PermissionException(String message) {
        super(message);
    }
}
