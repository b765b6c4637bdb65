/*
 * Records a "remote_push_notification" event with a receive type plus a remote notification type
 * and ID, held as boxed numbers so either may be null.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemotePushNotificationLog extends Log {

    private String receiveType;
    /**
     * Boxed so that a missing value can be passed; a null here makes getData omit the key rather
     * than write 0.
     */
    private Integer remoteNotificationType;
    private Long remoteNotificationId;

    public RemotePushNotificationLog(String receiveType, Integer remoteNotificationType, Long remoteNotificationId) {
        actType = "remote_push_notification";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.receiveType = receiveType;
        this.remoteNotificationType = remoteNotificationType;
        this.remoteNotificationId = remoteNotificationId;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("receive_type", receiveType);
            // Non-null numbers are written as JSON numbers, and null ones are removed from the
            // object by put.
            data.put("remote_notification_type", remoteNotificationType);
            data.put("remote_notification_id", remoteNotificationId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}
