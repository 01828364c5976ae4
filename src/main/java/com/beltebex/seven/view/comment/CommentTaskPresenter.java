package com.beltebex.seven.view.comment;

import android.text.TextUtils;

import com.beltebex.seven.entity.comment.CommentPublishResponseEntity;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

/**
 * Posts a new book comment as the same multipart form the comment detail screen sends, plus the
 * stars; the answer carries the stored comment.
 */
public class CommentTaskPresenter implements CommentTaskContract.PresenterInterface {

    private CommentTaskContract.ViewInterface viewInterface;

    CommentTaskPresenter(CommentTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void publishComment(String bookId, String language, String content, float stars) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApi(APIConstants.COMMENTS_CREATE),
                getPublishCommentBody(bookId, language, content, stars), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            CommentPublishResponseEntity entity;
                            try {
                                entity = new Gson().fromJson(result, CommentPublishResponseEntity.class);
                            } catch (Exception e) {
                                entity = null;
                            }
                            viewInterface.resultOfPublishComment(entity, null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfPublishComment(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfPublishComment(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private MultipartBody getPublishCommentBody(String bookId, String language, String content, float stars) {
        CustomSharedPreferences preferences = CustomSharedPreferences.getInstance();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // The comment list's language wins; without it the system language is sent, "pt" as "br".
        builder.addFormDataPart("lang", !TextUtils.isEmpty(language) ? language
                : "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("user_id", valueOf(preferences.getStringValue("key_user_id")));
        builder.addFormDataPart("token", valueOf(preferences.getStringValue("key_token")));
        builder.addFormDataPart("lc_lat", valueOf(preferences.getStringValue("key_of_location_user_latitude")));
        builder.addFormDataPart("lc_long", valueOf(preferences.getStringValue("key_of_location_user_longitude")));
        builder.addFormDataPart("country", valueOf(preferences.getStringValue("key_of_location_user_country")));
        builder.addFormDataPart("city", valueOf(preferences.getStringValue("key_of_location_user_city")));
        builder.addFormDataPart("book_id", bookId);
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("stars", String.valueOf((int) stars));
        return builder.build();
    }

    private static String valueOf(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
