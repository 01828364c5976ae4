// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (legacy Play services auth).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {

    PendingResult<Status> signOut(GoogleApiClient client);

    /** Signing out forgets the signed-in account (queued on a client still connecting). */
    GoogleSignInApi IMPL = new GoogleSignInApi() {
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            GoogleSignIn.signOut();
            return new PendingResult<>(new Status(0));
        }
    };
}
