/*
 * Sends the popular-comment list request and the like and unlike requests as HTTP POSTs and hands
 * each outcome back to the view. Request bodies are built with Gson. Each response listener maps
 * success, failure and no network onto a single view result method, and it parses the body into an
 * entity only on success. The view reference is set in the constructor and cleared by onDestroy,
 * and every callback checks it, so answers that arrive after teardown are dropped.
 */
package com.beltebex.seven.view.hot_comment_list;

import com.beltebex.seven.entity.article.EntityRequestComment;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentLikeRequestEntity;
import com.beltebex.seven.entity.common.CommentListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class HotCommentTaskPresenter implements HotCommentTaskContract.PresenterInterface {

    private HotCommentTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once, so constructing the presenter is all the view needs
     * to do to obtain it.
     */
    HotCommentTaskPresenter(HotCommentTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestPopularComments(int page, int pageSize, int orderBy) {
        // The body is the JSON of an EntityRequestComment built from page, pageSize and orderBy.
        // On success the response text is parsed straight into a CommentListEntity.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comments/hot/"),
                new Gson().toJson(new EntityRequestComment(page, pageSize, orderBy)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultPopularCommentsList(
                                    new Gson().fromJson(result, CommentListEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (viewInterface != null) {
                            // Failure and no network both pass a null entity; only the isNetError
                            // flag tells them apart.
                            viewInterface.resultPopularCommentsList(null, error, false);
                        }
                    }

                    @Override
                    public void noNetwork(String noNetwork) {
                        if (viewInterface != null) {
                            viewInterface.resultPopularCommentsList(null, noNetwork, true);
                        }
                    }
                });
    }

    /**
     * 书评点赞
     */
    @Override
    public void getCmtLikeCreate(String book_id, String cmt_id) {
        // Follows the same pattern as the list request, but the body comes from getCmtLikeJson and
        // the view receives a generic BaseHttpResponseEntity.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/create/"),
                getCmtLikeJson(book_id, cmt_id), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(
                                    new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(null, error, false);
                        }
                    }

                    @Override
                    public void noNetwork(String noNetwork) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeCreate(null, noNetwork, true);
                        }
                    }
                });
    }

    /**
     * 取消书评点赞
     */
    @Override
    public void getCmtLikeDestroy(String book_id, String cmt_id) {
        // Mirrors getCmtLikeCreate against the destroy endpoint, with the same request body.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/destroy/"),
                getCmtLikeJson(book_id, cmt_id), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(
                                    new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(null, error, false);
                        }
                    }

                    @Override
                    public void noNetwork(String noNetwork) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCmtLikeDestroy(null, noNetwork, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes the null checks in every listener drop pending responses.
        // Requests already sent are not cancelled here.
        viewInterface = null;
    }

    /**
     * 功能：生成书评点赞请求的 JSON
     */
    private String getCmtLikeJson(String book_id, String cmt_id) {
        // The like and unlike body carries only the book id and the comment id.
        CommentLikeRequestEntity commentLikeRequestEntity = new CommentLikeRequestEntity();
        commentLikeRequestEntity.setBook_id(book_id);
        commentLikeRequestEntity.setCmt_id(cmt_id);
        return new Gson().toJson(commentLikeRequestEntity);
    }
}
