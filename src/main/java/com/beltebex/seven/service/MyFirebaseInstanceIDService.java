/*
 * On each Firebase token refresh, stores the new token in shared preferences along with a status
 * flag. The flag is 1 when no token was stored yet and 2 when one was, in which case the earlier
 * token is first kept under the old-token key.
 */
package com.beltebex.seven.service;

import android.text.TextUtils;

import com.beltebex.seven.utils.CustomSharedPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // TextUtils.isEmpty treats both an absent key (read back as null) and an empty string as
        // no stored token.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_token"))) {
            CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_token", refreshedToken);
            CustomSharedPreferences.getInstance().putIntValue("key_of_firebase_token_status", 1);
        } else {
            CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_old_token", CustomSharedPreferences.getInstance().getStringValue("key_of_firebase_token"));
            CustomSharedPreferences.getInstance().putStringValue("key_of_firebase_token", refreshedToken);
            CustomSharedPreferences.getInstance().putIntValue("key_of_firebase_token_status", 2);
        }
    }
}
