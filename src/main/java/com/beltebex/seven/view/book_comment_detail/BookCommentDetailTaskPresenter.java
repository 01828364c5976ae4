/*
 * Sends comment-detail requests for a book (reply page, new reply, delete, like and unlike)
 * through the shared HttpUtils instance and hands each outcome back to the view. Every request
 * method follows one pattern: build a body, post it to a server path, then map the listener's
 * three callbacks to one view result method. On success the view gets the Gson-parsed response;
 * otherwise it gets null plus the error text, with the last flag true only when noNetwork fired.
 * The view reference is the only state; onDestroy clears it, after which late callbacks are
 * dropped.
 */
package com.beltebex.seven.view.book_comment_detail;

import android.text.TextUtils;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.book.BookCommentDeleteRequestJson;
import com.beltebex.seven.entity.comment_detail.EntityRequestBookCommentReply;
import com.beltebex.seven.entity.comment_detail.EntityResponseCommentReply;
import com.beltebex.seven.entity.common.CommentLikeRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

public class BookCommentDetailTaskPresenter implements BookCommentDetailTaskContract.PresenterInterface {

    /**
     * Set in the constructor and nulled by onDestroy. Every callback checks it for null before
     * use, since responses arrive after the request method has returned.
     */
    private BookCommentDetailTaskContract.ViewInterface viewInterface;

    /**
     * The constructor is package-private, so the presenter is created from inside this package. It
     * registers itself with the view via setPresenter, so the view holds its presenter as soon as
     * construction finishes.
     */
    BookCommentDetailTaskPresenter(BookCommentDetailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestReply(final String book_id, final String cmt_id, final int draw, final int nll_begin) {
        // Serializes book id, comment id, draw and nll_begin into a JSON body with Gson and posts
        // it to comments/sub_show/. The parsed EntityResponseCommentReply goes to resultOfReply.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comments/sub_show/"), new Gson().toJson(new EntityRequestBookCommentReply(book_id, cmt_id, draw, nll_begin)), new HttpResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfReply(new Gson().fromJson(responseJson, EntityResponseCommentReply.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfReply(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    // Here the flag is true, which separates the no-network case from an ordinary
                    // request failure, where it is false.
                    viewInterface.resultOfReply(null, error, true);
                }
            }
        });
    }

    @Override
    public void publishComment(String book_id, String reply_content, String reply_id) {
        // Unlike the other requests, this one goes through uploadFile with a multipart form built
        // by getPublishCommentJson instead of a JSON string. The reply_id argument becomes the
        // parent comment id in that form.
        HttpUtils.getInstance().uploadFile(ServerInterface.getServerApi("comments/create/"), getPublishCommentJson(book_id, reply_content, reply_id), new HttpResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(new Gson().fromJson(responseJson, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfPublishComment(null, error, true);
                }
            }
        });
    }

    @Override
    public void deleteCmt(final String book_id, final String cmt_id) {
        // Posts the book and comment ids as JSON to comments/destroy/. Only the generic
        // BaseHttpResponseEntity shape is parsed from the reply.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comments/destroy/"), new Gson().toJson(new BookCommentDeleteRequestJson(book_id, cmt_id)), new HttpResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(responseJson, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, error, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String cmt_id) {
        // Like and unlike send the same body from getCmtLikeJson and differ only in the server
        // path and the view method they report to.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/create/"), getCmtLikeJson(book_id, cmt_id), new HttpResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(responseJson, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, error, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String cmt_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/destroy/"), getCmtLikeJson(book_id, cmt_id), new HttpResponseListener() {
            @Override
            public void onResponse(String responseJson) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(responseJson, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, false);
                }
            }

            @Override
            public void noNetwork(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, error, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dropping the view reference turns every pending callback into a no-op, because each one
        // checks viewInterface first. The requests themselves are not cancelled by this method.
        viewInterface = null;
    }

    /**
     * Builds the form for a new comment in this order: fixed app fields, the language, the stored
     * user id and token, four location fields, then the book id, text and parent comment id.
     */
    private MultipartBody getPublishCommentJson(String book_id, String cmt_content, String parent_cmt_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        // Sends the system language code, except that Portuguese is sent as br. For example, a
        // system language of pt gives lang=br, while en stays en.
        builder.addFormDataPart("lang", "pt".equals(SystemInfoUtils.getSystemLanguage()) ? "br" : SystemInfoUtils.getSystemLanguage());
        builder.addFormDataPart("user_id", CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
        builder.addFormDataPart("token", CustomSharedPreferences.getInstance().getStringValue("key_token"));
        // Location values are read from preferences. A null or empty stored value is sent as an
        // empty string, so each of the four location parts is added to the form in every case.
        builder.addFormDataPart("lc_lat", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_latitude"));
        builder.addFormDataPart("lc_long", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_longitude"));
        builder.addFormDataPart("country", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_country"));
        builder.addFormDataPart("city", TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city")) ? "" : CustomSharedPreferences.getInstance().getStringValue("key_of_location_user_city"));
        builder.addFormDataPart("book_id", book_id);
        builder.addFormDataPart("content", cmt_content);
        builder.addFormDataPart("reply_id", parent_cmt_id);
        return builder.build();
    }

    /**
     * Builds the JSON body shared by like and unlike from a CommentLikeRequestEntity with its book
     * id and comment id set.
     */
    private String getCmtLikeJson(String book_id, String cmt_id) {
        CommentLikeRequestEntity entity = new CommentLikeRequestEntity();
        entity.setBook_id(book_id);
        entity.setCmt_id(cmt_id);
        return new Gson().toJson(entity);
    }
}
