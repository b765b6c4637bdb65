package com.ralnevan.android.ad;

import android.content.Context;

import com.ralnevan.android.ad.base.AdPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A click on an ad, reported through promotion.fireClick.
 */
public final class AdClickEvent {
	final AdData data;

	public AdClickEvent(AdData data) {
		this.data = data;
	}

	/**
	 * Request params for promotion.fireClick: the app and device, as in the other requests, and
	 * the clicked ad. The frame is sent as its ordinal.
	 */
	JSONObject getParams(Context context) throws JSONException {
		AdPlatform platform = AdPlatform.getInstance(context);
		JSONObject params = new JSONObject();
		params.put("appId", platform.getAppId());
		params.put("duid", platform.getDeviceInfo());
		params.put("deviceType", "androidNative");
		params.put("adId", data.adId);
		params.put("adType", data.type);
		params.put("campaignId", data.campaignId);
		params.put("placementName", data.placementName);
		params.put("frameId", String.valueOf(data.frameId.ordinal()));
		params.put("targetUrl", data.targetUrl);
		params.put("width", data.width);
		params.put("height", data.height);
		params.put("slot", data.slot);
		params.put("trackingToken", data.trackingToken);
		params.put("trackingId", data.trackingId);
		params.put("analytics", AnalyticsEvent.buildLaunchPayload(context));
		return params;
	}
}
