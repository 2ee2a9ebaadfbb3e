/*
 * Shows and updates one notification, keyed by its id, for a download. Title and text are kept in
 * fields. sendNotification and changeNotificationText each change one field and repost the whole
 * notification, setTitle only stores the title for the next post, and removeNotification clears
 * the notification.
 */
package com.ax.ad.cpc.pkg;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * The notification that shows a download's progress.
 */
public class AxNotification {
    private static final String CHANNEL_ID = "ax_download";

    private final Context mContext;
    private final PendingIntent mIntent;
    private final int mId;
    private final NotificationManagerCompat mManager;
    private String mTitle = "";
    private String mText = "";

    public AxNotification(Context context, PendingIntent intent, int id) {
        mContext = context;
        mIntent = intent;
        mId = id;
        mManager = NotificationManagerCompat.from(context);
        // Creating the channel on each construction is harmless, because a channel that already
        // has this id is kept. Low importance shows the notification without sound.
        mManager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_LOW).setName("下载").build());
    }

    public void sendNotification(String title) {
        mTitle = title;
        show();
    }

    /**
     * The new title takes effect only at the next sendNotification or changeNotificationText.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void changeNotificationText(String text) {
        mText = text;
        show();
    }

    public void removeNotification() {
        mManager.cancel(mId);
    }

    private void show() {
        try {
            // Posting again with the same id replaces the shown notification, and setOnlyAlertOnce
            // keeps the updates from alerting again.
            mManager.notify(mId, new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(mTitle)
                    .setContentText(mText)
                    .setContentIntent(mIntent)
                    .setOnlyAlertOnce(true)
                    .build());
        } catch (SecurityException e) {
            // notifications not allowed
        }
    }
}
