/*
 * Records a "push_notification" event with a notification type and a receive type, both passed
 * through as strings into the JSON payload built on each getData call.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationLog extends Log {

    private String notificationType;
    private String receiveType;

    public PushNotificationLog(String notificationType, String receiveType) {
        actType = "push_notification";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.notificationType = notificationType;
        this.receiveType = receiveType;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // Neither value is checked: a null one drops its key, while an empty one is sent as
            // "".
            data.put("notification_type", notificationType);
            data.put("receive_type", receiveType);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}
