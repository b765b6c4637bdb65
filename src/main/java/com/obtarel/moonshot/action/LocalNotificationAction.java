/*
 * Schedules daily local-notification alarms for the morning, noon and night slots.
 * rescheduleAlarms first cancels all three. When the push switch is "ON", it fills any empty slot
 * time with a default and turns each "H:mm" time into the next firing instant. It then registers a
 * daily repeating RTC_WAKEUP alarm for that slot. Each alarm's PendingIntent is identified by its
 * request code (1000, 1001 or 1002), which is how cancelAlarm matches the registered alarm.
 */
package com.obtarel.moonshot.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.receiver.LocalNotificationReceiver;

import org.joda.time.DateTime;

public class LocalNotificationAction {
    /**
     * 「H:mm」形式の時刻から次回通知時刻のミリ秒を取得する。設定なしの場合は-1を返す。
     *
     * @param pushTimeKey プッシュ時刻
     */
    public static long getNextAlarmMillis(String pushTimeKey) {
        // 設定値が取得できない場合はAlarmを作らない
        if ((pushTimeKey == null) || pushTimeKey.equals("なし")) {
            return -1;
        }

        // 時刻設定済みの場合のみ処理
        {
            // Expects "H:mm"; a string without a colon throws ArrayIndexOutOfBoundsException and
            // non-digit parts throw NumberFormatException. Example: "21:30" gives hour 21 and min
            // 30.
            String[] timeArray = pushTimeKey.split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int min = Integer.parseInt(timeArray[1]);
            DateTime now = new DateTime();
            // 24時は0時に置き換え
            if (hour == 24) {
                now.plusDays(1);
                hour = 0;
            }
            // 時刻のみのデータを作成
            DateTime day = now.withTime(hour, min, 0, 0);

            // 時刻が現在時刻より前に設定された場合、明日の時刻として処理
            if (day.isBefore(now)) {
                // Example: at 22:00 with "8:00", today's 08:00 is before now, so the alarm is
                // moved to 08:00 tomorrow; a time later today is kept as is.
                day = day.plusDays(1);
            }

            // 次回通知時刻を返す
            return day.getMillis();
        }
    }

    public static void scheduleAlarm(Context context, int key, long millis, String message) {
        // millisが-1の場合（なし）はAlarm削除して終了
        if (millis < 0) {
            // A negative millis, which getNextAlarmMillis returns for null or "なし", turns
            // scheduling into cancellation of that key's alarm.
            cancelAlarm(context, key, message);
            return;
        }
        // AlarmManagerのセット
        PendingIntent intent = createAlarmIntent(context, key, message);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // The alarm first fires at millis, repeats every AlarmManager.INTERVAL_DAY after that, and
        // wakes the device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, millis, AlarmManager.INTERVAL_DAY, intent);
    }

    public static void cancelAlarm(Context context, int key, String message) {
        // AlarmManagerのPendingIntentを取得して、Cancel
        PendingIntent intent = createAlarmIntent(context, key, message);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(intent);
    }

    private static PendingIntent createAlarmIntent(Context context, int key, String message) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class);
        // The receiver gets the slot key, the voice setting passed in as message, and either the
        // stored article title or "OFF" when titles are excluded.
        intent.putExtra("key", key);
        intent.putExtra("pvtConfig", message); // 配信音声
        String title = PreferenceConfig.getPushArticleTitle();
        if (PreferenceConfig.isPushIncludeTitle()) {
            intent.putExtra("push_article_title", title);
        } else {
            intent.putExtra("push_article_title", "OFF");
        }
        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with this request code, so the
        // extras built at this moment are the ones delivered. cancelAlarm relies on the same
        // request code and receiver class to match the registered alarm.
        PendingIntent result = PendingIntent.getBroadcast(context, key, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return result;
    }

    public static void cancelAllAlarms(Context context) {
        // Cancels the three slot keys that rescheduleAlarms uses; the message argument only fills
        // extras and plays no part in matching.
        LocalNotificationAction.cancelAlarm(context, 1000, PreferenceConfig.getPushVoiceType());
        LocalNotificationAction.cancelAlarm(context, 1001, PreferenceConfig.getPushVoiceType());
        LocalNotificationAction.cancelAlarm(context, 1002, PreferenceConfig.getPushVoiceType());
    }

    public static void rescheduleAlarms(Context context) {
        // Cancelling first means that when the switch is not "ON", no alarms remain afterwards.
        cancelAllAlarms(context);
        // 通知スイッチがONのときのみセットする
        if (PreferenceConfig.getPushTime().equals("ON")) {
            String push_time_morning = PreferenceConfig.getPushTimeMorning();
            // An empty stored time is replaced by a default and written back, so later calls read
            // the default. This code assumes the getter returns a non-null string.
            if (push_time_morning.length() == 0) {
                String default_morning = "8:00";
                PreferenceConfig.setPushTimeMorning(default_morning);
                push_time_morning = default_morning;
            }
            if (push_time_morning.length() > 0) {
                LocalNotificationAction.scheduleAlarm(context, 1000, LocalNotificationAction.getNextAlarmMillis(push_time_morning), PreferenceConfig.getPushVoiceType());
            }

            String push_time_noon = PreferenceConfig.getPushTimeNoon();
            if (push_time_noon.length() == 0) {
                String default_noon = "12:00";
                PreferenceConfig.setPushTimeNoon(default_noon);
                push_time_noon = default_noon;
            }
            if (push_time_noon.length() > 0) {
                LocalNotificationAction.scheduleAlarm(context, 1001, LocalNotificationAction.getNextAlarmMillis(push_time_noon), PreferenceConfig.getPushVoiceType());
            }

            String push_time_night = PreferenceConfig.getPushTimeNight();
            if (push_time_night.length() == 0) {
                String default_night = "21:00";
                PreferenceConfig.setPushTimeNight(default_night);
                push_time_night = default_night;
            }
            if (push_time_night.length() > 0) {
                LocalNotificationAction.scheduleAlarm(context, 1002, LocalNotificationAction.getNextAlarmMillis(push_time_night), PreferenceConfig.getPushVoiceType());
            }
        }
    }
}
