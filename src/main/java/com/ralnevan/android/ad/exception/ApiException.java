/*
 * Checked exception for API failures that carries a message and, optionally, an underlying cause.
 */
package com.ralnevan.android.ad.exception;

public final class ApiException extends Exception{
    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
