// Stand-in for com.facebook.CallbackManager (Facebook Login SDK). It hands the result of the
// Facebook screen (FacebookActivity) to the callback that LoginManager.registerCallback set.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Holds the registered callback; the request code is LoginManager.REQUEST_CODE. */
    class Impl implements CallbackManager {
        public FacebookCallback<com.facebook.login.LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
                AccessToken token = new AccessToken(data.getStringExtra("token"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new com.facebook.login.LoginResult(token));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException(data == null ? null : data.getStringExtra("error")));
            }
            return true;
        }
    }
}
