/*
 * Turns the response to the offerwall count request into one call on the caller's callback. It
 * passes the integer count on success, INTERNAL_ERROR when the reply has no readable count,
 * NETWORK_ERROR on a transport failure, and otherwise an error built from the server's error info.
 */
package com.ralnevan.android.ad;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class AdOfferwallCountHandler extends JsonResponseHandler {
    final AdOfferwall offerwall;
    private AdOfferwall.OnGetNumberOfAdsComplete callback = null;

    AdOfferwallCountHandler(AdOfferwall offerwall, AdOfferwall.OnGetNumberOfAdsComplete onGetNumberOfAdsComplete) {
        super(null);
        this.offerwall = offerwall;
        this.callback = onGetNumberOfAdsComplete;
    }

    @Override
    public void onSuccess(JSONObject json) {
        int count;
        try {
            // getInt throws if count is missing or not a number, which reports INTERNAL_ERROR
            // instead of a count.
            count = json.getInt("count");
            callback.onSuccess(count);
        } catch (JSONException e) {
            callback.onError(new AdError(AdError.ErrorType.INTERNAL_ERROR));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        callback.onError(new AdError(AdError.ErrorType.NETWORK_ERROR));
    }

    @Override
    public void onFailure(AdErrorInfo errorInfo, JSONObject json) {
        callback.onError(new AdError(errorInfo));
    }
}
