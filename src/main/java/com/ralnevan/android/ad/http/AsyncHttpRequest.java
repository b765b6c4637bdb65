/*
 * Runnable that executes one prepared request on an Apache client and reports the outcome through
 * a ResponseHandler. It sends a start message, then tries the request. On an IOException or a
 * NullPointerException, the client's retry handler decides whether to try again. When the retry
 * handler declines, the last cause is wrapped in a ConnectException and reported as a failure. The
 * finish message is sent in every case.
 */
package com.ralnevan.android.ad.http;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public final class AsyncHttpRequest implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext httpContext;
    private final ResponseHandler responseHandler;
    private final HttpUriRequest request;
    private final RequestParams requestParams;
    /**
     * Counts failed attempts. It starts at 0 and is incremented before each retry decision, so the
     * first failure passes 1 to the retry handler.
     */
    private int retryCount;

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext httpContext, HttpUriRequest request, ResponseHandler responseHandler, RequestParams requestParams) {
        this.client = client;
        this.httpContext = httpContext;
        this.request = request;
        this.responseHandler = responseHandler;
        this.requestParams = requestParams;
    }

    @Override
    public final void run() {
        try {
            if (this.responseHandler != null) {
                this.responseHandler.sendStartMessage();
            }
            IOException cause = null;
            boolean retry = true;
            HttpRequestRetryHandler retryHandler = this.client.getHttpRequestRetryHandler();
            while (retry) {
                try {
                    if (this.request == null || this.httpContext == null) {
                        // This RuntimeException is not caught by the IOException handler, so it
                        // leaves run. The finally block still sends the finish message.
                        throw new RuntimeException("Unhandeld state while making request in AsyncHttpRequest");
                    }
                    HttpResponse response = this.client.execute(this.request, this.httpContext);
                    if (this.responseHandler != null) {
                        this.responseHandler.handleResponse(response);
                        return;
                    }
                    return;
                } catch (IOException e) {
                    cause = e;
                    retry = retryHandler.retryRequest(cause, ++this.retryCount, this.httpContext);
                } catch (NullPointerException e2) {
                    // Turning the NPE into an IOException lets the same retry handler decide
                    // whether to try again.
                    cause = new IOException("NPE in HttpClient" + e2.getMessage());
                    retry = retryHandler.retryRequest(cause, ++this.retryCount, this.httpContext);
                }
            }
            // Reached only after the retry handler declines. The ConnectException carries the last
            // failure as its cause.
            ConnectException connection = new ConnectException();
            connection.initCause(cause);
            throw connection;
        } catch (IOException e) {
            if (this.responseHandler != null) {
                // No response body is available here, so a JsonResponseHandler maps this failure
                // to NETWORK_UNAVAILABLE.
                this.responseHandler.sendFailureMessage(e, null, this.requestParams);
            }
        } finally {
            if (this.responseHandler != null) {
                this.responseHandler.sendFinishMessage();
            }
        }
    }
}
