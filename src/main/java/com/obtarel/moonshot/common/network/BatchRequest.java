/*
 * Holds one call of a JSON-RPC batch: the id that pairs it with its answer, the method name and
 * params to send, the class Gson decodes a successful result into, and the listeners that receive
 * that result or a MoonShotError. It has no setters, so each value is fixed at construction.
 */
package com.obtarel.moonshot.common.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * バッチリクエストに含める1件分のリクエスト
 */
public class BatchRequest {
    /**
     * Compared with each response element's id to route the answer here, so ids should be distinct
     * within one batch; if two requests share an id, both receive that element.
     */
    private Integer id;
    private String method;
    private Map<String, Object> params;
    /**
     * Target type for Gson when the matching element carries a result; the success listener
     * receives an instance of this class.
     */
    private Class resultClass;
    private Response.Listener listener;
    private Response.ErrorListener errorListener;

    public BatchRequest(Integer id, String method, Map<String, Object> params, Class resultClass, Response.Listener listener, Response.ErrorListener errorListener) {
        this.id = id;
        this.method = method;
        this.params = params;
        this.resultClass = resultClass;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public Integer getId() {
        return id;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Class getResultClass() {
        return resultClass;
    }

    public Response.Listener getListener() {
        return listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }
}
