/*
 * Sends the network requests for the chapter comment detail screen and passes each outcome back to
 * the view. The screen can load a page of replies, post a reply with an optional image, delete a
 * comment, and add or remove a like. Each public method builds a request body and hands it to the
 * HttpUtils singleton with an anonymous listener. Most bodies are Gson JSON, but publishing uses a
 * multipart form. The listener forwards either the parsed entity or an error string to the
 * matching result method on the view. The only shared state is the view reference, set by the
 * constructor and cleared by onDestroy; every callback checks it first, so responses arriving
 * after onDestroy are dropped.
 */
package com.beltebex.seven.view.chapter_comment_detail;

import android.text.TextUtils;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.chapter_comment_list.ChapterCommentDeleteRequestJson;
import com.beltebex.seven.entity.chapter_comment_list.ChapterCommentLikeRequestEntity;
import com.beltebex.seven.entity.comment_detail.EntityRequestCommentReply;
import com.beltebex.seven.entity.comment_detail.EntityResponseCommentReply;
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

public class CommentDetailTaskPresenter implements CommentDetailTaskContract.PresenterInterface {

    /**
     * View that receives every result; it becomes null once onDestroy has run, and every callback
     * tests it before reporting.
     */
    private CommentDetailTaskContract.ViewInterface viewInterface;

    /**
     * Links both ways: it stores the view and at once registers this presenter with it, so the
     * view must be non-null here or setPresenter throws a NullPointerException.
     */
    CommentDetailTaskPresenter(CommentDetailTaskContract.ViewInterface comment_detail_task_view_interface) {
        this.viewInterface = comment_detail_task_view_interface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestReply(String book_id, String chapter_id, int cmt_id, int sub_page) {
        // Posts JSON naming the chapter and the parent comment; cmt_id is turned into its decimal
        // string, so 42 goes out as "42", and sub_page is passed together with the fixed value 20.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_chapter/sub_show/"), new Gson().toJson(new EntityRequestCommentReply(chapter_id, String.valueOf(cmt_id), sub_page, 20)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // On success the raw body is parsed into EntityResponseCommentReply and passed
                    // with a null error and false for the network flag.
                    viewInterface.resultOfReply(new Gson().fromJson(response, EntityResponseCommentReply.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfReply(null, error, false);
                }
            }

            @Override
            public void noNetwork(String NO_NETWORK_STRING) {
                if (viewInterface != null) {
                    // The flag is true only on this path, which lets the view tell a missing
                    // connection apart from other failures that arrive through onFailure with
                    // false.
                    viewInterface.resultOfReply(null, NO_NETWORK_STRING, true);
                }
            }
        });
    }

    @Override
    public void publishComment(String book_id, String chapter_id, String content_cmt, File cmt_pic_file, String reply_cmt_id) {
        // Unlike the other requests, this one goes through uploadFile with a multipart form,
        // because the body may carry an image file as well as text fields.
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApi("comment_chapter/create/"), getPublishCommentJson(book_id, chapter_id, content_cmt, cmt_pic_file, reply_cmt_id), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The publish reply is read only as the base status entity,
                    // BaseHttpResponseEntity, as are the delete and like replies.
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
    public void deleteCmt(String chapter_id, String cmt_id) {
        // Deleting sends only the chapter id and the comment id.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_chapter/destroy/"), new Gson().toJson(new ChapterCommentDeleteRequestJson(chapter_id, cmt_id)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, error, false);
                }
            }

            @Override
            public void noNetwork(String NO_NETWORK_STRING) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, NO_NETWORK_STRING, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String chapter_id, String cmt_id) {
        // Like and unlike send the same ChapterCommentLikeRequestEntity body built from the book,
        // chapter and comment ids; only the endpoint path and the view result method differ.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_chapter_like/create/"), new Gson().toJson(new ChapterCommentLikeRequestEntity(book_id, chapter_id, cmt_id)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, false);
                }
            }

            @Override
            public void noNetwork(String NO_NETWORK_STRING) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, NO_NETWORK_STRING, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String chapter_id, String cmt_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_chapter_like/destroy/"), new Gson().toJson(new ChapterCommentLikeRequestEntity(book_id, chapter_id, cmt_id)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, false);
                }
            }

            @Override
            public void noNetwork(String NO_NETWORK_STRING) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, NO_NETWORK_STRING, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference stops late responses from reaching a destroyed view; nothing here
        // cancels requests already sent, so they finish and report to no one.
        viewInterface = null;
    }

    /**
     * Builds the multipart form for a new comment: shared fields from the device language and
     * stored preferences come first, then the comment's own fields, then the image part only when
     * a file is given.
     */
    private MultipartBody getPublishCommentJson(String book_id, String chapter_id, String content_cmt, File cmt_pic_file, String reply_cmt_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_APP_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // A system language of "pt" is sent as "br", while any other value such as "en" is sent
        // unchanged.
        builder.addFormDataPart("lang", "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage());
        // User id and token are read from preferences as they are, without the empty-value
        // fallback the location fields below use.
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Each location field falls back to an empty string when the stored value is null or
        // empty, so the part is present even before any location has been saved.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));


        builder.addFormDataPart("book_id", book_id);
        builder.addFormDataPart("content", content_cmt);
        builder.addFormDataPart("chapter_id", chapter_id);
        // reply_id ties the new comment to the one being answered; the list screen's publish form
        // has no such part.
        builder.addFormDataPart("reply_id", reply_cmt_id);
        if (cmt_pic_file != null) {
            // The image is always sent under the filename cmt_pic.jpg with type image/jpeg,
            // whatever the file's real name is.
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), cmt_pic_file));
        }
        return builder.build();
    }
}
