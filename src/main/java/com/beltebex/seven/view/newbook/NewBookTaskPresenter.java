/*
 * Loads new-book pages for the view by posting a JSON body of page and page_size to the
 * "elite/new_book/" server endpoint. It parses a reply into a BookListEntity, or passes the
 * failure message with the no-network flag set. It hands itself to the view on construction, and
 * onDestroy detaches the view so later callbacks are dropped.
 */
package com.beltebex.seven.view.newbook;

import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.popular.EliteHotRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class NewBookTaskPresenter implements NewBookTaskContract.PresenterInterface {
    private NewBookTaskContract.ViewInterface viewInterface;

    NewBookTaskPresenter(NewBookTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Hands itself to the view, so the view has its presenter as soon as construction returns.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getEliteNewBook(int page, int page_size) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("elite/new_book/"), getEliteHotJson(page, page_size), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                // Skips delivery once onDestroy has cleared the view.
                if(viewInterface != null) {
                    BookListEntity bookListEntity = new Gson().fromJson(result, BookListEntity.class);
                    // A parsed reply is passed with no message and noNetwork false. The view then
                    // checks error_code itself.
                    viewInterface.resultOfGetEliteNewBook(bookListEntity, null, false);
                }
            }

            @Override
            public void onFailure(String e) {
                if(viewInterface != null) {
                    // An HTTP failure is reported the same way as no network, so the view shows
                    // the retry placeholder for both.
                    viewInterface.resultOfGetEliteNewBook(null, e, true);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if(viewInterface != null) {
                    viewInterface.resultOfGetEliteNewBook(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Builds the request body from an EliteHotRequestEntity serialized with Gson.
     */
    private String getEliteHotJson(int page, int page_size) {
        EliteHotRequestEntity requestEntity = new EliteHotRequestEntity(page, page_size);

        return new Gson().toJson(requestEntity);
    }
}
