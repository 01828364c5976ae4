/*
 * Sends the bookshelf screen's server requests and delivers each outcome to the view. Each public
 * call builds a request entity, serializes it with Gson, posts it to a server path through
 * HttpUtils, and maps onResponse, onFailure and noNetwork onto one view callback. onResponse
 * parses the body into the matching entity, while the error cases pass null and the message. The
 * view reference is the only shared state: the constructor registers the presenter with the view,
 * and onDestroy clears it so the null checks ignore any later response.
 */
package com.beltebex.seven.view.tab1.bookshelf;

import com.crashlytics.android.Crashlytics;
import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfRequestEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfUnFollowRequestEntity;
import com.beltebex.seven.entity.bookshelf.SurpriseEntity;
import com.beltebex.seven.entity.bookshelf.TopRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class BookshelfTaskPresenter implements BookshelfTaskContract.PresenterInterface {

    private BookshelfTaskContract.ViewInterface viewInterface;

    /**
     * Calls back into the view at once, so the view holds its presenter as soon as construction
     * ends.
     */
    BookshelfTaskPresenter(BookshelfTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getFollowList(String check_time) {
        // check_time goes unchanged into the request body built by getFollowListJson.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/show/"), getFollowListJson(check_time), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {

                // Every callback checks the view first, since onDestroy may have cleared it while
                // the request was in flight.
                if (viewInterface != null) {
                    try {

                        // A null message and network false mark a parsed response, while the error
                        // paths below pass a null entity.
                        viewInterface.resultOfGetFollowList(new Gson().fromJson(result, BookshelfResponseEntity.class), null, false);
                    } catch (Exception err) {
                        // A body that Gson can't parse is logged raw to Crashlytics and reported
                        // like a failure: null entity, empty message, network true.
                        Crashlytics.log(result);
                        viewInterface.resultOfGetFollowList(null, "", true);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

                if (viewInterface != null) {
                    // In this method failure and no-network both report network true, so the view
                    // can't tell them apart here.
                    viewInterface.resultOfGetFollowList(null, msg, true);
                }
            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfGetFollowList(null, msg, true);
                }
            }
        });
    }

    @Override
    public void unFollow(String book_ids) {

        // book_ids is sent as one string, so joining several ids is up to the caller.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/destroy/"), getUnFollowJson(book_ids), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {

                if (viewInterface != null) {

                    viewInterface.resultOfUnFollow(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);

                }
            }

            @Override
            public void onFailure(String msg) {

                if (viewInterface != null) {

                    // Here a failure reports network false and only noNetwork reports true;
                    // setTop, cancelTop and getSurprise follow the same rule.
                    viewInterface.resultOfUnFollow(null, msg, false);
                }

            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfUnFollow(null, msg, true);
                }
            }
        });
    }

    @Override
    public void setTop(String book_id, String set_top) {

        // setTop and cancelTop send the same body from getTopJson and differ only in server path,
        // and in both the set_top value comes from the caller.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/set_top/"), getTopJson(book_id, set_top), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {

                if (viewInterface != null) {
                    viewInterface.resultOfSetTop(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfSetTop(null, msg, false);
                }

            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfSetTop(null, msg, true);
                }
            }
        });
    }

    @Override
    public void cancelTop(String book_id, String set_top) {

        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("follow/cancel_top/"), getTopJson(book_id, set_top), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {

                if (viewInterface != null) {
                    viewInterface.resultOfCancelTop(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfCancelTop(null, msg, false);
                }

            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfCancelTop(null, msg, true);
                }
            }
        });
    }

    @Override
    public void getSurprise() {

        // The body carries no fields beyond what a new BaseHttpRequestEntity holds.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("elite/random/"), getSurpriseJson(), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {

                if (viewInterface != null) {
                    viewInterface.resultOfSurprise(new Gson().fromJson(result, SurpriseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfSurprise(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {

                if (viewInterface != null) {
                    viewInterface.resultOfSurprise(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference turns every pending callback into a no-op; requests already
        // posted are not cancelled here.
        this.viewInterface = null;
    }

    /**
     * Each helper builds a fresh request entity and a fresh Gson instance per call, so requests
     * share no state.
     */
    private String getFollowListJson(String check_time) {

        BookshelfRequestEntity bookshelfRequestEntity = new BookshelfRequestEntity();
        bookshelfRequestEntity.setCheck_time(check_time);

        return new Gson().toJson(bookshelfRequestEntity);
    }

    private String getUnFollowJson(String book_ids) {

        BookshelfUnFollowRequestEntity bookshelfUnFollowRequestEntity = new BookshelfUnFollowRequestEntity();
        bookshelfUnFollowRequestEntity.setBook_ids(book_ids);

        return new Gson().toJson(bookshelfUnFollowRequestEntity);
    }

    private String getTopJson(String book_id, String set_top) {

        TopRequestEntity topRequestEntity = new TopRequestEntity();
        topRequestEntity.setBook_id(book_id);
        topRequestEntity.setSet_top(set_top);

        return new Gson().toJson(topRequestEntity);
    }

    private String getSurpriseJson() {

        BaseHttpRequestEntity baseHttpRequestEntity = new BaseHttpRequestEntity();

        return new Gson().toJson(baseHttpRequestEntity);
    }
}
