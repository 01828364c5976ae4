package com.beltebex.seven.view.download;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.content.NewContentResponseEntity;
import com.beltebex.seven.view.book.BookInfoTaskPresenter;

/**
 * Chapter download: the book's chapters, then each chosen chapter's pictures. Results arrive off
 * the UI thread; noNetwork is true only when there was no connection.
 */
class DownloadTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface>, BookInfoTaskPresenter.ChaptersView {
        void resultOfGetChapterContent(String chapterId, NewContentResponseEntity entity, String msg, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getChapters(String bookId);

        void getChapterContent(String chapterId);

        void onDestroy();
    }
}
