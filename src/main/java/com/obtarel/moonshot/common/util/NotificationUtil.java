/*
 * Posts one status-bar notification that reopens LaunchActivity with the caller's extras when
 * tapped. It sets title, text, icons and ticker on a Notification.Builder. It then picks the
 * default sound, vibration and light flags from whether ChaoticUtil.selectVoiceForConfig returns a
 * voice. Finally it swaps the content area for a custom RemoteViews layout showing the icon and
 * message. Every call posts under the same id, R.string.app_name, so a new notification replaces
 * the one already shown instead of stacking beside it.
 */
package com.obtarel.moonshot.common.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.hackadoll.R;

public class NotificationUtil {

  @SuppressLint("NewApi")
  public static void showNotification(Context aContext, Bundle aExtras, String aTitle, String aMessage,
            ChaoticUtil.PushPeriodType aPushPeriod, String aVoice) {
    Intent intent = new Intent(aContext, LaunchActivity.class);
    intent.setAction("intent_action");
    intent.putExtras(aExtras);
    // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
    // overwrites its extras with this call's bundle.
    PendingIntent contentIntent = PendingIntent.getActivity(aContext, 999, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    final Notification.Builder builder = new Notification.Builder(aContext);
    builder.setContentTitle(aTitle);
    builder.setContentText(aMessage);
    builder.setSmallIcon(R.drawable.ic_notifcation_status_bar);
    builder.setLargeIcon(BitmapFactory.decodeResource(aContext.getResources(), (R.drawable.ic_notifcation)));
    builder.setTicker(aMessage);
    builder.setAutoCancel(true);
    // The system default sound is requested only when no voice is selected; with a voice, only
    // lights and vibration are defaulted.
    if (null == ChaoticUtil.selectVoiceForConfig(aPushPeriod, aVoice)) {
      builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
    } else {
      builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
    }
    builder.setContentIntent(contentIntent);

    final Notification notification;
    // getNotification() is the call for releases before Jelly Bean; build() exists only from that
    // level, which the NewApi suppression covers.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      notification = builder.getNotification();
    } else {
      notification = builder.build();
    }

    // Custom layout for the notification content
    RemoteViews contentView = new RemoteViews(aContext.getPackageName(), R.layout.custom_notification_layout);
    contentView.setImageViewResource(R.id.image, R.drawable.ic_notifcation);
    contentView.setTextViewText(R.id.text, aMessage);

    // Setting contentView after building overrides the builder's title and text layout, so the
    // collapsed view shows only the custom image and message.
    notification.contentView = contentView;
    final NotificationManager notificationManager = (NotificationManager) aContext
        .getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(R.string.app_name, notification);
  }

}
