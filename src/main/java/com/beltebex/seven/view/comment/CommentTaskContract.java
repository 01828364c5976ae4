package com.beltebex.seven.view.comment;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.comment.CommentPublishResponseEntity;

/**
 * Writing a book comment. The result arrives off the UI thread; noNetwork is true only when there
 * was no connection.
 */
class CommentTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfPublishComment(CommentPublishResponseEntity entity, String msg, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void publishComment(String bookId, String language, String content, float stars);

        void onDestroy();
    }
}
