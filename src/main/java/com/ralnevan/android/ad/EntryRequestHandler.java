/*
 * Handles the promotion.get reply for an AdTextDialog. If the first entry yields all six required
 * fields, they are stored in the dialog and the ad is reported as received. An empty entry list
 * gives NO_FILL, incomplete fields give SERVER_ERROR, and JSON or null-pointer failures give
 * INTERNAL_ERROR. Server error info is passed through, and transport failures give NETWORK_ERROR.
 * Results go to the dialog's receiveAdListener.
 */
package com.ralnevan.android.ad;

import com.ralnevan.android.ad.base.AdErrorInfo;
import com.ralnevan.android.ad.http.JsonResponseHandler;
import com.ralnevan.android.ad.log.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class EntryRequestHandler extends JsonResponseHandler {

	AdTextDialog dialog;

	EntryRequestHandler(AdTextDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		try {
			// A missing "entry" key throws JSONException and ends in the INTERNAL_ERROR branch;
			// only the first entry is read.
			if (response.getJSONArray("entry").length() == 0) {
				this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.NO_FILL));
			}
			else if (hasError(response.getJSONArray("entry").getJSONObject(0))) {
				this.dialog.receiveAdListener.onReceiveAd(this.dialog);
			}
			else {
				AdLogger.error("RalnevanJsonHttpResponseHandler", "Missing required fields in server response.");
				this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.SERVER_ERROR));
			}
		} catch (JSONException e) {
			if (this.dialog.receiveAdListener != null) {
				this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.INTERNAL_ERROR));
			} else {
				AdLogger.error("RalnevanJsonHttpResponseHandler", "mOnReceiveAdListener is null, cannot callback!");
			}
		} catch (NullPointerException e2) {
			// Covers a null response or a null listener reached inside the try; with no listener
			// the case is only logged.
			if (this.dialog.receiveAdListener != null) {
				this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.INTERNAL_ERROR));
			} else{
				AdLogger.error("RalnevanJsonHttpResponseHandler", "mOnReceiveAdListener is null, cannot callback!");
			}
		}
	}

	@Override
	public final void onFailure(AdErrorInfo error, JSONObject obj) {
		if (this.dialog.receiveAdListener != null) {
			this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(error));
		} else {
			AdLogger.error("RalnevanJsonHttpResponseHandler", "mOnReceiveAdListener is null, cannot callback!");
		}
	}

	@Override
	public final void onFailure(Throwable throwable, String str) {
		if (this.dialog.receiveAdListener != null) {
			this.dialog.receiveAdListener.onFailedToReceiveAd(this.dialog, new AdError(AdError.ErrorType.NETWORK_ERROR));
		} else {
			AdLogger.error("RalnevanJsonHttpResponseHandler", "mOnReceiveAdListener is null, cannot callback!");
		}
	}

	/**
	 * Returns true only when all six keys exist and hasRequiredFields accepts them. Fields are
	 * written into the dialog as they are read, so a key missing partway leaves the earlier fields
	 * updated.
	 */
	private boolean hasError(JSONObject jSONObject) {
		boolean hasError = false;
		try {
			this.dialog.entryId = jSONObject.getString("id");
			this.dialog.campaignId = jSONObject.getString("campaignId");
			this.dialog.proceedLabel = jSONObject.getString("proceedButtonLabel");
			this.dialog.cancelLabel = jSONObject.getString("cancelButtonLabel");
			this.dialog.title = jSONObject.getString("title");
			this.dialog.description = jSONObject.getString("description");
			hasError = true;
			if (!dialog.hasRequiredFields()) {
				hasError = false;
			}
		} catch (JSONException e) {
			AdLogger.error("RalnevanJsonHttpResponseHandler", "_verifyEntry: " + e.getMessage());
		}
		return hasError;
	}

}
