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
        publish(APIConstants.COMMENTS_CREATE, getPublishCommentBody(bookId, language, content, stars),
                CommentPublishResponseEntity.class, (entity, msg, noNetwork) -> {
                    if (viewInterface != null) {
                        viewInterface.resultOfPublishComment(entity, msg, noNetwork);
                    }
                });
    }

    /**
     * Takes the answer of a comment form: the parsed entity (null when unreadable or failed).
     */
    public interface PublishResult<T> {
        void accept(T entity, String msg, boolean noNetwork);
    }

    /**
     * Uploads a comment form to the api path; this screen and the reader send theirs so.
     */
    public static <T> void publish(String api, MultipartBody body, Class<T> type, PublishResult<T> publishResult) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApi(api), body, new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                T entity;
                try {
                    entity = new Gson().fromJson(result, type);
                } catch (Exception e) {
                    entity = null;
                }
                publishResult.accept(entity, null, false);
            }

            @Override
            public void onFailure(String msg) {
                publishResult.accept(null, msg, false);
            }

            @Override
            public void noNetwork(String msg) {
                publishResult.accept(null, msg, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private MultipartBody getPublishCommentBody(String bookId, String language, String content, float stars) {
        return commentForm("YOUR_SECRET", language, bookId, content)
                .addFormDataPart("stars", String.valueOf((int) stars)).build();
    }

    /**
     * The start of the comment form this screen and the reader send: keys, language, session,
     * location, book and text. The given language wins; without it the system language is sent,
     * "pt" as "br".
     */
    public static MultipartBody.Builder commentForm(String secret, String language, String bookId, String content) {
        CustomSharedPreferences preferences = CustomSharedPreferences.getInstance();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", secret);
        builder.addFormDataPart("appId", "YOUR_APP_ID");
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
        return builder;
    }

    private static String valueOf(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
