/*
 * Apache HttpClient string entity that sends its JSON text as a UTF-8 request body.
 */
package com.ralnevan.android.ad.jsonrpc;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

/**
 * JSON RPC request body, encoded as UTF-8.
 */
public final class JsonStringEntity extends StringEntity {

    public JsonStringEntity(String json) throws UnsupportedEncodingException {
        super(json, "UTF-8");
        // Replaces the content type set by the superclass constructor so the header declares
        // application/json with its charset.
        contentType = new BasicHeader("Content-type", "application/json; charset=utf-8");
    }
}
