/*
 * Opens external screens through implicit ACTION_VIEW intents. It can open a store page for a
 * package name from the application context, or any URL from a given activity with a slide
 * transition. A missing handler is logged rather than thrown.
 */
package com.obtarel.moonshot.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obtarel.moonshot.app.MyApp;
import com.hackadoll.R;

public class IntentUtil {

    /** Displays the application page for the specified pName. */
    public static void openMarketPage(String pName) {
        try {
            Uri url = Uri.parse("market://details?id=" + pName);
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            // NEW_TASK is required here because the intent is started from the application
            // context, not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            MyApp.getInstance().startActivity(intent);
        } catch(android.content.ActivityNotFoundException e) {
            LogUtil.logException(e);
        }
    }

    public static void openInBrowser(Activity activity, String pUrl) {
        // A null URL is only logged, and nothing is launched.
        if (null == pUrl) {
            LogUtil.logError("didn't perform 'jumpToBrowser' since url was null.");
        } else {
            try {
                Uri url = Uri.parse(pUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
                // Has to follow startActivity to apply to that launch; it replaces the default
                // transition with the slide pair.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (android.content.ActivityNotFoundException e) {
                LogUtil.logException(e);
            }
        }
    }
}
