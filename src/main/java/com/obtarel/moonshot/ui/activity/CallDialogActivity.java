/*
 * Dialog screen that APIRequestManager opens over Home when the server no longer knows this user
 * (error 40404). OK restarts the app from LaunchActivity in a cleared task, where the ignition finds
 * no user and creates one again.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.hackadoll.R;

public class CallDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.call_dialog_user_invalid_message)
                .setCancelable(false)
                .setPositiveButton(R.string.common_label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CallDialogActivity.this, LaunchActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }
}
