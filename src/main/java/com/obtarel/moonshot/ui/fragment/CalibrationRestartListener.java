/*
 * Runs when the calibration restart dialog is confirmed. It launches the calibration activity from
 * the activity captured when the dialog was built, passing a "restart" flag set to true, and logs
 * a page view.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.ui.PageDispatcher;

class CalibrationRestartListener implements DialogInterface.OnClickListener {

    final UserSettingFragment fragment;
    final Activity activity;

    CalibrationRestartListener(UserSettingFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int num) {
        // The dialog and button arguments are ignored, because this listener is registered as the
        // OK button's handler and any call means confirmation.
        Bundle bundle = new Bundle();
        bundle.putBoolean("restart", true);
        PageDispatcher.launchActivity(
                this.activity,
                PageDispatcher.ActivityType.ACTIVITY_CALIBRATION,
                bundle);

        KPI.getInstance().addLog(
                new PageViewLog("AP0046", null));
    }

}
