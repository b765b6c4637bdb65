/*
 * Runs after the advertising ID prefetch started by AdTextDialog.loadAd and sends the
 * promotion.get JSON-RPC request for one text dialog entry; EntryRequestHandler handles the reply.
 * Failures before the request goes out reach the dialog's receive listener as INTERNAL_ERROR, or
 * are logged when that listener is null.
 */
package com.ralnevan.android.ad;

import com.ralnevan.android.ad.banner.AdvertisingIdHelper.AdvertisingIdCallback;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.http.ApiClient;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigReadyCallback implements AdvertisingIdCallback {
    final AdTextDialog dialog;

    ConfigReadyCallback(AdTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFinished() {
        // Set first so ReceiveAdForwarder passes on any result, including the failures reported in
        // this method.
        this.dialog.loading = true;
        AdPlatform adPlatform = AdPlatform.getInstance(this.dialog.getContext());
        if (adPlatform == null) {
            if (this.dialog.receiveAdListener != null) {
                this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.INTERNAL_ERROR));
            }
            return;
        }
        try {
            ApiClient apiClient = NetworkUtils.createApiClient(this.dialog.getContext(), false);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("appId", adPlatform.getAppId());
                jSONObject.put("duid", adPlatform.getDeviceId());
                jSONObject.put("deviceType", "androidNative");
                jSONObject.put("adType", "textDialog");
                // The frame is sent as the FrameId ordinal in string form.
                jSONObject.put("frameId", String.valueOf(this.dialog.getFrameId().ordinal()));
                // The analytics block reuses the launch payload, so its event fields are blank.
                jSONObject.put("analytics", AnalyticsEvent.buildLaunchPayload(this.dialog.getContext()));
                apiClient.callJsonRpc("promotion.get", jSONObject, new EntryRequestHandler(this.dialog));
                // Only reached after callJsonRpc returns; ReceiveAdForwarder clears it when a
                // result arrives.
                this.dialog.requestSent = true;
                this.dialog.ready = false;
                return;
            } catch (JSONException e) {
                // A JSON error here means the request was never sent.
                this.dialog.requestSent = false;
                if (this.dialog.receiveAdListener != null) {
                    this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.INTERNAL_ERROR));
                    return;
                } else {
                    AdLogger.error("AdTextDialog", "mOnReceiveAdListener is null, cannot callback!");
                    return;
                }
            }
        } catch (ApiException e2) {
            // ApiException can come from building the client or from callJsonRpc, and the inner
            // try does not catch it.
            this.dialog.requestSent = false;
            if (this.dialog.receiveAdListener != null) {
                this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.INTERNAL_ERROR));
                return;
            } else {
                AdLogger.error("AdTextDialog", "mOnReceiveAdListener is null, cannot callback!");
                return;
            }
        }
    }
}
