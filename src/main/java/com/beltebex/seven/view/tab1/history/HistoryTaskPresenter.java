/*
 * Sends the reading-history requests for the history screen and hands each outcome back to its
 * view. The constructor registers itself with the view through setPresenter. Each public method
 * builds a JSON body with Gson, posts it through the HttpUtils singleton to a history endpoint,
 * and routes the listener callbacks to a matching result method on the view. Successful replies
 * are parsed into response entities, failures pass the raw message with isNoNetWork false, and
 * no-network cases pass the message with true. onDestroy clears the view reference, and every
 * callback checks it first, so replies that arrive after teardown are dropped.
 */
package com.beltebex.seven.view.tab1.history;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.history.HistoryDestroyRequestEntity;
import com.beltebex.seven.entity.history.HistoryRequestEntity;
import com.beltebex.seven.entity.history.HistoryResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

/**
 * history presenter
 */

public class HistoryTaskPresenter implements HistoryTaskContract.PresenterInterface {
    //View
    private HistoryTaskContract.ViewInterface viewInterface;

    /**
     * The view gets its presenter during construction, so a view that creates this presenter can
     * call it as soon as the constructor returns.
     */
    HistoryTaskPresenter(HistoryTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getHistory(int page, int page_size) {
        // The page and page_size values go straight into the request body, and no range check is
        // made here.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("history/show/"), getHistoryListJson(page, page_size), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // Gson parses the whole reply into HistoryResponseEntity, and the null message
                    // with a false flag marks this as the success path for the view.
                    viewInterface.resultOfGetHistory(new Gson().fromJson(data, HistoryResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetHistory(null, data, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    // Only this branch sets the third argument to true, which lets the view tell a
                    // missing connection apart from a request or server failure.
                    viewInterface.resultOfGetHistory(null, msg, true);
                }
            }
        });
    }

    @Override
    public void clearAllHistory() {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("history/clear/"), getClearAllJson(), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // The clear reply is parsed with the same HistoryResponseEntity type as the
                    // list reply.
                    viewInterface.resultOfClearAllHistory(new Gson().fromJson(data, HistoryResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfClearAllHistory(null, data, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfClearAllHistory(null, msg, true);
                }
            }
        });
    }

    @Override
    public void historyDestroy(String chapter_ids) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("history/destroy/"), getHistoryDestroyJson(chapter_ids), new HttpResponseListener() {
            @Override
            public void onResponse(String data) {
                if (viewInterface != null) {
                    // The destroy reply is read only as the base response entity, so only its
                    // common fields reach the view.
                    viewInterface.resultOfHistoryDestroy(new Gson().fromJson(data, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String data) {
                if (viewInterface != null) {
                    viewInterface.resultOfHistoryDestroy(null, data, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfHistoryDestroy(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes the null checks in the callbacks stop deliveries once the
        // view is gone. This method does not cancel requests already sent.
        viewInterface = null;
    }

    private String getHistoryListJson(int page, int page_size) {
        HistoryRequestEntity entity = new HistoryRequestEntity();
        entity.setPage(page);
        entity.setPage_size(page_size);
        return new Gson().toJson(entity);
    }

    private String getClearAllJson() {
        // The clear request carries only the fields of the base request entity, with nothing
        // added.
        return new Gson().toJson(new BaseHttpRequestEntity());
    }

    private String getHistoryDestroyJson(String chapter_ids) {
        HistoryDestroyRequestEntity entity = new HistoryDestroyRequestEntity();
        // chapter_ids is passed on as one string, so any joining of several ids is up to the
        // caller.
        entity.setChapter_ids(chapter_ids);
        return new Gson().toJson(entity);
    }
}
