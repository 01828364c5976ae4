// Stand-in for Firebase Cloud Messaging's RemoteMessage (push delivery is a service that can't be
// reached here). A message is read from the extras of the intent the platform hands the service:
// "gcm.notification.title"/"gcm.notification.body" make the notification payload, every other
// extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        String title = null;
        String body = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if ((NOTIFICATION_PREFIX + "title").equals(key)) {
                title = String.valueOf(value);
            } else if ((NOTIFICATION_PREFIX + "body").equals(key)) {
                body = String.valueOf(value);
            } else if (value != null) {
                data.put(key, String.valueOf(value));
            }
        }
        if (title != null || body != null) {
            notification = new Notification(title, body);
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
