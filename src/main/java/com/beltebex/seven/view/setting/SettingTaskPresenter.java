/*
 * Sends the settings screen's two server requests, FCM token removal and bookshelf privacy, as
 * JSON POSTs through HttpUtils and relays each outcome to the view. A reply body is parsed into a
 * BaseHttpResponseEntity with Gson; a failure passes its message with isNoNetwork false, a lost
 * connection its message with true. Each callback first checks the view reference, which onDestroy
 * clears, so results arriving after that are dropped.
 */
package com.beltebex.seven.view.setting;

import android.os.Build;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.setting.EntityRequestFollowingPrivacy;
import com.beltebex.seven.entity.setting.FCMTokenDestroyRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class SettingTaskPresenter implements SettingTaskContract.PresenterInterface {
    private SettingTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view through setPresenter, so the view can make requests as soon
     * as this constructor returns.
     */
    SettingTaskPresenter(SettingTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void FCMTokeDestroy(String fcmToken) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("fcm_token/destroy/"), getRequestJson(fcmToken), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfFCMTokeDestroy(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfFCMTokeDestroy(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String connectionError) {
                if (viewInterface != null) {
                    viewInterface.resultOfFCMTokeDestroy(null, connectionError, true);
                }
            }
        });
    }

    @Override
    public void setFollowingPrivacy(String privacyStatus) {
        // The body wraps the status the activity sends, "1" for a public bookshelf or "2" for a
        // private one.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("users/following_privacy/"), new Gson().toJson(new EntityRequestFollowingPrivacy(privacyStatus)), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollowingPrivacy(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollowingPrivacy(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String connectionError) {
                if (viewInterface != null) {
                    viewInterface.resultOfFollowingPrivacy(null, connectionError, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }

    /**
     * Builds the removal body from the token plus Build.MODEL as the client field, serialized with
     * Gson.
     */
    private String getRequestJson(String fcmToken) {
        FCMTokenDestroyRequestEntity fcmTokenDestroyRequestEntity = new FCMTokenDestroyRequestEntity();
        fcmTokenDestroyRequestEntity.setFcm_token(fcmToken);
        fcmTokenDestroyRequestEntity.setClient(Build.MODEL);
        return new Gson().toJson(fcmTokenDestroyRequestEntity);
    }
}
