/*
 * Posts a book-list request built from sort, page and size to book/for_you/ and hands the parsed
 * BookListEntity, or an error message, to the view. Construction registers with the view.
 * onDestroy drops the view, so responses arriving after that are discarded.
 */
package com.beltebex.seven.view.for_you;

import com.beltebex.seven.entity.category_love.CategoryLoveBooksRequestEntity;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ForYouTaskPresenter implements ForYouTaskContract.PresenterInterface {

    private ForYouTaskContract.ViewInterface viewInterface;

    ForYouTaskPresenter(ForYouTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getForYouBook(String sort, int page, int size) {
        // The request body reuses CategoryLoveBooksRequestEntity, serialized by Gson under its
        // field names.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("book/for_you/"), new Gson().toJson(new CategoryLoveBooksRequestEntity(sort, page, size)), new HttpResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                if (viewInterface != null) {
                    Gson gson = new Gson();
                    // A successful reply passes a null message, so the view goes by the entity's
                    // error code.
                    viewInterface.resultOfForYouBook(gson.fromJson(responseBody, BookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    // Failure and no network both pass a null entity with net_work_error true, so
                    // the view treats them alike and shows the message over a no-data row.
                    viewInterface.resultOfForYouBook(null, message, true);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfForYouBook(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
