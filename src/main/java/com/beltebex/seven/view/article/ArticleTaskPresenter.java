/*
 * Turns each request from the article screen into a JSON POST through the shared HttpUtils, each
 * sent to its own server path. The reply is parsed with Gson into the entity that the matching
 * view callback expects. Each request ends in one of three ways: a parsed entity with a null
 * message on response, or null with the error text on failure or when there is no network. The
 * view reference is the only state, and every callback checks it for null, so after onDestroy the
 * replies still arrive but go nowhere.
 */
package com.beltebex.seven.view.article;

import com.beltebex.seven.entity.article.ArticleCommentLikeRequestEntity;
import com.beltebex.seven.entity.article.ArticleCommentsRequestEntity;
import com.beltebex.seven.entity.article.EntityRequestArticleElite;
import com.beltebex.seven.entity.article.EntityRequestArticleInfo;
import com.beltebex.seven.entity.article.EntityResponseArticleInfo;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.ArticleListEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class ArticleTaskPresenter implements ArticleTaskContract.PresenterInterface {

    private ArticleTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view at once, so callers only need to construct it.
     */
    ArticleTaskPresenter(ArticleTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestArticleInfo(String articleId) {

        EntityRequestArticleInfo entityRequestArticleInfo = new EntityRequestArticleInfo(articleId);
        // The whole EntityRequestArticleInfo is serialised as the POST body; the raw reply string
        // is parsed into EntityResponseArticleInfo, whose error_code the activity checks.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("article/show/"), new Gson().toJson(entityRequestArticleInfo), new HttpResponseListener() {
               @Override
               public void onResponse(String message) {

                   if (viewInterface != null) {
                       // A new Gson is made for each call; fromJson maps the reply onto the
                       // entity's fields by name.
                       viewInterface.responseArticleInfo(new Gson().fromJson(message, EntityResponseArticleInfo.class), null, false);
                   }
               }

               @Override
               public void onFailure(String errMsg) {
                   if (viewInterface != null) {
                       viewInterface.responseArticleInfo(null, errMsg, true);
                   }
               }

               @Override
               public void noNetwork(String msg) {
                   if (viewInterface != null) {
                       viewInterface.responseArticleInfo(null, msg, true);
                   }
               }
           }
        );
    }

    @Override
    public void requestCommentList(String articleId, String sort, int page, int page_size, int sub_size, int user_size) {

        // The constructor takes page, page_size, sort, sub_size, user_size in that order, which
        // differs from this method's parameter order.
        ArticleCommentsRequestEntity articleCommentsRequestEntity = new ArticleCommentsRequestEntity(articleId, page, page_size, sort, sub_size, user_size);

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article/first_show/"), new Gson().toJson(articleCommentsRequestEntity), new HttpResponseListener() {
            @Override
            public void onResponse(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(new Gson().fromJson(message, CommentListNoBookEntity.class), null, false);
                }
            }

            // A plain failure here reports hasFailure false, unlike the no-network path; the
            // activity's handler reads neither the flag nor the message.
            @Override
            public void onFailure(String errMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, errMsg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, msg, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String articleId, String cmtId) {

        // Create and destroy send the same body shape, the article and comment ids; only the
        // server path differs.
        ArticleCommentLikeRequestEntity articleCommentLikeRequestEntity = new ArticleCommentLikeRequestEntity(articleId, cmtId);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article_like/create/"), new Gson().toJson(articleCommentLikeRequestEntity), new HttpResponseListener() {
            @Override
            public void onResponse(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(message, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errMsg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, msg, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String articleId, String cmtId) {

        ArticleCommentLikeRequestEntity articleCommentLikeRequestEntity = new ArticleCommentLikeRequestEntity(articleId, cmtId);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_article_like/destroy/"), new Gson().toJson(articleCommentLikeRequestEntity), new HttpResponseListener() {
            @Override
            public void onResponse(String message) {

                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(message, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errMsg) {

                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errMsg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the only reference to the view makes every later callback skip it.
        viewInterface = null;
    }

    @Override
    public void requestMoreArticle(int article_list_num) {

        // The count becomes the body of the elite-article request; the activity asks for 5.
        EntityRequestArticleElite article = new EntityRequestArticleElite(article_list_num);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("article/elite/"), new Gson().toJson(article), new HttpResponseListener() {
            @Override
            public void onResponse(String message) {

                if (viewInterface != null) {
                    viewInterface.resultArticleLatestList(new Gson().fromJson(message, ArticleListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errMsg) {

                // Both failure paths report hasFailure true, as for article info.
                if (viewInterface != null) {
                    viewInterface.resultArticleLatestList(null, errMsg, true);
                }
            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultArticleLatestList(null, msg, true);
                }
            }
        });
    }

}
