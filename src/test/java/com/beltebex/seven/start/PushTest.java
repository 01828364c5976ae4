package com.beltebex.seven.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.beltebex.seven.service.MyFirebaseInstanceIDService;
import com.beltebex.seven.service.MyFirebaseMessagingService;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.message.MessageActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: notifications from messages (tap target, quiet hours, sound prefs) and push tokens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final CustomSharedPreferences PREFS = CustomSharedPreferences.getInstance();

    /** Delivers a message the way the platform hands it to the app's messaging service. */
    private static List<Notification> push(String title, String body, String... data) {
        Bundle extras = new Bundle();
        if (title != null) {
            extras.putString("gcm.notification.title", title);
            extras.putString("gcm.notification.body", body);
        }
        for (int i = 0; i < data.length; i += 2) extras.putString(data[i], data[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtras(extras)).create().startCommand(0, 1);
        return shadowOf(manager()).getAllNotifications();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Intent tap(Notification notification) {
        PendingIntent pending = notification.contentIntent;
        return shadowOf(pending).getSavedIntent();
    }

    @Test
    public void aMessagePushShowsANotificationThatOpensTheMessageCentre() {
        Notification shown = push("New reply", "Ren replied to you", "type", "msg").get(0);
        assertEquals("New reply", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ren replied to you", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("MangaDogsSeven", shown.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager().getNotificationChannel("MangaDogsSeven").getImportance());
        assertEquals(MessageActivity.class.getName(), tap(shown).getComponent().getClassName());
    }

    @Test
    public void aBookPushOpensTheBookPage() {
        push("Chapter 3 is out", "Read it now", "type", "book", "book_id", "103");
        Notification shown = shadowOf(manager()).getNotification(103);
        Intent intent = tap(shown);
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("103", intent.getStringExtra("book_id"));
    }

    @Test
    public void aDataOnlyPushShowsNothing() {
        assertTrue(push(null, null, "type", "msg").isEmpty());
    }

    /**
     * From Android 8 the channel decides sound and vibration (NotificationCompat drops a
     * notification's own defaults), so this runs as Android 7.1, where the app's prefs apply.
     */
    @Test
    public void soundAndVibrationFollowThePrefsAndQuietHoursMuteThem() {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            PREFS.putStringValue("notice_voice", "1");
            PREFS.putStringValue("notice_shock", "0");
            assertEquals(Notification.DEFAULT_SOUND, push("a", "b", "type", "msg").get(0).defaults);

            // Quiet from this hour to two hours later.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            PREFS.putStringValue("notice_shock", "1");
            PREFS.putStringValue("dnd_open", "1");
            PREFS.putStringValue("dnd_start_hour", hour + ":00");
            PREFS.putStringValue("dnd_end_hour", (hour + 2) % 24 + ":00");
            manager().cancelAll();
            assertEquals(0, push("c", "d", "type", "msg").get(0).defaults);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theFirstAndLaterPushTokensAreStored() {
        Intent event = new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        String first = FirebaseInstanceId.getInstance().getToken();
        assertEquals(first, PREFS.getStringValue("key_of_firebase_token"));
        assertEquals(1, PREFS.getIntValue("key_of_firebase_token_status"));

        FirebaseInstanceId.getInstance().refresh();
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 2);
        assertNotEquals(first, PREFS.getStringValue("key_of_firebase_token"));
        assertEquals(first, PREFS.getStringValue("key_of_firebase_old_token"));
        assertEquals(2, PREFS.getIntValue("key_of_firebase_token_status"));
    }
}
