package com.ralnevan.android.ad;

import com.ralnevan.android.ad.base.AdErrorInfo;

/**
 * Describes why an ad request or event report failed. It carries the error type and, when known,
 * the cause, the HTTP status and message, or the error info the server sent.
 */
public final class AdError {

    /**
     * The kinds of error passed to listeners.
     */
    public enum ErrorType {
        INTERNAL_ERROR,
        INVALID_REQUEST,
        SERVER_ERROR,
        NETWORK_ERROR,
        NO_FILL
    }

    private final ErrorType errorType;
    private Throwable cause;
    private int statusCode;
    private String message;
    private AdErrorInfo errorInfo;

    public AdError(ErrorType errorType) {
        this.errorType = errorType;
    }

    public AdError(ErrorType errorType, Throwable cause) {
        this(errorType);
        this.cause = cause;
    }

    public AdError(ErrorType errorType, int statusCode, String message) {
        this(errorType);
        this.statusCode = statusCode;
        this.message = message;
    }

    public AdError(ErrorType errorType, AdErrorInfo errorInfo) {
        this(errorType);
        this.errorInfo = errorInfo;
    }

    /**
     * An error answered by the server keeps the server's error info.
     */
    public AdError(AdErrorInfo errorInfo) {
        this(ErrorType.SERVER_ERROR, errorInfo);
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdError:").append(this.errorType);
        if (this.errorInfo != null) {
            sb.append(" ").append(this.errorInfo);
        }
        if (this.statusCode != 0) {
            sb.append(" ").append(this.statusCode).append(":").append(this.message);
        }
        if (this.cause != null) {
            sb.append(" ").append(this.cause);
        }
        return sb.toString();
    }
}
