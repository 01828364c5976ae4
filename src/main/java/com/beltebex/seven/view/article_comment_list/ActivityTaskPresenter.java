/*
 * Posts a new top-level comment on an article from the comment list screen, with an optional
 * picture, and reports the outcome to the attached view. publishComment builds a multipart form
 * through getPublishCommentJson and sends it with the shared HttpUtils uploadFile call. It maps
 * the listener's success, failure and no-network callbacks onto resultOfPublishComment. The view
 * is held in one field that onDestroy clears, and every callback checks it, so responses arriving
 * after teardown are ignored.
 */
package com.beltebex.seven.view.article_comment_list;

import android.text.TextUtils;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityTaskPresenter implements ActivityTaskContract.PresenterInterface {

    private ActivityTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view straight away, so the view passed in must be non-null.
     */
    ActivityTaskPresenter(ActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    @Override
    public void publishComment(String articleId, String content, File commentPicture) {
        String url = ServerInterface.getServerApi("comment_article/create/");

        MultipartBody body = getPublishCommentJson(articleId, content, commentPicture);

        HttpUtils.getInstance().uploadFile(url, body, new HttpResponseListener() {
            // Success parses the body into BaseHttpResponseEntity with no error and noNetwork
            // false; failure and no-network pass a null entity and the message, differing only in
            // the flag (false versus true).
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, errorMessage, true);
                }
            }
        });

    }

    /**
     * Clearing the view here is what the null checks in the listener rely on to drop late results.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Builds the same form as the detail screen's presenter minus reply_id: fixed app fields,
     * lang, the stored user id and token, the location, the article id and content, then the
     * optional picture.
     */
    private MultipartBody getPublishCommentJson(String articleId, String content, File commentPicture) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        String lang;
        // A system language of "pt" is sent as "br"; any other value passes through unchanged.
        if ("pt".equals(SystemInfoUtils.getSystemLanguage())) {
            lang = "br";
        } else {
            lang = SystemInfoUtils.getSystemLanguage();
        }
        builder.addFormDataPart("lang", lang);
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        //location
        String lc_lat = "";
        // A missing or empty stored location value becomes an empty string, so all four location
        // fields are always present.
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"))) {
            lc_lat = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude");
        }
        builder.addFormDataPart("lc_lat", lc_lat);

        String lc_long = "";
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"))) {
            lc_long = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude");
        }
        builder.addFormDataPart("lc_long", lc_long);

        String country = "";
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"))) {
            country = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country");
        }
        builder.addFormDataPart("country", country);

        String city = "";
        if (!TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"))) {
            city = CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city");
        }
        builder.addFormDataPart("city", city);
        builder.addFormDataPart("article_id", articleId);
        builder.addFormDataPart("content", content);

        // Only a non-null file adds the cmt_pic part, labelled image/jpeg and named cmt_pic.jpg
        // regardless of the source file.
        if (commentPicture != null) {
            RequestBody responseBody = RequestBody.create(MediaType.parse("image/jpeg"), commentPicture);
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", responseBody);//第一个参数为后台接收字段
        }
        return builder.build();
    }
}
