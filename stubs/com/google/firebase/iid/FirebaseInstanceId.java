// Stand-in for Firebase Instance ID (push tokens come from a service that can't be reached here).
// It hands out a random token, as the platform would; refresh() replaces it, after which the
// platform starts the app's FirebaseInstanceIdService with com.google.firebase.INSTANCE_ID_EVENT.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            refresh();
        }
        return token;
    }

    /** Drops the id and its token (SettingActivity, on sign-out); the next getToken() makes a new one. */
    public synchronized void deleteInstanceId() throws java.io.IOException {
        token = null;
    }

    public synchronized void refresh() {
        token = UUID.randomUUID().toString().replace("-", "");
    }
}
