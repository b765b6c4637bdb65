/*
 * Local pushes, with a StandInServer on port 18080 and the application's AlarmManager read through
 * its Robolectric shadow. The first test calls the change listener of the morning time preference
 * on the notification settings screen and checks the one alarm it schedules. The second sets every
 * alarm, fires the noon one, checks inside a block synchronized on the server that the receiver's
 * broadcast is still pending, then polls until a notification is posted and checks its launch
 * intent. The third sends BOOT_COMPLETED and checks that three alarms come back, the night one at
 * its set time.
 */
package com.obtarel.moonshot.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.obtarel.moonshot.action.LocalNotificationAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.obtarel.moonshot.ui.activity.SettingNotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import standin.api.StandInServer;

/**
 * Local pushes: a time chosen on the notification settings screen schedules its daily alarm, the
 * alarm posts a notification that opens the launcher, and a reboot sets the alarms again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private StandInServer server;
    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() {
        server = StandInServer.start(18080);
        context = RuntimeEnvironment.getApplication();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushTimeChosenOnTheSettingsScreenSchedulesItsAlarm() {
        // With push time "ON", changing a time schedules its alarm.
        PreferenceConfig.setPushTime("ON");
        SettingNotificationActivity activity = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentByTag(PageDispatcher.FragmentType.FRAGMENT_USER_SETTING_NOTIFICATION.name());
        ListPreference morning = (ListPreference) fragment.findPreference("push_time_morning");

        // Calls the listener directly, as a user's pick of "7:00" would, with the preference and
        // its new value.
        morning.getOnPreferenceChangeListener().onPreferenceChange(morning, "7:00");

        assertEquals("7:00", PreferenceConfig.getPushTimeMorning());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Only the changed morning time gets an alarm here.
        assertEquals(1, alarms.size());
        assertEquals(LocalNotificationAction.getNextAlarmMillis("7:00"), alarms.get(0).getTriggerAtMs());
        // The alarm repeats once a day from its next trigger time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());
    }

    @Test
    public void firedAlarmPostsANotificationThatOpensTheLauncher() throws Exception {
        PreferenceConfig.setPushTime("ON");
        // Sets the alarms from the current settings; the loop picks the one due at the next 12:00,
        // and noon stays null if none matches.
        LocalNotificationAction.rescheduleAlarms(context);
        ShadowAlarmManager.ScheduledAlarm noon = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() == LocalNotificationAction.getNextAlarmMillis("12:00")) {
                noon = alarm;
            }
        }

        BroadcastReceiver.PendingResult broadcast;
        synchronized (server) {
            noon.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            // The pending result the receiver kept open when the alarm's broadcast reached it.
            broadcast = shadowOf(receiver()).getOriginalPendingResult();
            // The broadcast stays open while the article request waits for its answer.
            assertFalse(shadowOf(broadcast).getFuture().isDone());
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 500 times, sleeping 10 ms each time (about 5 s), until a notification has
        // been posted.
        for (int i = 0; i < 500 && shadowOf(notificationManager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
        // The launch intent marks a publish push and names the noon zone.
        assertTrue(opened.getBooleanExtra("push_type_publish", false));
        assertEquals("publish_noon", opened.getStringExtra("receive_zone"));
        // The fired alarm is set again for the next day.
        assertEquals(3, shadowOf(alarmManager).getScheduledAlarms().size());
        // After the notification is posted, the receiver's pending broadcast has been finished.
        assertTrue(shadowOf(broadcast).getFuture().isDone());
    }

    /**
     * Returns the first LocalNotificationReceiver registered with the application, or null if
     * there is none.
     */
    private BroadcastReceiver receiver() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof LocalNotificationReceiver) {
                return wrapper.broadcastReceiver;
            }
        }
        return null;
    }

    @Test
    public void bootSetsTheAlarmsAgain() {
        PreferenceConfig.setPushTime("ON");
        // With pushes on and a night time of 22:30, the reboot must set three alarms, one of them
        // at 22:30.
        PreferenceConfig.setPushTimeNight("22:30");

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(3, alarms.size());
        boolean night = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // |= keeps night true once any alarm matches the next 22:30 trigger time.
            night |= alarm.getTriggerAtMs() == LocalNotificationAction.getNextAlarmMillis("22:30");
        }
        assertTrue(night);
    }
}
