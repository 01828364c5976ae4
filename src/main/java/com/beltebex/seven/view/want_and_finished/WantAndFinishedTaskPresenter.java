/*
 * Sends three POST requests through the shared HttpUtils instance: unfollow, set top and cancel
 * top. Each request body is built with Gson from a request entity. Each outcome goes to the
 * matching view callback in one of three forms: a parsed BaseHttpResponseEntity with a null
 * message, a null entity with a failure message, or a null entity with a message and a true flag
 * when there is no network. The view is registered in the constructor and dropped in onDestroy.
 * Every callback checks it for null first.
 */
package com.beltebex.seven.view.want_and_finished;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.seven.entity.bookshelf.TopRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

/**
 * 想观看和已看任务请求
 */
class WantAndFinishedTaskPresenter implements WantAndFinishedTaskContract.PresenterInterface {

    /**
     * onDestroy sets this to null. Requests still in flight then finish without touching the view.
     */
    private WantAndFinishedTaskContract.ViewInterface viewInterface;

    WantAndFinishedTaskPresenter(WantAndFinishedTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        // The view gets its presenter as a side effect of construction, so no separate wiring step
        // is needed.
        this.viewInterface.setPresenter(this);
    }

    /**
     * 删除任务请求
     * @param ids   删除的依据
     * 接口请求成功，不代表业务处理成功
     */
    @Override
    public void unFollow(String ids){
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/destroy/"),
                getUnFollowJson(ids),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            // The raw body is parsed straight into the base entity. Callers tell
                            // success from failure by whether the entity or the message is
                            // non-null.
                            BaseHttpResponseEntity responseEntity = new Gson().fromJson(result, BaseHttpResponseEntity.class);
                            viewInterface.resultOfUnFollow(responseEntity, null, false);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfUnFollow(null, message, false);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if (viewInterface != null) {
                            // Only the no-network path passes true. This lets the view tell lost
                            // connectivity apart from other failures that also carry a message.
                            viewInterface.resultOfUnFollow(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void setTop(String bookId, String follow) {
        // Set top and cancel top send the same body from getTopJson. Only the endpoint path
        // differs, and the follow argument is stored as the set_top value.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/set_top/"),
                getTopJson(bookId, follow),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            BaseHttpResponseEntity responseEntity = new Gson().fromJson(result, BaseHttpResponseEntity.class);
                            viewInterface.resultOfSetTop(responseEntity, null, false);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfSetTop(null, message, false);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfSetTop(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void cancelTop(String bookId, String follow) {
        // Uses the same body shape as setTop, including the follow argument, but sends it to the
        // cancel endpoint.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/cancel_top/"),
                getTopJson(bookId, follow),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            BaseHttpResponseEntity responseEntity = new Gson().fromJson(result, BaseHttpResponseEntity.class);
                            viewInterface.resultOfCancelTop(responseEntity, null, false);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCancelTop(null, message, false);
                        }
                    }

                    @Override
                    public void noNetwork(String message) {
                        if (viewInterface != null) {
                            viewInterface.resultOfCancelTop(null, message, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Only the view reference is cleared; requests already sent are not cancelled.
        viewInterface = null;
    }

    private String getUnFollowJson(String ids){
        BookshelfUnFollowRequestEntity bookshelfUnFollowRequestEntity = new BookshelfUnFollowRequestEntity();
        bookshelfUnFollowRequestEntity.setBook_ids(ids);
        // A new Gson instance is made for each call. The entity carries only the ids string.
        return new Gson().toJson(bookshelfUnFollowRequestEntity);
    }

    /**
     * Example: getTopJson("42", "1") fills book_id with "42" and set_top with "1", then serializes
     * the entity.
     */
    private String getTopJson(String bookId, String follow){
        TopRequestEntity topRequestEntity = new TopRequestEntity();
        topRequestEntity.setBook_id(bookId);
        topRequestEntity.setSet_top(follow);
        return new Gson().toJson(topRequestEntity);
    }
}
