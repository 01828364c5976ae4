// Stand-in for the Google sign-in screen (Play services auth). No Google service can be reached
// here: it answers RESULT_OK + the id token of the account set by GoogleSignIn.setAccountIdToken
// (a test or the start example sets it), or a cancel when none is set.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String idToken = GoogleSignIn.getAccountIdToken();
        if (idToken == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("idToken", idToken));
        }
        finish();
    }
}
