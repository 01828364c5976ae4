/*
 * Pairs the book-list screen with the presenter that loads it. The view gets one callback per
 * request, carrying either the parsed page or an error message with a retry flag. The presenter
 * fetches one page for a sort key and page size, and drops its view in onDestroy.
 */
package com.beltebex.seven.view.category_love;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.common.BookListEntity;

class CategoryLoveTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Exactly one of bookListEntity and errorMsg is set by the presenter; isRetry is true only
         * on the failure paths.
         */
        void resultOfCategoryLoveBook(BookListEntity bookListEntity, String errorMsg, boolean isRetry);
    }

    interface PresenterInterface extends BasePresenterInterface{
        void getCategoryLoveBook(String sort, int page, int pageSize);
        void onDestroy();
    }
}
