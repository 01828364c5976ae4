/*
 * Pairs the presenter and view interfaces for this screen. The view calls the presenter's request
 * methods, and each request answers through the matching resultOf method with either a parsed
 * response or an error message.
 */
package com.beltebex.seven.view.category;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.category.EntityResponseFilter;
import com.beltebex.seven.entity.category.EntityResponseFilterBook;

class CategoryBookListActivityTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getBookFilters();

        /**
         * The view sends page counting from 1, and page_size is the number of books asked for per
         * page.
         */
        void getCategoryBooks(String category_id, String category_name, String alphabetic, String year, String status, String sort, int page, int page_size);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetBookFilters(EntityResponseFilter entityResponseFilter, String errorMsg, boolean isNetworkErr);

        void resultOfGetCategoryBooks(EntityResponseFilterBook bookListEntity, String errorMsg, boolean isNetworkErr);
    }
}
