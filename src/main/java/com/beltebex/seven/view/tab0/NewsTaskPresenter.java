/*
 * Sends the home tab's network requests and hands each outcome back to the view. The five requests
 * are home data, hot comments, comment like create, comment like destroy and category recommended
 * books. Each request serializes a request entity with Gson and POSTs it through the HttpUtils
 * singleton to a path resolved by ServerInterface.getServerApi. Every listener reports in one of
 * two shapes: a parsed entity with a null message and isFail false, or null data with the error or
 * no-network text and isFail true. The constructor registers this presenter on the view, and
 * onDestroy drops the view so that later callbacks deliver nothing.
 */
package com.beltebex.seven.view.tab0;

import com.beltebex.seven.entity.article.EntityRequestComment;
import com.beltebex.seven.entity.article.EntityRequestHomeData;
import com.beltebex.seven.entity.article.EntityResponseHomeData;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.category_love.CategoryLoveBooksRequestEntity;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.common.CommentLikeRequestEntity;
import com.beltebex.seven.entity.common.CommentListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class NewsTaskPresenter implements NewsTaskContract.PresenterInterface {

    /**
     * Cleared to null by onDestroy; every callback checks it first, because a response can arrive
     * after the screen is gone.
     */
    private NewsTaskContract.ViewInterface viewInterface;

    NewsTaskPresenter(NewsTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Binds both directions at construction, so the view already holds its presenter before
        // any request method can be called.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestHomeData(int page, int page_size) {
        // The body is EntityRequestHomeData built from the page and page size as given (for
        // example page 1, size 10); no bounds are checked here.
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi("article/multi/"),
                new Gson().toJson(new EntityRequestHomeData(page, page_size)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (viewInterface != null) {
                            // The raw response string is parsed into EntityResponseHomeData on the
                            // callback itself. The null message and false flag are what mark
                            // success to the view.
                            viewInterface.resultGetHomeData(new Gson().fromJson(response, EntityResponseHomeData.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String errorString) {
                        if (viewInterface != null) {
                            // A server failure and a missing network both arrive with null data
                            // and isFail true, so the view can tell them apart only by the message
                            // text.
                            viewInterface.resultGetHomeData(null, errorString, true);
                        }
                    }

                    @Override
                    public void noNetwork(String content) {
                        if (viewInterface != null) {
                            viewInterface.resultGetHomeData(null, content, true);
                        }
                    }
                });
    }

    @Override
    public void requestPopularComments(int page, int page_size, int max_size) {
        // max_size travels as a third field of EntityRequestComment, next to the page and page
        // size.
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi("comments/hot/"),
                new Gson().toJson(new EntityRequestComment(page, page_size, max_size)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (viewInterface != null) {
                            viewInterface.resultPopularCommentsList(new Gson().fromJson(response, CommentListEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String errorString) {
                        if (viewInterface != null) {
                            viewInterface.resultPopularCommentsList(null, errorString, true);
                        }
                    }

                    @Override
                    public void noNetwork(String content) {
                        if (viewInterface != null) {
                            viewInterface.resultPopularCommentsList(null, content, true);
                        }
                    }
                });
    }

    @Override
    public void getCmtLikeCreate(String bookId, String commentId) {
        // The body comes from getCmtLikeJson, which is shared with getCmtLikeDestroy; the two
        // calls differ only in endpoint path and in which view callback receives the result.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/create/"), getCmtLikeJson(bookId, commentId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The like endpoints are parsed only into the generic BaseHttpResponseEntity,
                    // with no typed payload.
                    viewInterface.resultOfCmtLikeCreate(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorString) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, errorString, true);
                }
            }

            @Override
            public void noNetwork(String content) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, content, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String bookId, String commentId) {
        // Same book and comment body as the create call, sent to the destroy path.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/destroy/"), getCmtLikeJson(bookId, commentId), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorString) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, errorString, true);
                }
            }

            @Override
            public void noNetwork(String content) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, content, true);
                }
            }
        });
    }

    @Override
    public void getCategoryLoveBook(String category_id, int page, int page_size) {
        // The category id string goes into CategoryLoveBooksRequestEntity unchanged, together with
        // the page and page size.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("category/love/"), new Gson().toJson(
                new CategoryLoveBooksRequestEntity(category_id, page, page_size)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (viewInterface != null) {
                            // The result is parsed as a BookListEntity and delivered through
                            // resultOfCategoryLoveBook.
                            viewInterface.resultOfCategoryLoveBook(new Gson().fromJson(response, BookListEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String errorString) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCategoryLoveBook(null, errorString, true);
                        }
                    }

                    @Override
                    public void noNetwork(String content) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCategoryLoveBook(null, content, true);
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Nothing here cancels requests still in flight; their listeners see the null view and
        // drop the result.
        viewInterface = null;
    }

    /**
     * Fills a CommentLikeRequestEntity with the book id and comment id through its setters, then
     * serializes it with Gson.
     */
    private String getCmtLikeJson(String bookId, String commentId) {
        CommentLikeRequestEntity entity = new CommentLikeRequestEntity();

        entity.setBook_id(bookId);
        entity.setCmt_id(commentId);

        return new Gson().toJson(entity);
    }
}
