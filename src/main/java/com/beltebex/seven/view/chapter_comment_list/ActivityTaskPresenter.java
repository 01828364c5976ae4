/*
 * Publishes a new chapter comment from the comment list screen and reports the outcome to its
 * view. publishComment builds a multipart form with getPublishCommentJson and sends it through the
 * HttpUtils singleton. The anonymous listener then passes the parsed BaseHttpResponseEntity, an
 * error string, or a no-network flag to resultOfPublishComment. The view reference is the only
 * state: it is set by the constructor, cleared by onDestroy, and checked by every callback so late
 * replies are ignored.
 */
package com.beltebex.seven.view.chapter_comment_list;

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
     * Registers itself with the view straight away, so the view holds its presenter as soon as
     * this is constructed; a null view throws here.
     */
    ActivityTaskPresenter(ActivityTaskContract.ViewInterface comment_detail_task_view_interface) {
        this.viewInterface = comment_detail_task_view_interface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void publishComment(String book_id, String chapter_id, String content_cmt, File cmt_pic_file) {
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApi("comment_chapter/create/"), getPublishCommentJson(book_id, chapter_id, content_cmt, cmt_pic_file), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // Success passes the parsed entity with a null error; onFailure passes the
                    // error with no entity, and only noNetwork sets the last flag to true.
                    viewInterface.resultOfPublishComment(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, error, false);
                }
            }

            @Override
            public void noNetwork(String NO_NETWORK_STRING) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, NO_NETWORK_STRING, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, any pending callback finds a null view and returns without reporting.
        viewInterface = null;
    }

    /**
     * Builds the same form as the detail screen's publish request but without a reply_id part:
     * preference-based fields first, then book, content and chapter, then an optional JPEG image.
     */
    private MultipartBody getPublishCommentJson(String book_id, String chapter_id, String content_cmt, File cmt_pic_file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // A "pt" system language is sent as "br"; other languages are sent as returned.
        builder.addFormDataPart("lang", "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Null or empty stored location values become empty strings.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));


        builder.addFormDataPart("book_id", book_id);
        builder.addFormDataPart("content", content_cmt);
        builder.addFormDataPart("chapter_id", chapter_id);
        // With no file, the form carries text parts only.
        if (cmt_pic_file != null) {
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), cmt_pic_file));
        }
        return builder.build();
    }
}
