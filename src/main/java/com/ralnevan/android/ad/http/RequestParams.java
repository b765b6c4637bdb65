/*
 * Holds everything needed to build one Apache request: method, ordered query parameters, headers,
 * URL suffix and an optional body. Callers fill it through add, put, setMethod and setEntity.
 * buildRequest(baseUrl) then produces a POST, PUT, DELETE or GET request with the query string
 * appended and the headers set. ApiClient reads the parameters and the entity to sign the request
 * before it is built.
 */
package com.ralnevan.android.ad.http;

import com.ralnevan.android.ad.log.Pair;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

public final class RequestParams implements Serializable {
    /**
     * Transient, so the body is not serialized and is null after deserialization.
     */
    private transient HttpEntity entity;
    private String method;
    /**
     * Keeps insertion order and duplicate keys. Each pair becomes one key=value entry in the query
     * string.
     */
    private ArrayList<Pair<String, String>> parameters;
    /**
     * put replaces an existing value for the same key. ConcurrentHashMap rejects null keys and
     * values with a NullPointerException.
     */
    private ConcurrentHashMap<String, String> headers;
    /**
     * Appended to the base URL before the query string. It starts empty.
     */
    private String urlSuffix;

    public final void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public final HttpEntity getEntity() {
        return this.entity;
    }

    public final String getUrlSuffix() {
        return this.urlSuffix;
    }

    public RequestParams() {
        this.method = null;
        this.parameters = new ArrayList();
        this.headers = new ConcurrentHashMap();
        this.urlSuffix = "";
    }

    public final void add(String key, String value) {
        this.parameters.add(new Pair(key, value));
    }

    public final ArrayList<Pair<String, String>> getParameters() {
        return this.parameters;
    }

    public final void put(String key, String value) {
        this.headers.put(key, value);
    }

    public final void setMethod(String method) {
        this.method = method;
    }

    /**
     * Reports "GET" when no method is set. buildRequest reads the raw field but also falls back to
     * GET for null.
     */
    public final String getMethod() {
        return this.method == null ? "GET" : this.method;
    }

    public final HttpUriRequest buildRequest(String url) {
        StringBuffer requestUrl = new StringBuffer(url);
        requestUrl.append(this.urlSuffix);
        // The "?" and query string are added only when there is at least one parameter. This is
        // also what encodeParameters needs.
        if (!(this.parameters == null || this.parameters.size() == 0)) {
            requestUrl.append("?");
            try {
                requestUrl.append(encodeParameters());
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Unsupported encoding used while encoding");
            }
        }
        HttpUriRequest request = null;
        // Method names are compared case-sensitively, so "post" or any unknown method produces a
        // GET. Only POST and PUT carry the entity. GET and DELETE drop it.
        if ("POST".equals(this.method)) {
            request = applyEntity(new HttpPost(requestUrl.toString()), this.entity);
        } else if ("PUT".equals(this.method)) {
            request = applyEntity(new HttpPut(requestUrl.toString()), this.entity);
        } else if ("DELETE".equals(this.method)) {
            request = new HttpDelete(requestUrl.toString());
        } else {
            request = new HttpGet(requestUrl.toString());
        }
        if (this.headers.size() > 0) {
            for (Map.Entry<String, String> header : this.headers.entrySet()) {
                // setHeader replaces any header of the same name already on the request.
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        return request;
    }

    /**
     * Example: [("a","1"),("b","x y")] gives "a=1&b=x+y". Each pair is followed by "&", and the
     * last one is removed, so at least one parameter must be present.
     */
    private String encodeParameters() throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        Iterator iterator = this.parameters.iterator();
        while (iterator.hasNext()) {
            Pair<String, String> nvp = (Pair) iterator.next();
            encodedParams.append(URLEncoder.encode(nvp.first, "UTF-8"));
            encodedParams.append("=");
            encodedParams.append(URLEncoder.encode(nvp.second, "UTF-8"));
            encodedParams.append("&");
        }
        encodedParams.deleteCharAt(encodedParams.length() - 1);
        return encodedParams.toString();
    }

    /**
     * A null entity leaves the request without a body.
     */
    private static HttpEntityEnclosingRequestBase applyEntity(HttpEntityEnclosingRequestBase httpPost, HttpEntity entity) {
        if (entity != null) {
            httpPost.setEntity(entity);
        }
        return httpPost;
    }
}
