/*
 * Pairs the new-book screen with its presenter: the presenter loads a page of books and reports
 * back through one callback that carries either the parsed list or a message with a no-network
 * flag.
 */
package com.beltebex.seven.view.newbook;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.common.BookListEntity;

class NewBookTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetEliteNewBook(BookListEntity bookListEntity, String message, boolean noNetwork);
    }
    interface PresenterInterface extends BasePresenterInterface {
        void getEliteNewBook(int page, int page_size);
        void onDestroy();
    }
}
