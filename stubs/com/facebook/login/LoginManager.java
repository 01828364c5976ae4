// Stand-in for com.facebook.login.LoginManager (Facebook Login SDK): log in opens the stand-in
// Facebook screen (com.facebook.FacebookActivity) for a result; log out forgets the token.
// setAccountToken is the stand-in's own: the account the user "signs in with" (null = cancels).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** The SDK's login request code (CallbackManagerImpl.RequestCodeOffset.Login). */
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String accountToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static void setAccountToken(String token) {
        accountToken = token;
    }

    public static String getAccountToken() {
        return accountToken;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
