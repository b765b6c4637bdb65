package com.ralnevan.android.ad.nativead;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.http.BaseHttpClient;
import com.ralnevan.android.ad.http.RequestParams;
import com.ralnevan.android.ad.http.ResponseHandler;
import com.ralnevan.android.ad.jsonrpc.JsonStringEntity;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.ApiErrorCode;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for native ad event tracking.
 *
 */
public final class NativeAdClient extends BaseHttpClient {

    /**
     * Every request from this client carries this fixed User-Agent string.
     */
    public NativeAdClient() {
        this.setUserAgent("native-ad-android/0.4.1");
    }

    /**
     * Track a native ad event.
     *
     * @param requestBody
     *            Event tracking request data. Must not be null.
     * @param callback
     *            Callback to report back tracking call result.
     */
    public final void sendEvent(final JSONObject requestBody, final NativeAdCallback callback) {
        // Only encoding failures while building the entity are reported as BAD_REQUEST here;
        // transport errors arrive through onFailure.
        try {
            final RequestParams request = new RequestParams();
            request.setEntity(new JsonStringEntity(requestBody.toString()));
            request.setMethod("POST");

            this.send(request, new ResponseHandler() {
                @Override
                public final void onSuccess(final String content) {
                    try {
                        final JSONObject obj = new JSONObject(content);
                        // A body that parses but lacks a boolean "success" field throws
                        // JSONException and is reported as an unexpected response, not a server
                        // error.
                        if (obj.getBoolean("success")) {
                            callback.onSuccess();
                        } else {
                            // The server answered with valid JSON but refused the event.
                            callback.onError(new AdErrorInfo(ApiErrorCode.SERVER_ERROR));
                        }
                    } catch (final JSONException e) {
                        AdLogger.error("AnalyticsHttpClient", "fail to parse the response to JSON Object from the server response: " + content);
                        callback.onError(new AdErrorInfo(ApiErrorCode.SERVER_UNEXPECTED_RESPONSE, (byte) 0));
                    }
                }

                @Override
                public final void onFailure(final Throwable error, final String content) {
                    AdLogger.error("AnalyticsHttpClient", "onFailure called with responseBody: " + content, error);
                    // Transport-level failures go to onFailure rather than onError, so callers can
                    // tell the two apart.
                    callback.onFailure(error);
                }
            });
        } catch (final UnsupportedEncodingException e) {
            callback.onError(new AdErrorInfo(ApiErrorCode.BAD_REQUEST, (byte) 0));
        }
    }

    /**
     * Callback interface to be notified when event tracking is done / failed.
     */
    public interface NativeAdCallback {

        /**
         * This is called when event is successfully tracked by the server.
         */
        public void onSuccess();

        /**
         * This is called when the server did not accept the event or its response could not be parsed.
         *
         * @param adErrorInfo
         *            Error information of type {@link AdErrorInfo}.
         */
        public void onError(final AdErrorInfo adErrorInfo);

        /**
         * This is called when the event tracking call failed.
         *
         * @param e
         *            Throwable instance captured.
         */
        public void onFailure(final Throwable e);

    }
}
