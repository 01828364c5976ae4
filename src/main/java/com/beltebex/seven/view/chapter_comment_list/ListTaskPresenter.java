/*
 * Sends the chapter comment list's four server requests and routes each outcome back to the view.
 * Each method serializes a request object to JSON with Gson, posts it through HttpUtils, and
 * answers through the matching resultOf... view method. The view gets either a parsed entity with
 * a null message, or a null entity with error text, and the boolean is true only for the
 * no-network case. Creating the presenter also registers it with the view. After onDestroy clears
 * the view reference, every callback checks it, so responses that arrive later are dropped.
 */
package com.beltebex.seven.view.chapter_comment_list;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.chapter_comment_list.ChapterCommentDeleteRequestJson;
import com.beltebex.seven.entity.chapter_comment_list.ChapterCommentLikeRequestEntity;
import com.beltebex.seven.entity.chapter_comment_list.ChapterCommentsRequestEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ListTaskPresenter implements ListTaskContract.PresenterInterface {

    /**
     * Set once in the constructor and cleared only by onDestroy; every callback reads it fresh, so
     * it must be checked for null each time.
     */
    private ListTaskContract.ViewInterface viewInterface;

    public ListTaskPresenter(ListTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        // Registering back through setPresenter means a caller can create the presenter and drop
        // the reference, as the fragment does.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getCommentList(String chapter_id, int page, int limit, String order, int sub_num, int user_num) {
        // order, sub_num and user_num are copied into the request body unchanged, and the whole
        // body is parsed as CommentListNoBookEntity; Gson throws on a body that is not valid JSON
        // for that type, and that exception is raised here inside onResponse rather than being
        // turned into onFailure.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_chapter/first_show/"), new Gson().toJson(new ChapterCommentsRequestEntity(chapter_id, page, limit, order, sub_num, user_num)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // A null view means onDestroy has run, so the result has nowhere to go and is
                // discarded.
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(new Gson().fromJson(response, CommentListNoBookEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String error) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCommentList(null, error, false);
                }
            }

            @Override
            public void noNetwork(String text) {
                if (viewInterface != null) {
                    // The no-network text goes in the message slot with the flag set to true, so
                    // the view can tell an offline device from a server or transport failure.
                    viewInterface.resultOfGetCommentList(null, text, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String chapter_id, String cmt_id) {
        // Liking and unliking post the same ChapterCommentLikeRequestEntity body and differ only
        // in the endpoint path.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_chapter_like/create/"), new Gson().toJson(new ChapterCommentLikeRequestEntity(book_id, chapter_id, cmt_id)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // Only the common BaseHttpResponseEntity fields are parsed, so the view must
                    // read the error code itself to know whether the like was stored.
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
            public void noNetwork(String text) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeCreate(null, text, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeDestroy(String book_id, String chapter_id, String cmt_id) {
        // Mirror of getCmtLikeCreate against the destroy endpoint; the same book, chapter and
        // comment ids identify the like to remove.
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
            public void noNetwork(String text) {
                if (viewInterface != null) {
                    viewInterface.resultOfCmtLikeDestroy(null, text, true);
                }
            }
        });
    }

    @Override
    public void deleteCmt(String chapter_id, String cmt_id) {
        // Deletion needs only the chapter and comment ids, so no book id is sent, unlike the like
        // requests.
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
            public void noNetwork(String text) {
                if (viewInterface != null) {
                    viewInterface.resultOfDeleteCmt(null, text, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Callbacks for requests still in flight will see null and return without touching the
        // view.
        viewInterface = null;
    }
}
