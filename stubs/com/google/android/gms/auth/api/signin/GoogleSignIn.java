// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Play services auth): the
// members the login screen calls. No Google service can be reached here: the sign-in screen
// (SignInHubActivity) signs in the account set by setAccountIdToken (a test or the start example
// sets it; null = the user cancels). The signed-in account is kept until signed out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private static volatile String accountIdToken;
    private static volatile GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /** The stand-in's own: the id token of the account the user picks; null = the user cancels. */
    public static void setAccountIdToken(String idToken) {
        accountIdToken = idToken;
    }

    public static String getAccountIdToken() {
        return accountIdToken;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    static void signOut() {
        lastSignedIn = null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads the answer of the sign-in screen; a missing token fails with status 12501 (cancelled). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            return Task.forFailure(new ApiException(12501));
        }
        lastSignedIn = new GoogleSignInAccount(idToken);
        return Task.forResult(lastSignedIn);
    }
}
