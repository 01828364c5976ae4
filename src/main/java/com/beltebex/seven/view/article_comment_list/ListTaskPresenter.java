/*
 * Sends the comment-list screen's four network requests and hands each outcome back to its view.
 * Each public method builds a request entity, turns it into JSON with Gson and posts it to a
 * server path through HttpUtils. The listener then calls the matching resultOf method on the view
 * with either the parsed reply or an error string. The last argument is true only when the failure
 * came through noNetwork. The view reference is the only state: it is set in the constructor, and
 * once onDestroy clears it, every callback is dropped.
 */
package com.beltebex.seven.view.article_comment_list;

import com.beltebex.seven.entity.article.ArticleCommentDeleteRequestJson;
import com.beltebex.seven.entity.article.ArticleCommentLikeRequestEntity;
import com.beltebex.seven.entity.article.ArticleCommentsRequestEntity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ListTaskPresenter implements ListTaskContract.PresenterInterface {
    /**
     * The view that receives every result. It is null after onDestroy, and each callback checks
     * for that before calling it.
     */
    private ListTaskContract.ViewInterface viewInterface;

    ListTaskPresenter(ListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers this presenter with the view, so constructing it wires both sides and the
        // caller need not keep the new object.
        this.viewInterface.setPresenter(this);
    }

    // 获取评论列表数据
    @Override
    public void getCommentList(String article_id, int page_index, int page_size, String order_by, int cmt_sub_num, int like_user_num) {
        ArticleCommentsRequestEntity entity = new ArticleCommentsRequestEntity(article_id, page_index, page_size, order_by, cmt_sub_num, like_user_num);
        // Page size, ordering and the two nested counts go straight into the request body. The
        // reply is parsed into CommentListNoBookEntity before it reaches the view.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article/first_show/"), new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // Replies can arrive after the screen is gone; skipping the call here keeps a
                // destroyed view from being touched.
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(new Gson().fromJson(response, CommentListNoBookEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, errorInfo, false);
                }
            }

            @Override
            public void noNetwork(String errorInfo) {
                if (viewInterface != null) {
                    // The true flag lets the view tell a missing network apart from other
                    // failures; errorInfo is passed through unchanged in both cases.
                    viewInterface.resultOfGetCommentList(null, errorInfo, true);
                }
            }
        });
    }

    // 喜欢评论
    @Override
    public void getCmtLikeCreate(String article_id, String cmt_id) {
        ArticleCommentLikeRequestEntity entity = new ArticleCommentLikeRequestEntity(article_id, cmt_id);
        // Like and unlike share one request entity and one response type and differ only in the
        // server path.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article_like/create/"), new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorInfo, false);
                }
            }

            @Override
            public void noNetwork(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorInfo, true);
                }
            }
        });
    }

    // 取消喜欢评论
    @Override
    public void getCmtLikeDestroy(String article_id, String cmt_id) {
        ArticleCommentLikeRequestEntity entity = new ArticleCommentLikeRequestEntity(article_id, cmt_id);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article_like/destroy/"), new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorInfo, false);
                }
            }

            @Override
            public void noNetwork(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorInfo, true);
                }
            }
        });
    }

    // 删除评论
    @Override
    public void deleteCmt(String article_id, String cmt_id) {
        // Deletion uses its own request entity class, although it carries the same two ids as the
        // like requests.
        ArticleCommentDeleteRequestJson entity = new ArticleCommentDeleteRequestJson(article_id, cmt_id);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article/destroy/"), new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, errorInfo, false);
                }
            }

            @Override
            public void noNetwork(String errorInfo) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, errorInfo, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dropping the view makes any request still in flight finish silently instead of calling a
        // destroyed view.
        viewInterface = null;
    }
}
