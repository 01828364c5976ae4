/*
 * Runs the user-info screen's network calls and reports each outcome to its view. The constructor
 * registers itself with the view through setPresenter. modifyHeadPortrait uploads a picture as a
 * multipart form, and getUserInfo posts a base JSON body. Both route the listener callbacks to
 * view result methods: parsed entities on success, the raw message on failure, and the message
 * with a true flag when there is no network. onDestroy clears the view, and every callback checks
 * it first.
 */
package com.beltebex.seven.view.user;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.user.ModifyHeadPortraitResponseEntity;
import com.beltebex.seven.entity.user.UserInfoResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/***
 * UserInfo Presenter
 */

public class UserInfoTaskPresenter implements UserInfoTaskContract.PresenterInterface {

    private UserInfoTaskContract.ViewInterface viewInterface;

    UserInfoTaskPresenter(UserInfoTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void modifyHeadPortrait(File errorPath) {
        String url = ServerInterface.getServerApi("users/upload_head/");
        HttpUtils.getInstance().uploadFile(url, getModifyHeadPortraitJson(errorPath), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // Gson parses the whole reply, and the view then checks its error code before
                    // storing the new picture URL and time.
                    viewInterface.resultOfModifyHeadPortrait(new Gson().fromJson(data, ModifyHeadPortraitResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyHeadPortrait(null, data, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyHeadPortrait(null, msg, true);
                }
            }
        });
    }

    @Override
    public void getUserInfo(String user_id) {
        String url = ServerInterface.getServerApi("users/detail/");
        HttpUtils.getInstance().doPost(url, new Gson().toJson(new BaseHttpRequestEntity()), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    viewInterface.resultGetUserInfo(new Gson().fromJson(data, UserInfoResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String data) {
                if (viewInterface != null) {
                    viewInterface.resultGetUserInfo(null, data, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultGetUserInfo(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this the callbacks drop their results, and requests already in flight are not
        // cancelled here.
        viewInterface = null;
    }

    private MultipartBody getModifyHeadPortraitJson(File errorPath) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        // The FORM type sends multipart/form-data, which the file part needs.
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // The user id and token are read from preferences when the body is built, so they reflect
        // the login that is current when the upload starts.
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // The file is sent under head_pic with a fixed file name and the image/jpeg media type,
        // whatever name the scaled file has.
        builder.addFormDataPart("head_pic", "head_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), errorPath));
        return builder.build();
    }
}
