/*
 * Pairs the book list screen's view and presenter: the view takes one result callback, where a
 * null result with isError set means failure, and the presenter fetches a page by sort and clears
 * its view on destroy.
 */
package com.beltebex.seven.view.og_book_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.common.BookListEntity;

class OgBookTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfOgBook(BookListEntity result, String errorMessage, boolean isError);
    }

    interface PresenterInterface extends BasePresenterInterface {

        void getOgBook(String sort, int pageNum, int pageSize);

        void onDestroy();
    }
}
