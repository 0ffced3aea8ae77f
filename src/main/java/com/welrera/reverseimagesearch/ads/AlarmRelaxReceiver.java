/*
 * Handles a broadcast in one of two ways chosen by its "type" extra. "reset" zeroes the stored
 * ClickRate and sets the oneday flag. Any other type posts a notification showing one of three
 * string resources picked at random, then sets notifiSub. Tapping the notification opens
 * MainActivity, with the type passed as the "Drink" extra.
 */
package com.welrera.reverseimagesearch.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.welrera.reverseimagesearch.MainActivity;
import com.welrera.reverseimagesearch.R;
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds;

public class AlarmRelaxReceiver extends BroadcastReceiver {
    Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The "count" extra, default 1, sizes message. The non-reset branch writes indices 0 to 2,
        // so it needs a count of at least 3.
        int n = intent.getIntExtra("count", 1);
        String type = intent.getStringExtra("type");
        int[] message = new int[n];
        // The "type" extra must be present, since equals is called on it directly.
        if (type.equals("reset")) {
            MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.ClickRate, 0, context);
            MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.oneday, true, context);
        } else {
            message[0] = R.string.notiSub1;
            message[1] = R.string.notiSub2;
            message[2] = R.string.notiSub3;

            showNotifi(context, message, type);
            MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.notifiSub, true, context);
        }
    }

    private void showNotifi(Context context, int[] message, String type) {
        final String CHANNEL_ID = "0";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later a notification needs a channel. It is created only when absent, so
        // later broadcasts reuse the first channel and its vibration pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Step", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Math.random()*n+1 lies in [1, n+1), so the cast gives 1 to n and subtracting 1 gives an
        // index from 0 to n-1. With n = 3 and a random value of 0.7, 3.1 becomes 3, which is index
        // 2.
        String subtext = context.getResources().getString(message[(int) (Math.random() * message.length + 1) - 1]);
        mBuilder.setContentText(subtext).setSound(alarmSound);

        intent = new Intent(context, MainActivity.class);
        intent.putExtra("Drink", type);
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing MainActivity on top instead
        // of stacking a new one. NEW_TASK allows starting an activity from a receiver's context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

        mBuilder.setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_cancel)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setShowWhen(true)
                .setSound(alarmSound)
                .setTicker("Drink water")
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        Notification notification = mBuilder.build();
        // The id is fixed at 8, so each new notification replaces the previous one rather than
        // adding another.
        notificationManager.notify(8, notification);
    }
}
