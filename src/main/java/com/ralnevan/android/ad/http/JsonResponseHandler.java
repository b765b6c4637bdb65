/*
 * Parses a response body as JSON and routes it to typed callbacks. A parsed object that hasError
 * flags becomes onFailure(AdErrorInfo, JSONObject), with code and message read from
 * "error"/"error_msg" or from "Error.Code"/"Error.Message". A clean object goes to
 * onSuccess(JSONObject), and arrays and other values become INVALID_DATA failures. Transport
 * failures arrive in onFailure(Throwable, String): with a body they map to SERVER_ERROR, and
 * without one to NETWORK_UNAVAILABLE.
 */
package com.ralnevan.android.ad.http;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.jsonrpc.JsonRpcMarker;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.ApiErrorCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class JsonResponseHandler extends ResponseHandler {
    /**
     * Optional value given to the one-argument constructor. It stays null with the no-argument
     * constructor.
     */
    private Object tag;

    /**
     * Final callback for every failure path in this class. The data object may be empty but is
     * never null here. Callers such as ApiClient's wrapper may pass null.
     */
    public abstract void onFailure(AdErrorInfo ralnevanNetworkError, JSONObject data);

    public JsonResponseHandler(Object tag) {
        this.tag = tag;
    }

    public JsonResponseHandler() {
    }

    @Override
    public final void onSuccess(String response) {
        AdLogger.debug("RalnevanJsonHttpResponseHandler", "onSuccess");
        try {
            // nextValue accepts any JSON value; a bare string, number or boolean is reported
            // as invalid data.
            Object jsonResponse = parseJson(response);
            if (jsonResponse instanceof JSONObject) {
                JSONObject obj = (JSONObject) jsonResponse;
                if (hasError(obj)) {
                    int errorCode;
                    String errorMessage;
                    if (obj.has("error")) {
                        // Example: {"success":false,"error":3,"error_msg":"x"} gives code 3 and
                        // message "x". A boolean "error" gives code 0. A missing "error_msg"
                        // throws JSONException, which the catch below reports through
                        // onFailure(Throwable, String).
                        errorCode = obj.optInt("error");
                        errorMessage = obj.getString("error_msg");
                        onFailure(new AdErrorInfo(errorCode, errorMessage), obj);
                        return;
                    } else if (obj.has("Error")) {
                        JSONObject errorObj = obj.getJSONObject("Error");
                        // getString also returns a numeric Code as text. A non-numeric Code throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        errorCode = Integer.parseInt(errorObj.getString("Code"));
                        errorMessage = errorObj.getString("Message");
                        onFailure(new AdErrorInfo(errorCode, errorMessage), obj);
                        return;
                    } else {
                        // Example: {"success":false} with no error keys fails with code 0, and the
                        // message is the object's JSON text.
                        onFailure(new AdErrorInfo(0, obj.toString()), obj);
                        return;
                    }
                }
                onSuccess((JSONObject) jsonResponse);
            } else if (jsonResponse instanceof JSONArray) {
                JSONArray arr = (JSONArray) jsonResponse;
                AdLogger.error("RalnevanJsonHttpResponseHandler", "onSuccess - got unexpected array.");
                try {
                    // The array is wrapped under the "array" key so that it fits the JSONObject
                    // data parameter.
                    onFailure(new AdErrorInfo(ApiErrorCode.INVALID_DATA, (byte) 0), new JSONObject().put("array", arr));
                } catch (JSONException e) {
                    onFailure(new AdErrorInfo(ApiErrorCode.INVALID_DATA, (byte) 0), new JSONObject());
                }
            } else {
                AdLogger.error("RalnevanJsonHttpResponseHandler", "onSuccess - got unexpected value.");
                onFailure(new AdErrorInfo(ApiErrorCode.INVALID_DATA, (byte) 0), new JSONObject());
            }
        } catch (JSONException e2) {
            AdLogger.error("RalnevanJsonHttpResponseHandler", "fail to parse the response to JSON Object from the server response: " + response);
            // The cast picks the Throwable/String overload, which reports the unparseable body as
            // SERVER_ERROR.
            onFailure((Throwable) e2, response);
        }
    }

    /**
     * Default handling treats any object as unexpected. Subclasses override this to accept the
     * parsed object.
     */
    public void onSuccess(JSONObject jsonObject) {
        AdLogger.error("RalnevanJsonHttpResponseHandler", "onSuccess - got unexpected object.");
        onFailure(new AdErrorInfo(ApiErrorCode.INVALID_DATA, (byte) 0), jsonObject);
    }

    @Override
    public void onFailure(Throwable e, String response) {
        AdLogger.warn("RalnevanJsonHttpResponseHandler", "onFailure called with responseBody: " + response, e);
        if (response != null) {
            try {
                Object jsonResponse = parseJson(response);
                if (jsonResponse instanceof JSONObject) {
                    onFailure(new AdErrorInfo(ApiErrorCode.SERVER_ERROR), (JSONObject) jsonResponse);
                    return;
                } else {
                    onFailure(new AdErrorInfo(ApiErrorCode.SERVER_ERROR), new JSONObject());
                    return;
                }
            } catch (JSONException e2) {
                AdLogger.error("RalnevanJsonHttpResponseHandler", "fail to parse the response to JSON Object from the server response: " + response);
                onFailure(new AdErrorInfo(ApiErrorCode.SERVER_ERROR, (byte) 0), new JSONObject());
                return;
            }
        }
        onFailure(new AdErrorInfo(ApiErrorCode.NETWORK_UNAVAILABLE, (byte) 0), new JSONObject());
    }

    @Override
    public void onFinish() {
        if (this.tag instanceof JsonRpcMarker) {
            JsonRpcMarker jsonRpcMarker = (JsonRpcMarker) this.tag;
        }
    }

    /**
     * Checks keys in a fixed order, and the first one present decides: "success" (failure if
     * false), then "error" (failure if boolean true), then "Error" (always a failure). A
     * non-boolean value makes getBoolean throw, which counts as no error. For example,
     * {"error":{"code":-1}} returns false.
     */
    private static boolean hasError(JSONObject obj) {
        try {
            if (obj.has("success")) {
                return !obj.getBoolean("success");
            }
            if (obj.has("error")) {
                return obj.getBoolean("error");
            }
            if (obj.has("Error")) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Reads one JSON value of any type. An empty string throws JSONException.
     */
    private static Object parseJson(String jsonString) throws JSONException {
        return new JSONTokener(jsonString).nextValue();
    }
}
