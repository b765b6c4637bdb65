/*
 * Handles the reply to the app.fireInstall call made for launch events. It reads trackingUrl and
 * isLaunchBrowser, sets the first-launch flag to false so checkFirstLaunch returns false on later
 * sends, and passes both values to the caller. A response missing either field is reported as
 * INTERNAL_ERROR and leaves the flag alone. An HTTP status failure becomes SERVER_ERROR with its
 * code, any other throwable becomes NETWORK_ERROR, and an error reported by the server becomes
 * SERVER_ERROR with its info.
 */
package com.ralnevan.android.ad;

import static com.ralnevan.android.ad.AdEventReporter.IS_FIRST_LAUNCH_KEY;
import static com.ralnevan.android.ad.AdEventReporter.SENT_LAUNCH_SHARED_PREFS_ID;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.android.ad.AdError.ErrorType;
import com.ralnevan.android.ad.AdEventReporter.OnSendLaunchEventComplete;
import com.ralnevan.android.ad.http.JsonResponseHandler;
import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.log.AdLogger;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

final class LaunchEventHandler extends JsonResponseHandler {

    protected Context context;

    protected OnSendLaunchEventComplete complete;

    public LaunchEventHandler(Context context, OnSendLaunchEventComplete complete) {
        this.context = context;
        this.complete = complete;
    }

    @Override
    public void onSuccess(JSONObject data) {
        AdLogger.debug("RalnevanJsonHttpResponseHandler", "sendLaunchEvent - response from server:" + data);

        String idfaEventBindUrl;
        boolean isLaunchBrowser;
        try {
            // Both fields are parsed before any state changes. getString or getBoolean throws
            // JSONException when a key is absent or cannot be converted, for example
            // isLaunchBrowser given as "yes".
            idfaEventBindUrl = data.getString("trackingUrl");
            isLaunchBrowser = data.getBoolean("isLaunchBrowser");
        } catch (JSONException e) {
            AdLogger.error("RalnevanJsonHttpResponseHandler",
                    "sendLaunchEvent - failed to parse response json: " + e.getMessage());
            complete.onError(new AdError(ErrorType.INTERNAL_ERROR, e));
            // Returning here keeps the stored flag true, so the next launch event is again sent
            // with isFirstLaunch set to true.
            return;
        }

        // If successful, set flag
        SharedPreferences sp = context.getSharedPreferences(SENT_LAUNCH_SHARED_PREFS_ID, 0);
        // A failed commit is only logged and the caller still gets success, so the next launch is
        // again reported as a first launch.
        if (!sp.edit().putBoolean(IS_FIRST_LAUNCH_KEY, false).commit()) {
            AdLogger.error("RalnevanJsonHttpResponseHandler",
                    "sendCustomEvent - couldn't write result to SharedPreferences");
        }

        complete.onSuccess(isLaunchBrowser, idfaEventBindUrl);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        AdLogger.error("RalnevanJsonHttpResponseHandler",
                "sendLaunchEvent - request failure due to not connecting to the server: " + error.getMessage());
        // For example, a 500 reply arrives as an HttpResponseException whose getStatusCode() is
        // 500, giving SERVER_ERROR with 500. A connection failure is not an HttpResponseException
        // and falls to NETWORK_ERROR.
        if(error instanceof HttpResponseException)
        {
            complete.onError(new AdError(ErrorType.SERVER_ERROR, ((HttpResponseException)error).getStatusCode(), error.getMessage()));
        }
        else
        {
            complete.onError(new AdError(ErrorType.NETWORK_ERROR, error));
        }
    }

    @Override
    public void onFailure(AdErrorInfo adErrorInfo, JSONObject data) {
        AdLogger.error("RalnevanJsonHttpResponseHandler", "sendLaunchEvent - request failure"
                + adErrorInfo.getCode() + " - " + adErrorInfo.getDescription());
        complete.onError(new AdError(ErrorType.SERVER_ERROR, adErrorInfo));
    }
}
