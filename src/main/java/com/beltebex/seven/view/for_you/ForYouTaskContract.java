/*
 * Pairs the for-you view and presenter: the presenter fetches one page of books by sort, page and
 * size, and the view gets the parsed list or an error message.
 */
package com.beltebex.seven.view.for_you;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.common.BookListEntity;

class ForYouTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfForYouBook(BookListEntity bookListEntity, String message, boolean net_work_error);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getForYouBook(String sort, int page, int page_size);
        void onDestroy();
    }
}
