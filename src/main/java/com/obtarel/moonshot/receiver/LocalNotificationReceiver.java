/*
 * Turns a timed local-notification alarm into a user notification. When the intent's article-title
 * extra is "OFF", onReceive goes straight to showNotification with no title; otherwise it first
 * asks the API for the first published article and keeps the broadcast pending until the response
 * or error arrives. showNotification picks the morning, noon or night slot from the alarm id,
 * schedules that slot's next alarm when the push-time preference is "ON", builds a random message,
 * posts the notification and may play a voice clip. The SoundPool and loaded sound id are kept in
 * fields so the load-complete callback can play the clip.
 */
package com.obtarel.moonshot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.LocalNotificationAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.util.ChaoticUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.NotificationUtil;
import com.obtarel.moonshot.model.FirstPublishedArticlesResponse;
import com.hackadoll.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // 定期プッシュ通知
        LogUtil.logVerbose("ローカル通知受信：" + intent.getIntExtra("key", -1));

        // APIリクエストを発行しないパターン
        if ("OFF".equals(intent.getStringExtra("push_article_title"))) {
            // With no title, the message comes from the plain per-slot texts instead of the
            // article texts.
            showNotification(context, intent, null);
            return;
        }

        // The broadcast stays open until the reply, so the process is kept for the notification and
        // the next alarm.
        final PendingResult pendingResult = goAsync();
        // 公開済み記事情報を取得
        APIRequestManager.getFirstPublishedArticles(null, new Response.Listener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleArticleResponse((FirstPublishedArticlesResponse)response);
            }

            void handleArticleResponse(FirstPublishedArticlesResponse result)
            {
                // A response without an article gives a null title, which showNotification handles
                // the same way as the error path.
                String articleTitle = (result.getArticle() != null) ? result.getArticle().getTitle() : null;
                LogUtil.logVerbose("LocalNotificationReceiver : API SUCCESS");
                showNotification(context, intent, articleTitle);
                // finish runs in both the success and error callbacks, after the notification is
                // shown, so either outcome ends the pending broadcast.
                pendingResult.finish();
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The code stays 0 unless the error is a MoonShotError, so 0 in the log means the
                // error carried no such code.
                int code = 0;
                if (error instanceof MoonShotError) {
                    code = ((MoonShotError)error).getCode();
                }
                LogUtil.logVerbose("LocalNotificationReceiver : API ERROR " + code + " " + error.getMessage());
                showNotification(context, intent, null);
                pendingResult.finish();
            }
        }, this);
    }


    final void showNotification(Context context, Intent intent, String articleTitle) {
        String title;
        String[] chaoticMessages, articleMessages;
        ChaoticUtil.PushPeriodType periodType;
        String receiveZone;
        String pushTime = PreferenceConfig.getPushTime();
        String pvtConfig;
        String pushTimeSettings;

        // Ids 1000, 1001 and 1002 select morning, noon and night; the default -1 or any other
        // value falls to the final else.
        int id = intent.getIntExtra("key", -1);
        pvtConfig = intent.getStringExtra("pvtConfig");

        if (id == 1000) {
            chaoticMessages = context.getResources().getStringArray(R.array.chaotic_push_time_morning);
            articleMessages = context.getResources().getStringArray(R.array.chaotic_with_article_push_time_morning);
            receiveZone = "publish_moring";
            pushTimeSettings = PreferenceConfig.getPushTimeMorning();
            periodType = ChaoticUtil.PushPeriodType.Morning;
            // Each firing queues its own slot's next alarm, so the chain continues only while push
            // time is "ON"; e.g. id 1001 with "ON" schedules id 1001 again at the time
            // getNextAlarmMillis derives from the noon setting.
            if (pushTime.equals("ON")) {
                LocalNotificationAction.scheduleAlarm(context, 1000,
                        LocalNotificationAction.getNextAlarmMillis(pushTimeSettings), pvtConfig);
            }
        } else if (id == 1001) {
            chaoticMessages = context.getResources().getStringArray(R.array.chaotic_push_time_noon);
            articleMessages = context.getResources().getStringArray(R.array.chaotic_with_article_push_time_noon);
            receiveZone = "publish_noon";
            pushTimeSettings = PreferenceConfig.getPushTimeNoon();
            periodType = ChaoticUtil.PushPeriodType.Noon;
            if (pushTime.equals("ON")) {
                LocalNotificationAction.scheduleAlarm(context, 1001,
                        LocalNotificationAction.getNextAlarmMillis(pushTimeSettings), pvtConfig);
            }
        } else if (id == 1002) {
            chaoticMessages = context.getResources().getStringArray(R.array.chaotic_push_time_night);
            articleMessages = context.getResources().getStringArray(R.array.chaotic_with_article_push_time_night);
            receiveZone = "publish_night";
            pushTimeSettings = PreferenceConfig.getPushTimeNight();
            periodType = ChaoticUtil.PushPeriodType.Night;
            if (pushTime.equals("ON")) {
                LocalNotificationAction.scheduleAlarm(context, 1002,
                        LocalNotificationAction.getNextAlarmMillis(pushTimeSettings), pvtConfig);
            }
        } else {
            // Unknown ids return before anything is shown or rescheduled.
            return;
        }

        boolean isArticleNotification = !TextUtils.isEmpty(articleTitle);

        // Shuffling and taking element 0 picks one message at random, e.g. each of three night
        // texts has a one-in-three chance; article texts are format strings that take the title as
        // their argument.
        List<String> messageList = Arrays.asList(isArticleNotification ? articleMessages : chaoticMessages);
        Collections.shuffle(messageList);
        String message = isArticleNotification ? String.format(messageList.get(0), articleTitle) : messageList.get(0);
        title = context.getString(R.string.push_time_title);

        Bundle extras = new Bundle();
        // These extras mark the notification as a publish-time push and record which slot it came
        // from.
        extras.putBoolean("push_type_publish", true);
        extras.putString("receive_zone", receiveZone);

        NotificationUtil.showNotification(context, extras, title, message, periodType, pvtConfig);

        AudioManager audioManager = ((AudioManager) MyApp.getInstance().getSystemService(Context.AUDIO_SERVICE));
        // The voice clip plays only in normal ringer mode, so silent and vibrate settings suppress
        // the sound while the notification still appears.
        int audioMode = audioManager.getRingerMode();

        final Integer soundId = ChaoticUtil.selectVoiceForConfig(periodType, pvtConfig);
        if (soundId != null && audioMode == AudioManager.RINGER_MODE_NORMAL) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            // The id returned by load is stored in the field the load-complete callback plays,
            // since playback has to wait until loading has finished.
            this.soundId = soundPool.load(context, soundId, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(LocalNotificationReceiver.this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);

                }
            });
        }
    }

    private SoundPool soundPool;
    int soundId;
}
