/*
 * Fetches related books by posting a JSON request and turns each outcome into exactly one
 * resultOfGetEliteLove call on the view. The constructor links itself into the view through
 * setPresenter, so constructing it is all a view needs to do before it calls getEliteLove.
 */
package com.beltebex.seven.view.book.details;

import com.beltebex.seven.entity.book.BookEliteLoveRequestEntity;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class BookDetailsTaskPresenter implements BookDetailsTaskContract.PresenterInterface {
    private BookDetailsTaskContract.ViewInterface viewInterface;

    BookDetailsTaskPresenter(BookDetailsTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getEliteLove(String bookId, int num) {
        // On a response the body is parsed and msg is null; on failure the entity is null and msg
        // carries the reason. isNetwork is true only in the no-network case, which lets the view
        // tell it apart from a failed request.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("elite/love/"), getEliteLoveJson(bookId, num), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                BookListEntity eliteLoveBookListEntity = new Gson().fromJson(result, BookListEntity.class);
                viewInterface.resultOfGetEliteLove(eliteLoveBookListEntity, null, false);
            }

            @Override
            public void onFailure(String msg) {
                viewInterface.resultOfGetEliteLove(null, msg, false);
            }

            @Override
            public void noNetwork(String msg) {
                viewInterface.resultOfGetEliteLove(null, msg, true);
            }
        });
    }

    /**
     * Serializes book_id and num as the request body, e.g. the fragment's book id with num 6.
     */
    private String getEliteLoveJson(String bookId, int num) {
        BookEliteLoveRequestEntity eliteLoveRequestEntity = new BookEliteLoveRequestEntity();
        eliteLoveRequestEntity.setBook_id(bookId);
        eliteLoveRequestEntity.setNum(num);
        return new Gson().toJson(eliteLoveRequestEntity);
    }
}
