/*
 * On any received broadcast, hands the context to LocalNotificationAction so the local
 * notification alarms are scheduled again; the intent itself is not read.
 */
package com.obtarel.moonshot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtarel.moonshot.action.LocalNotificationAction;

/**
 * 再起動後のレシーバー
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalNotificationAction.rescheduleAlarms(context);
    }
}
