package com.beltebex.seven.view.book;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.book.BookInfoResponseEntity;

/**
 * Book page: the book itself, following it, and its chapters for the read button.
 * Results arrive off the UI thread; noNetwork is true only when there was no connection.
 */
class BookInfoTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface>, BookInfoTaskPresenter.ChaptersView {
        void resultOfGetBookInfo(BookInfoResponseEntity entity, String msg, boolean noNetwork);

        void resultOfFollow(BaseHttpResponseEntity entity, String msg, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getBookInfo(String bookId);

        void follow(String bookId);

        void getChapters(String bookId);

        void onDestroy();
    }
}
