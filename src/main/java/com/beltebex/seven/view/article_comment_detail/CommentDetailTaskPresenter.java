/*
 * Sends the comment-detail requests for an article: loading a page of replies, posting a comment
 * with an optional picture, deleting a comment, and adding or removing a like. Each outcome is
 * reported back to the attached view. Each public method builds a server URL from a path,
 * serialises a request entity to JSON with Gson (or builds a multipart form when posting), and
 * hands it to the shared HttpUtils instance. A HttpResponseListener maps its three callbacks onto
 * one view method taking (entity, error, noNetwork flag). The view reference is the only shared
 * state: onDestroy clears it, and every callback checks it first, so late responses are dropped.
 */
package com.beltebex.seven.view.article_comment_detail;

import android.text.TextUtils;

import com.beltebex.seven.entity.article.ArticleCommentDeleteRequestJson;
import com.beltebex.seven.entity.article.ArticleCommentLikeRequestEntity;
import com.beltebex.seven.entity.article.EntityRequestArticleCommentReply;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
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

public class CommentDetailTaskPresenter implements CommentDetailTaskContract.PresenterInterface{
    /**
     * The attached view, set in the constructor and nulled by onDestroy, so every listener
     * callback must test it before use.
     */
    private CommentDetailTaskContract.ViewInterface viewInterface;

    /**
     * Links both sides at construction time; the view receives this presenter through
     * setPresenter, so a null view throws here rather than later.
     */
    CommentDetailTaskPresenter(CommentDetailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        viewInterface.setPresenter(this);
    }

    /**
     * Requests one page of sub-replies for comment replyId under articleId; the page index and
     * size travel in the JSON body and the result arrives in resultOfReply.
     */
    @Override
    public void requestReply(String articleId, String replyId, int articlePageIndex, int articlePageSize) {
        String url = ServerInterface.getServerApi("comment_article/sub_show/");
        EntityRequestArticleCommentReply entityRequestArticleCommentReply = new EntityRequestArticleCommentReply(articleId, replyId, articlePageIndex, articlePageSize);
        String body = new Gson().toJson(entityRequestArticleCommentReply);
        HttpUtils.getInstance().doPost(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // On success the raw response is parsed into EntityResponseCommentReply and passed
                // on with a null error and noNetwork false.
                if (viewInterface != null) {
                    viewInterface.resultOfReply(new Gson().fromJson(response, EntityResponseCommentReply.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfReply(null, errorMessage, false);
                }
            }

            // Failure and no-network differ only in the last argument, which lets the view tell a
            // request error (false) from missing connectivity (true).
            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfReply(null, errorMessage, true);
                }
            }
        });
    }

    /**
     * Posts a new comment, optionally as a reply to replyId and with a picture; unlike the other
     * requests it goes through uploadFile with a multipart form, because the picture is sent as a
     * file part.
     */
    @Override
    public void publishComment(String articleId, String content, File commentPicture, String replyId) {
        String url = ServerInterface.getServerApi("comment_article/create/");

        MultipartBody body = getPublishCommentJson(articleId, content, commentPicture, replyId);

        HttpUtils.getInstance().uploadFile(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The response is parsed only into BaseHttpResponseEntity, so the view
                    // receives just the fields that base entity models.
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
     * Deletes comment cmt_id of articleId; the id pair is serialised as
     * ArticleCommentDeleteRequestJson and the outcome goes to resultOfDeleteCmt.
     */
    @Override
    public void deleteCmt(String articleId, String cmt_id) {
        String url = ServerInterface.getServerApi("comment_article/destroy/");
        ArticleCommentDeleteRequestJson articleCommentDeleteRequestJson = new ArticleCommentDeleteRequestJson(articleId, cmt_id);
        String body = new Gson().toJson(articleCommentDeleteRequestJson);

        HttpUtils.getInstance().doPost(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, errorMessage, true);
                }
            }
        });

    }

    /**
     * Adds a like to a comment. It shares its request entity with getCmtLikeDestroy, and the two
     * differ only in the endpoint path and the view callback they report to.
     */
    @Override
    public void getCmtLikeCreate(String articleId, String cmt_id) {
        String url = ServerInterface.getServerApi("comment_article_like/create/");
        ArticleCommentLikeRequestEntity likeRequestEntity = new ArticleCommentLikeRequestEntity(articleId, cmt_id);
        String body = new Gson().toJson(likeRequestEntity);

        HttpUtils.getInstance().doPost(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorMessage, true);
                }
            }
        });
    }

    /**
     * Removes a like; it posts the same body as getCmtLikeCreate to the destroy path.
     */
    @Override
    public void getCmtLikeDestroy(String articleId, String cmt_id) {
        String url = ServerInterface.getServerApi("comment_article_like/destroy/");
        ArticleCommentLikeRequestEntity likeRequestEntity = new ArticleCommentLikeRequestEntity(articleId, cmt_id);
        String body = new Gson().toJson(likeRequestEntity);

        HttpUtils.getInstance().doPost(url, body, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorMessage, true);
                }
            }
        });
    }

    /**
     * Detaches the view so requests still in flight finish without touching it; after this call no
     * result reaches the old view.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Builds the form for publishComment from text fields plus an optional file part: fixed app
     * fields, the language, the stored user id and token, the stored location, then the comment
     * itself.
     */
    private MultipartBody getPublishCommentJson(String articleId, String content, File commentPicture, String replyId) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("secret", "YOUR_SECRET");
        builder.addFormDataPart("appId", "YOUR_APP_ID");
        String lang;
        // Portuguese is sent as "br": a system language of "pt" yields lang=br, while any other
        // value such as "en" is passed on unchanged.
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
        // Each location value falls back to an empty string when the stored one is null or empty,
        // so lc_lat, lc_long, country and city are always present in the form; each preference is
        // read twice, once to test and once to take.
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
        // reply_id is the one field this form carries beyond the list screen's version in
        // ActivityTaskPresenter.
        builder.addFormDataPart("reply_id", replyId);

        // The picture part is added only for a non-null file, labelled image/jpeg and named
        // cmt_pic.jpg whatever the file's real name.
        if (commentPicture != null) {
            RequestBody responseBody = RequestBody.create(MediaType.parse("image/jpeg"), commentPicture);
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", responseBody);//第一个参数为后台接收字段
        }
        return builder.build();
    }

}
