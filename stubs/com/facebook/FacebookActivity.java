// Stand-in for com.facebook.FacebookActivity, the Facebook sign-in screen the SDK opens. No
// Facebook service can be reached here: it signs in the account set by LoginManager.setAccountToken
// (a test or the start example sets it) and answers RESULT_OK + "token", or a cancel when none is set.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = LoginManager.getAccountToken();
        if (token == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("token", token));
        }
        finish();
    }
}
