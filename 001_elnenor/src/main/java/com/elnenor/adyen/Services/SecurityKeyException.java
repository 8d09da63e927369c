/*
 * Checked exception with a message, and optionally a cause, thrown when a security key cannot be
 * produced.
 */
package com.elnenor.adyen.Services;

public class SecurityKeyException extends Exception {

    public SecurityKeyException(String message) {
        super(message);
    }

    public SecurityKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
