/*
 * Holds one ad's fields, set once in the constructor and read by package code such as
 * AdClickEvent.getParams, which sends each field as a request param.
 */
package com.ralnevan.android.ad;

/**
 * The data of one ad that a click is reported for.
 */
public final class AdData {
	final String adId;
	final String type;
	final String campaignId;
	final String placementName;
	/**
	 * This is sent as its ordinal, so reordering FrameId changes the value the server receives.
	 */
	final AdUi.FrameId frameId;
	final String targetUrl;
	final int width;
	final int height;
	final int slot;
	final String trackingToken;
	final String trackingId;

	public AdData(String adId, String type, String campaignId, String placementName, AdUi.FrameId frameId,
			String targetUrl, int width, int height, int slot, String trackingToken, String trackingId) {
		this.adId = adId;
		this.type = type;
		this.campaignId = campaignId;
		this.placementName = placementName;
		this.frameId = frameId;
		this.targetUrl = targetUrl;
		this.width = width;
		this.height = height;
		this.slot = slot;
		this.trackingToken = trackingToken;
		this.trackingId = trackingId;
	}
}
