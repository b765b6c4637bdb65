/*
 * Checks two parts of LocalNotificationAction under Robolectric. The first is turning a push-time
 * string into the epoch millis of its next occurrence. The second is rescheduling, which reads the
 * push settings from PreferenceConfig and registers or clears alarms in the shadowed AlarmManager.
 * The second test writes each setting it relies on before rescheduling, so it does not depend on
 * values left behind by other code.
 */
package com.obtarel.moonshot.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.obtarel.moonshot.common.PreferenceConfig;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push times "H:mm" give the next instant of that time, "なし" none; switching pushes on
 * registers the three daily alarms, with default times where none is set.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationActionTest {

    @Test
    public void nextAlarmIsTheNextInstantOfThatTime() {
        // Taken before the call, so any valid result must fall after now and at most 24 hours
        // later: 8:00 today if that is still ahead, otherwise 8:00 tomorrow.
        long now = System.currentTimeMillis();
        DateTime next = new DateTime(LocalNotificationAction.getNextAlarmMillis("8:00"));
        assertEquals(8, next.getHourOfDay());
        assertEquals(0, next.getMinuteOfHour());
        assertTrue(next.getMillis() > now && next.getMillis() <= now + 24L * 3600 * 1000);

        // An hour of 24 is accepted and lands on hour 0, still after now.
        DateTime midnight = new DateTime(LocalNotificationAction.getNextAlarmMillis("24:30"));
        assertEquals(0, midnight.getHourOfDay());
        assertTrue(midnight.getMillis() > now);

        assertEquals(-1, LocalNotificationAction.getNextAlarmMillis("なし"));
    }

    @Test
    public void pushOnSchedulesThreeDailyAlarmsWithDefaultTimes() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceConfig.setPushTime("ON");
        // An empty morning time makes rescheduling fall back to 8:00, and it writes that default
        // back to the settings.
        PreferenceConfig.setPushTimeMorning("");

        LocalNotificationAction.rescheduleAlarms(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(3, shadowOf(alarmManager).getScheduledAlarms().size());
        assertEquals("8:00", PreferenceConfig.getPushTimeMorning());

        // Switching pushes off and rescheduling again leaves no alarms scheduled.
        PreferenceConfig.setPushTime("OFF");
        LocalNotificationAction.rescheduleAlarms(context);
        assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
