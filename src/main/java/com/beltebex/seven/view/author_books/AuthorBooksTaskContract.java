/*
 * Pairs the author-books screen with its presenter. The view receives the result of getBooks, and
 * the presenter is told to release the view in onDestroy.
 */
package com.beltebex.seven.view.author_books;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.author_books.AuthorBookListEntity;

class AuthorBooksTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetBooks(AuthorBookListEntity bookListEntity, String message, boolean is_fail);
    }

    interface PresenterInterface extends BasePresenterInterface {

        void getBooks(String author);

        void onDestroy();
    }

}
