/*
 * Reacts to whatever broadcast it is registered for by logging the intent action under the app
 * name, then asking LocalNotificationAction to reschedule the notification alarms.
 */
package com.obtarel.moonshot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obtarel.moonshot.action.LocalNotificationAction;
import com.obtarel.moonshot.app.MyApp;
import com.hackadoll.R;

public class AlarmRecoveryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(MyApp.getInstance().getString(R.string.app_name), "AlarmRecovery onReceive action: " + intent.getAction());
        LocalNotificationAction.rescheduleAlarms(context);
    }
}
