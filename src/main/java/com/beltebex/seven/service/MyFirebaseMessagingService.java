/*
 * Turns incoming Firebase messages that carry a notification payload into system notifications.
 * The data payload's type field picks the target: a message screen, a book info screen with the
 * book id, or a browser view of a url. Sound and vibration follow the stored notice preferences,
 * and when do-not-disturb is on they are applied only outside the stored quiet hours. On Android O
 * and later a high-importance channel is registered before each notification is built.
 */
package com.beltebex.seven.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.beltebex.seven.R;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DateUtils;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.message.MessageActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "MangaDogsSeven";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Messages with only a data payload reach this method but show nothing.
            sendNotification(remoteMessage);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent;
        String book_id = null;
        if (remoteMessage.getData() != null) {
            // Unknown or missing type values fall through to the message screen, as does a null
            // data map.
            if ("msg".equals(remoteMessage.getData().get("type"))) {
                intent = new Intent(this, MessageActivity.class);
            } else if ("book".equals(remoteMessage.getData().get("type"))) {
                intent = new Intent(this, BookInfoActivity.class);
                book_id = remoteMessage.getData().get("book_id");
                intent.putExtra("book_id", book_id);
            } else if ("website".equals(remoteMessage.getData().get("type"))){
                // If building the browser intent throws, for example with no url, the exception is
                // logged to Crashlytics and no notification is shown.
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("url")));
                }catch (Exception e){
                    Crashlytics.logException(e);
                    return;
                }
            } else {
                intent = new Intent(this, MessageActivity.class);
            }
        } else {
            intent = new Intent(this, MessageActivity.class);
        }

        // The flag is needed because the activity is started from a service, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current time in milliseconds cut to its low 32 bits, so each
        // message gets its own PendingIntent and FLAG_UPDATE_CURRENT does not replace the extras
        // of an earlier notification still on screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Long.valueOf(DateUtils.getInstance().getCalendar().getTimeInMillis()).intValue() /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel();
        } else {
            channelId = CHANNEL_ID;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // Both branches set the same small icon; only Lollipop and later also get the accent
        // colour and the launcher icon as the large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
            notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        // sendNotification is only reached with a notification payload, so the app-name fallback
        // never applies here; a null title or body is passed through as is.
        notificationBuilder.setContentTitle(remoteMessage.getNotification() == null ? getString(R.string.app_name) : remoteMessage.getNotification().getTitle());
        notificationBuilder.setContentText(remoteMessage.getNotification() == null ? getString(R.string.app_name) : remoteMessage.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setGroup("group_key_of_notification");
        notificationBuilder.setGroupSummary(true);

        if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("dnd_open"))) {

            String start = CustomSharedPreferences.getInstance().getStringValue("dnd_start_hour");
            String end = CustomSharedPreferences.getInstance().getStringValue("dnd_end_hour");

            // Both times are stored as "hour:minute" strings, and this branch expects both keys to
            // be set whenever dnd_open is "1".
            String[] startArr = start.split(":");
            String[] endArr = end.split(":");

            int nowHour = DateUtils.getInstance().getCurrentHour();
            int nowMinute = DateUtils.getInstance().getCurrentMinute();

            // Defaults are applied only outside a quiet window read as running from start across
            // midnight to end. With start 22:30 and end 07:00, 12:00 passes the first test, 22:10
            // the second and 07:15 the third, while 23:00 or 03:00 match none and get no defaults.
            if ((nowHour < Integer.valueOf(startArr[0]) && nowHour > Integer.valueOf(endArr[0]))
                    || (nowHour == Integer.valueOf(startArr[0]) && nowMinute < Integer.valueOf(startArr[1]))
                    || (nowHour == Integer.valueOf(endArr[0]) && nowMinute > Integer.valueOf(endArr[1]))) {
                // Voice enables the default sound and shock the default vibration, and both
                // together combine; with neither set to "1" the builder gets no defaults.
                if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice")) &&
                        "1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                } else if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice"))) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                } else if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
            }

        } else {
            if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice")) &&
                    "1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))) {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_voice"))) {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            } else if ("1".equals(CustomSharedPreferences.getInstance().getStringValue("notice_shock"))) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            if (book_id != null) {
                // Using the book id as the notification id makes a later message for the same book
                // replace the earlier notification.
                notificationManager.notify(Integer.valueOf(book_id), notificationBuilder.build());
            } else {
                // Other messages get a time-based id, so each one is shown as a new notification.
                notificationManager.notify(Long.valueOf(DateUtils.getInstance().getCalendar().getTimeInMillis()).intValue() /* ID of notification */, notificationBuilder.build());
            }
        }
    }

    /**
     * Runs before every notification on O and later; the returned id is the same CHANNEL_ID the
     * builder uses on older versions.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {

        String notificationChannelId = CHANNEL_ID;
        String notificationChannelName = "Notification Service";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel =
                new NotificationChannel(notificationChannelId, notificationChannelName, importance);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return notificationChannelId;
    }
}
