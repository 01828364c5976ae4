/*
 * Loads an author's books over HTTP for the screen and reports back through resultOfGetBooks.
 * getBooks posts a JSON request and parses the reply with Gson. Each outcome is forwarded only
 * while the view is still attached, and onDestroy detaches it.
 */
package com.beltebex.seven.view.author_books;

import com.beltebex.seven.entity.author_books.AuthorBookListEntity;
import com.beltebex.seven.entity.author_books.EntityRequestAuthorBooks;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class AuthorBooksTaskPresenter implements AuthorBooksTaskContract.PresenterInterface {

    private AuthorBooksTaskContract.ViewInterface viewInterface;

    AuthorBooksTaskPresenter(AuthorBooksTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registers with the view at once, so creating the presenter is all the view needs to do
        // to obtain it.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBooks(String author) {
        // The request body is the JSON form of the author request entity, posted to the
        // book/author_books/ endpoint.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("book/author_books/"), new Gson().toJson(new EntityRequestAuthorBooks(author)), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (AuthorBooksTaskPresenter.this.viewInterface != null) {
                    // A parsed reply is passed with is_fail false even when its error code is not
                    // success. The view checks that code itself.
                    AuthorBooksTaskPresenter.this.viewInterface.resultOfGetBooks(new Gson().fromJson(result, AuthorBookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (AuthorBooksTaskPresenter.this.viewInterface != null) {
                    AuthorBooksTaskPresenter.this.viewInterface.resultOfGetBooks(null, message, true);
                }
            }

            @Override
            public void noNetwork(String message) {
                // No network is reported the same way as a failure: a null entity, the message,
                // and is_fail true.
                if (AuthorBooksTaskPresenter.this.viewInterface != null) {
                    AuthorBooksTaskPresenter.this.viewInterface.resultOfGetBooks(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
