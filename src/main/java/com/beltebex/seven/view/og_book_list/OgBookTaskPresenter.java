/*
 * Fetches one page of books by sending a JSON request body to the "book/original/" endpoint and
 * forwards the parsed BookListEntity to the view. Failure and no-network results are both passed
 * on as a null entity with a message. onDestroy drops the view reference, and every callback
 * checks it first, so late responses are ignored.
 */
package com.beltebex.seven.view.og_book_list;

import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.og_book_list.OgBooksRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class OgBookTaskPresenter implements OgBookTaskContract.PresenterInterface {

    private OgBookTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view here, so creating the presenter is all the view needs to do
     * to get one.
     */
    OgBookTaskPresenter(OgBookTaskContract.ViewInterface view) {
        viewInterface = view;
        viewInterface.setPresenter(this);
    }

    @Override
    public void getOgBook(String sort, int page, int pageSize) {
        OgBooksRequestEntity ogBooksRequestEntity = new OgBooksRequestEntity(sort, page, pageSize);
        // The sort, page and pageSize values are sent in a Gson-serialised request object rather
        // than as URL parameters.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("book/original/"), new Gson().toJson(ogBooksRequestEntity), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (viewInterface != null) {
                    // The response is parsed as a BookListEntity with no separate error check. The
                    // view decides success from the entity's error code.
                    viewInterface.resultOfOgBook(new Gson().fromJson(result, BookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfOgBook(null, errorMessage, true);
                }
            }

            @Override
            public void noNetwork(String noNetworkMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfOgBook(null, noNetworkMsg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this call the callbacks above find a null view and return without doing anything.
        viewInterface = null;
    }
}
