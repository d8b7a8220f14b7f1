/*
 * Builds and posts notifications through NotificationManager. Each method makes a PendingIntent
 * that opens resultIntent on tap, registers its channel on API 26 and up, and then posts.
 * addNotification is loud and high priority, addSyncNotification is quiet, and SyncNotification
 * shows a persistent progress bar that updates in place when it is called again with a new value.
 */
package com.app.cashchat.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.cashchat.R;

/**
 * Posts status bar notifications: alerts on the channel "channel_name", sync messages and progress
 * on the quiet channel "sync_channel"; alerts and plain sync messages share id 10001, so each
 * replaces the one before, while progress uses 10000.
 */
public class NotificationUtils {

    /*
     * To display the notification in android status bar
     */
    public static final int NOTIFICATION_ID = 10001;

    public void addNotification(Context context, String title, String body, Intent resultIntent) {

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; its request code is the
        // notification id, the same one addSyncNotification uses.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        // Priority and sound set on the builder govern only below API 26; from API 26 on, the
        // channel's importance and sound apply instead. setAutoCancel removes the notification
        // when it is tapped.
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context, "channel_name")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating one that already exists leaves its importance
        // and sound as first set, so the sync messages have a channel of their own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_name", "Channel Name",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void addSyncNotification(Context context, String title, String body, Intent resultIntent) {

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        // Low priority and a null sound keep devices below API 26 as quiet as the channel keeps
        // newer ones.
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context,"sync_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSound(null)
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("sync_channel", "Sync", NotificationManager.IMPORTANCE_LOW);
            // Without this, the new channel would take the default notification sound.
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void SyncNotification(Context context, String title, String body, Intent resultIntent,int progress) {

        // Request code NOTIFICATION_ID - 1 (10000) matches this notification's id and keeps this
        // PendingIntent apart from the one the other two methods create.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID - 1, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        // setOngoing stops the user from swiping the bar away, so it stays until it is tapped
        // (auto cancel) or cancelled in code.
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context,"sync_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setOngoing(true)
                .setSound(null)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(resultPendingIntent);

        // Progress is out of 100; for example, 40 is shown as 40 percent.
        builder.setProgress(100, progress, false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("sync_channel", "Sync", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Reposting with id 10000 replaces the previous progress notification, so calls with 20
        // and then 60 leave a single entry showing 60 percent.
        notificationManager.notify(NOTIFICATION_ID - 1, builder.build());
    }
}
