/*
 * Handles the reply to the app.fireInstall call that sendAnalyticsEvent makes for resume events.
 * Any success reply completes the caller without parsing and without storing state. Failures map
 * the same way as for launch events: HTTP status errors become SERVER_ERROR with the code, other
 * throwables become NETWORK_ERROR, and errors reported by the server become SERVER_ERROR.
 */
package com.ralnevan.android.ad;

import com.ralnevan.android.ad.AdError.ErrorType;
import com.ralnevan.android.ad.AdEventReporter.OnSendAnalyticsEventComplete;
import com.ralnevan.android.ad.http.JsonResponseHandler;
import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.log.AdLogger;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

final class ResumeEventHandler extends JsonResponseHandler {

    @Override
    public void onSuccess(JSONObject data) {
        AdLogger.debug("RalnevanJsonHttpResponseHandler", "sendResumeEvent - response from server:" + data);
        // The body is only logged and no fields are required, so an empty object still counts as
        // success.
        complete.onSuccess();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Unlike the other failure path, this one reports without logging.
        if (error instanceof HttpResponseException) {
            complete.onError(new AdError(ErrorType.SERVER_ERROR, ((HttpResponseException) error).getStatusCode(), error
                    .getMessage()));
        } else {
            complete.onError(new AdError(ErrorType.NETWORK_ERROR, error));
        }
    }

    @Override
    public void onFailure(AdErrorInfo adErrorInfo, JSONObject data) {
        AdLogger.error("RalnevanJsonHttpResponseHandler", "sendResumeEvent - request failure" + adErrorInfo.getCode()
                + " - " + adErrorInfo.getDescription());
        complete.onError(new AdError(ErrorType.SERVER_ERROR, adErrorInfo));
    }

    /**
     * Set only by the constructor, and every callback reports to it.
     */
    protected OnSendAnalyticsEventComplete complete;

    public ResumeEventHandler(OnSendAnalyticsEventComplete complete) {
        this.complete = complete;
    }
}
