/*
 * Sends a user's comment list request and comment like and unlike requests as JSON POSTs, then
 * passes each parsed reply or error message back to the attached view. The constructor registers
 * itself through setPresenter, so the view holds this presenter before it can ask for anything.
 * Every callback checks viewInterface, which onDestroy clears, so replies that arrive after
 * teardown are dropped. On failure the list request passes true as the last argument, while the
 * like requests pass true only when there is no network.
 */
package com.beltebex.seven.view.person_page.comment;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentLikeRequestEntity;
import com.beltebex.seven.entity.person_page.EntityRequestPersonComments;
import com.beltebex.seven.entity.person_page.EntityResponsePersonComments;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonCommentsTaskPresenter implements PersonCommentTaskContract.PresenterInterface {
    private PersonCommentTaskContract.ViewInterface viewInterface;

    PersonCommentsTaskPresenter(PersonCommentTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Handing this to the view here is what gives the view its presenter, so creating the
        // presenter is enough to wire the two together.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestUserComments(String user_id, int cmt_type, int page) {
        EntityRequestPersonComments entity = new EntityRequestPersonComments(user_id, cmt_type, page);
        // The three request fields are serialized into one JSON body for the comments/user/
        // endpoint.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comments/user/"), new Gson().toJson(entity), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // The reply is parsed only while a view is attached, so no parsing is done
                    // after onDestroy.
                    EntityResponsePersonComments entityResponsePersonComments = new Gson().fromJson(response, EntityResponsePersonComments.class);
                    viewInterface.responsePersonComments(entityResponsePersonComments, null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    // A server failure and a missing network are reported the same way for the
                    // comment list, with no entity and true.
                    viewInterface.responsePersonComments(null, errorMessage, true);
                }
            }

            @Override
            public void noNetwork(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.responsePersonComments(null, errorMessage, true);
                }
            }
        });
    }

    @Override
    public void getCmtLikeCreate(String book_id, String cmt_id) {
        String json = getCmtLikeJson(book_id, cmt_id);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/create/"), json, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    BaseHttpResponseEntity entity = new Gson().fromJson(response, BaseHttpResponseEntity.class);
                    viewInterface.resultOfCmtLikeCreate(entity, null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    // Unlike noNetwork below, a plain failure passes false, so the view can tell
                    // the two cases apart.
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

    @Override
    public void getCmtLikeDestroy(String book_id, String cmt_id) {
        String json = getCmtLikeJson(book_id, cmt_id);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("comment_like/destroy/"), json, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    BaseHttpResponseEntity entity = new Gson().fromJson(response, BaseHttpResponseEntity.class);
                    viewInterface.resultOfCmtLikeDestroy(entity, null, false);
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

    @Override
    public void onDestroy() {
        // Clearing the reference makes every pending callback above a no-op; requests already sent
        // are not cancelled.
        viewInterface = null;
    }

    /**
     * Builds the body shared by like create and destroy, so both endpoints receive the same two
     * fields.
     */
    private String getCmtLikeJson(String book_id, String cmt_id) {
        CommentLikeRequestEntity entity = new CommentLikeRequestEntity();
        entity.setBook_id(book_id);
        entity.setCmt_id(cmt_id);
        return new Gson().toJson(entity);
    }
}
