/*
 * Handles the "no" button of the calibration restart dialog with an empty onClick, so declining
 * neither starts calibration nor logs anything.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

class CalibrationCancelListener implements DialogInterface.OnClickListener {

    final UserSettingFragment fragment;

    CalibrationCancelListener(UserSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface di, int num) {
    }

}
