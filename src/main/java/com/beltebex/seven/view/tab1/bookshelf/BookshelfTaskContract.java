/*
 * Pairs the bookshelf screen's view with its presenter. Each presenter request has one matching
 * view callback, which gets the parsed response or null, a message, and a network flag that
 * BookshelfTaskPresenter sets for no-network outcomes and for some failures.
 */
package com.beltebex.seven.view.tab1.bookshelf;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.seven.entity.bookshelf.SurpriseEntity;

class BookshelfTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetFollowList(BookshelfResponseEntity bookshelfResponseEntity, String msg, boolean network);

        void resultOfUnFollow(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean network);

        void resultOfSetTop(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean network);

        void resultOfCancelTop(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean network);

        void resultOfSurprise(SurpriseEntity surpriseEntity, String msg, boolean network);
    }

    interface PresenterInterface extends BasePresenterInterface {

        void getFollowList(String check_time);

        void unFollow(String book_ids);

        void setTop(String book_id, String set_top);

        void cancelTop(String book_id, String set_top);

        void getSurprise();

        /**
         * In BookshelfTaskPresenter this clears the view, so results that arrive later are
         * dropped.
         */
        void onDestroy();
    }
}
