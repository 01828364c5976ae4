/*
 * Pairs the book-details view with its presenter: the presenter requests a given number of related
 * books for a book id and reports either the parsed list or a message back through
 * resultOfGetEliteLove.
 */
package com.beltebex.seven.view.book.details;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.common.BookListEntity;

class BookDetailsTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetEliteLove(BookListEntity eliteLoveBookListEntity, String msg, boolean isNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getEliteLove(String bookId, int num);
    }
}
