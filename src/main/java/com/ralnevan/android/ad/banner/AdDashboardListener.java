/*
 * Relays events from a controller opened by the banner web view. An error reason of "out" becomes
 * a leave-application event on the owner's callback, and the first ready event unregisters this
 * listener.
 */
package com.ralnevan.android.ad.banner;

import com.ralnevan.android.ad.AdUi.OnLeaveApplicationListener;
import com.ralnevan.android.ad.base.AdController;
import com.ralnevan.android.ad.base.AdListener;

final class AdDashboardListener implements AdListener {

    final AdWebViewClient owner;
    final AdController dashboard;

    AdDashboardListener(AdWebViewClient owner, AdController dashboard) {
        this.owner = owner;
        this.dashboard = dashboard;
    }

    @Override
    public final void onAdError(String reason) {
        // Reasons other than "out" are ignored.
        if (reason.equals("out")) {
            OnLeaveApplicationListener listener = this.owner.callback.getLeaveListener();
            if (listener != null) {
                listener.onLeaveApplication(this.owner.callback.getAdUi());
            }
        }
    }

    @Override
    public final void onAdReady() {
        this.dashboard.removeListener(this);
    }
}
