package com.beltebex.seven.view.content;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.content.NewContentResponseEntity;

import java.io.File;

/**
 * The reader: a chapter's pictures and the chapter comment written under them. Results arrive off
 * the UI thread (noNetwork: synchronously on the caller's); canNotConnectNetwork is true only
 * when there was no connection.
 */
class ContentTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetChapterContent(NewContentResponseEntity newContentResponseEntity, String msg, boolean canNotConnectNetwork);

        void resultOfPublishComment(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean canNotConnectNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getChapterContent(String chapterId);

        /** pic may be null. */
        void publishComment(String bookId, String chapterId, String content, File pic);

        void onDestroy();
    }
}
