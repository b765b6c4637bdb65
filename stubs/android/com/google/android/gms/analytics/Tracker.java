/*
 * Stand-in for Google Analytics' Tracker: it adds the current screen name to each hit and writes
 * the hit to the log. No advertising id is collected.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private String screenName;

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> params = new HashMap<String, String>(hit);
        params.put("&cd", screenName);
        Log.i("GAv4", params.toString());
    }
}
