package com.ralnevan.android.ad.http;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends requests to one base URL on a worker thread. Results go to the ResponseHandler, which
 * posts them to the thread that created it.
 */
public class BaseHttpClient {
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    protected Context context;
    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;
    private String baseUrl;
    private String userAgent;

    public BaseHttpClient() {
        // A pooled connection manager lets requests of one client run at the same time.
        this.httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
        this.httpContext = new BasicHttpContext();
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    void addSessionHeaders(HttpUriRequest request) {
        if (this.userAgent != null) {
            request.setHeader("User-Agent", this.userAgent);
        }
    }

    /**
     * Builds the request from the params on the base URL and sends it asynchronously.
     */
    public void send(RequestParams requestParams, ResponseHandler handler) {
        HttpUriRequest request = requestParams.buildRequest(getBaseUrl());
        addSessionHeaders(request);
        threadPool.execute(new AsyncHttpRequest(this.httpClient, new BasicHttpContext(this.httpContext), request, handler, requestParams));
    }
}
