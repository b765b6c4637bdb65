/*
 * Turns an incoming cloud-messaging intent into a local notification. onReceive reads the intent's
 * extras and asks GoogleCloudMessaging for the message type. It logs the send-error and deleted
 * types. Any other message without a registration_id has its message, type and id repacked into a
 * new Bundle for NotificationUtil.showNotification.
 */
package com.obtarel.moonshot.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.obtarel.moonshot.common.util.ChaoticUtil.PushPeriodType;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.NotificationUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.logVerbose("リモート通知受信：" + intent.getIntExtra("key", -1));

        Bundle extras = intent.getExtras();

        // An intent without extras is skipped entirely, so no result code is set for it.
        if (null != extras) {

            GoogleCloudMessaging googleCloudMessaging =
                    GoogleCloudMessaging.getInstance(context);
            String messageType = googleCloudMessaging.getMessageType(intent);
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                LogUtil.logError("GCM message send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                LogUtil.logError("GCM message deleted: " + extras.toString());
            } else if (extras.getString("registration_id") == null) {

                String message = extras.getString("message", "");
                // A missing type or id defaults to "0" and a missing message to the empty string,
                // so the new bundle always holds both data keys.
                String type = extras.getString("type", "0");
                String id = extras.getString("id", "0");

                Bundle newExtras = new Bundle();
                newExtras.putBoolean("push_type_remote", true);
                newExtras.putString("push_type_data_type", type);
                newExtras.putString("push_type_data_id", id);

                NotificationUtil.showNotification(context, newExtras,
                        "ハッカドール", message, PushPeriodType.None, "system");
            }

            // Reached for every intent that had extras, including the send-error and deleted
            // types.
            setResultCode(Activity.RESULT_OK);
        }
    }
}
