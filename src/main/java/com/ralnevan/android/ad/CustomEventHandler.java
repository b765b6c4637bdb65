/*
 * Handles the server reply to the custom-event call made by AdEventReporter.sendCustomEvent. On
 * success it marks the event id as sent in the custom-event preferences file, which
 * isCustomEventSent reads back, and then tells the caller. Transport failures become
 * NETWORK_ERROR, and errors reported by the server become SERVER_ERROR carrying the server's error
 * info.
 */
package com.ralnevan.android.ad;

import static com.ralnevan.android.ad.AdEventReporter.SENT_CUSTOM_SHARED_PREFS_ID;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.android.ad.AdError.ErrorType;
import com.ralnevan.android.ad.AdEventReporter.OnSendCustomEventComplete;
import com.ralnevan.android.ad.http.JsonResponseHandler;
import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.log.AdLogger;

import org.json.JSONObject;

final class CustomEventHandler extends JsonResponseHandler {

    /**
     * Used as the preference key, so two events with the same id share one sent flag.
     */
    protected String eventId;

    protected Context context;

    protected OnSendCustomEventComplete complete;

    CustomEventHandler(Context context, String eventId, OnSendCustomEventComplete complete) {
        super(complete);
        this.complete = complete;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(JSONObject data) {
        AdLogger.debug("RalnevanJsonHttpResponseHandler", "sendCustomEvent - response from server:" + data);

        // If successful, set flag
        SharedPreferences sp = context.getSharedPreferences(SENT_CUSTOM_SHARED_PREFS_ID, 0);
        // commit writes synchronously and returns false on failure. A failure is only logged and
        // success is still reported, so the event would later read as unsent even though the
        // server accepted it.
        if (!sp.edit().putBoolean(eventId, true).commit()) {
            AdLogger.error("RalnevanJsonHttpResponseHandler",
                    "sendCustomEvent - couldn't write result to SharedPreferences");
        }
        // Runs after the write attempt, so a callback that calls isCustomEventSent sees true
        // whenever commit succeeded.
        complete.onSuccess();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        AdLogger.error("RalnevanJsonHttpResponseHandler",
                "sendCustomEvent - request failure due to not connecting to the server: " + error.getMessage());
        // Every throwable is reported here as NETWORK_ERROR, including HTTP status errors, with no
        // status code taken out.
        complete.onError(new AdError(ErrorType.NETWORK_ERROR, error));
    }

    @Override
    public void onFailure(AdErrorInfo adErrorInfo, JSONObject data) {
        AdLogger.error("RalnevanJsonHttpResponseHandler", "sendCustomEvent - request failure"
                + adErrorInfo.getCode() + " - " + adErrorInfo.getDescription());
        AdError adError = new AdError(ErrorType.SERVER_ERROR, adErrorInfo);
        complete.onError(adError);
    }
}
