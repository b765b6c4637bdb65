package com.obtarel.moonshot.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.ui.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.StandInServer;

/**
 * Remote pushes: the first launch registers once its user exists and keeps the token that the
 * push service hands out and the server took, and a received
 * push message is shown as a notification that opens the launcher with the message's type and id.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    @Test
    public void receivedPushPostsANotificationThatOpensTheLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.hackadoll")
                .putExtra("message", "New articles").putExtra("type", "2").putExtra("id", "41");

        context.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("push_type_remote", false));
        assertEquals("2", opened.getStringExtra("push_type_data_type"));
        assertEquals("41", opened.getStringExtra("push_type_data_id"));
    }

    @Test
    public void deletedMessagesNoticeShowsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.hackadoll")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void firstLaunchSendsTheTokenOnceTheUserExistsAndKeepsIt() {
        StandInServer server = StandInServer.start(18080);
        AppHost host = new AppHost(false);
        try {
            // A fresh install: settings outlive a test.
            AppHost.clearSettings();
            Requests.count();
            host.launch();
            Requests.awaitMethod("sendDeviceToken");

            // A token the server refused (no user yet) would have been cleared again.
            assertFalse(new GcmUtil().getRegistrationId(RuntimeEnvironment.getApplication()).isEmpty());
        } finally {
            host.closeAll();
            server.stop();
            AppHost.clearSettings();
            MyApp.getInstance().clearActivityStack();
        }
    }
}
