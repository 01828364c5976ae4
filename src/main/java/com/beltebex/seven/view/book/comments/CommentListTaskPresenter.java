/*
 * Sends comment-list, like, unlike and delete requests for a book as JSON POST bodies and hands
 * each outcome back to the bound view. Every request follows one pattern: build a request entity,
 * serialize it with Gson, post it through the shared HttpUtils instance, and route the listener
 * callback to the matching view method. Each view method takes a parsed entity, an error string
 * and a no-network flag. Success fills only the entity, failure fills only the string, and
 * no-network fills the string and sets the flag to true. The view reference is the only state, and
 * onDestroy clears it so that later callbacks are dropped.
 */
package com.beltebex.seven.view.book.comments;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.comment.CommentDeleteRequestJson;
import com.beltebex.seven.entity.common.BookCommentsRequestEntity;
import com.beltebex.seven.entity.common.CommentLikeRequestEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CommentListTaskPresenter implements CommentListTaskContract.PresenterInterface {

    /**
     * Set to null by onDestroy, so every callback checks it before use; a network reply can still
     * come in after the view has been released.
     */
    private CommentListTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view straight away, so the view holds its presenter once this
     * constructor returns; the view passed in must not be null.
     */
    CommentListTaskPresenter(CommentListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    /**
     * Posts to comments/first_show/ with all six arguments packed into one
     * BookCommentsRequestEntity. The paging and reply values are passed through unchanged, so the
     * server decides what they mean.
     */
    @Override
    public void getCommentList(String book_id, int offset, int limit, String parent_id,
                               int reply_num, int top) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comments/first_show/"),
                new Gson().toJson(new BookCommentsRequestEntity(book_id, offset, limit, parent_id,
                        reply_num, top)),

                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // Gson parses the whole body into CommentListNoBookEntity inside the
                        // callback; a body that is not valid JSON makes Gson throw here rather
                        // than reach the view.
                        if (viewInterface != null) {
                            viewInterface.resultOfGetCommentList(
                                    new Gson().fromJson(result, CommentListNoBookEntity.class),
                                    null, false);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetCommentList(null, result, false);
                        }
                    }

                    @Override
                    public void noNetwork(String result) {
                        // Passes the same kind of error text as onFailure, but the true flag lets
                        // the view tell a missing connection apart from a failed request.
                        if (viewInterface != null) {
                            viewInterface.resultOfGetCommentList(null, result, true);
                        }
                    }
                });
    }

    /**
     * Like and unlike both build their body with getCmtLikeJson, so the two endpoints receive the
     * same book_id and cmt_id fields; only the URL and the view callback differ.
     */
    @Override
    public void getCmtLikeCreate(String book_id, String cmt_id) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/create/"),
                getCmtLikeJson(book_id, cmt_id),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            // Like, unlike and delete replies are parsed only into the generic
                            // BaseHttpResponseEntity shape.
                            viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(result, BaseHttpResponseEntity.class),
                                    null, false);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(null, result, false);
                        }
                    }

                    @Override
                    public void noNetwork(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(null, result, true);
                        }
                    }
                });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String cmt_id) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/destroy/"),
                getCmtLikeJson(book_id, cmt_id),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(result, BaseHttpResponseEntity.class),
                                    null, false);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(null, result, false);
                        }
                    }

                    @Override
                    public void noNetwork(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(null, result, true);
                        }
                    }
                });
    }

    /**
     * Builds its body from CommentDeleteRequestJson rather than the like entity, although it sets
     * the same two ids.
     */
    @Override
    public void deleteCmt(String book_id, String cmt_id) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comments/destroy/"),
                getDeleteCmtJson(book_id, cmt_id),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfDeleteCmt(new Gson().fromJson(result, BaseHttpResponseEntity.class),
                                    null, false);
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfDeleteCmt(null, result, false);
                        }
                    }

                    @Override
                    public void noNetwork(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfDeleteCmt(null, result, true);
                        }
                    }
                });
    }

    /**
     * Requests already in flight still complete after this call, but their results go nowhere
     * because each callback sees a null view.
     */
    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Copies the two ids into a fresh request entity and serializes it with a new Gson instance on
     * each call.
     */
    private String getCmtLikeJson(String book_id, String cmt_id) {

        CommentLikeRequestEntity entity = new CommentLikeRequestEntity();
        entity.setBook_id(book_id);
        entity.setCmt_id(cmt_id);

        return new Gson().toJson(entity);
    }

    private String getDeleteCmtJson(String book_id, String cmt_id) {

        CommentDeleteRequestJson json = new CommentDeleteRequestJson();
        json.setBook_id(book_id);
        json.setCmt_id(cmt_id);

        return new Gson().toJson(json);
    }
}
