package com.ralnevan.android.ad;

import android.content.Context;

/**
 * Ralnevan Ad Platform in general
 *
 */
public class AdPlatform {

	/**
	 * Static-only facade over the base AdPlatform; it has no instances.
	 */
	private AdPlatform() {
	}

	/**
	 * Initialize ad platform in current context
	 * @param context the context to start the ad service with
	 */
	public static void initialize(Context context) {
	    com.ralnevan.android.ad.base.AdPlatform platform = com.ralnevan.android.ad.base.AdPlatform.getInstance(context);
        // Ad views also start the service on each load, so this call only moves the start earlier.
        platform.getAdService().initialize(context);
	}
	
	/**
	 * Retrieves the device's DUID
	 * @param context the context used to look up the platform
	 * @return the DUID of this device
	 */
    public static String getDuid(Context context) {
        // The DUID is the base platform's device info string.
        return com.ralnevan.android.ad.base.AdPlatform.getInstance(context).getDeviceInfo();
    }
}
