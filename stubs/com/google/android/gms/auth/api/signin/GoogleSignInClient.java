// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Play services auth).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** Opens the stand-in sign-in screen. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class)
                .putExtra("serverClientId", options.getServerClientId());
    }

    public void signOut() {
        GoogleSignIn.signOut();
    }
}
