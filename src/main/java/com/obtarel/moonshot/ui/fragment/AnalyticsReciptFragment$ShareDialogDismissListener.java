/*
 * When the share dialog closes, clears the fragment's shareInProgress flag so that the share menu
 * item can open a new dialog.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

class AnalyticsReciptFragment$ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    AnalyticsReciptFragment$ShareDialogDismissListener(AnalyticsReciptFragment fragment) {
        analyticsFragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        analyticsFragment.shareInProgress = false;
    }

    final AnalyticsReciptFragment analyticsFragment;
}
