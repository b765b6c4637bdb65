/*
 * Sends a screen-view hit to Google Analytics for a given screen name, using one shared tracker
 * that is built from the app's tracker config on first use.
 */
package com.obtarel.moonshot.analytics;

import com.obtarel.moonshot.app.MyApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.hackadoll.R;

public final class GATracker {
    private static Tracker tracker;

    public static void trackScreen(final String screenName) {
        // The tracker is created only on the first call. It needs MyApp's instance, which is set
        // in MyApp.onCreate, so screens can only be tracked after that runs.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(MyApp.getInstance()).newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
