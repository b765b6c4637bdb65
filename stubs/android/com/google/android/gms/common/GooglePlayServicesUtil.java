/*
 * Stand-in for Google Play services' GooglePlayServicesUtil. The stand-in services in this folder
 * are always there, so they are reported as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
