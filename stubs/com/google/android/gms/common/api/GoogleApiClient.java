// Stand-in for com.google.android.gms.common.api.GoogleApiClient (legacy Play services base). Like
// the real client it is not connected right after build(); it connects once the main thread runs on.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private volatile boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O extends Api.ApiOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    client.connected = true;
                }
            });
            return client;
        }
    }
}
