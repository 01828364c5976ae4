package com.beltebex.seven.view.book_comment_detail;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.comment_detail.EntityResponseCommentReply;

/**
 * Book comment thread: replies, replying, deleting and liking. Results arrive off the UI thread.
 */
class BookCommentDetailTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void requestReply(String book_id, String cmt_id, int draw, int nll_begin);

        void publishComment(String book_id, String reply_content, String reply_id);

        void deleteCmt(String book_id, String cmt_id);

        void getCmtLikeCreate(String book_id, String cmt_id);

        void getCmtLikeDestroy(String book_id, String cmt_id);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfReply(EntityResponseCommentReply entity, String error, boolean noNetwork);

        void resultOfPublishComment(BaseHttpResponseEntity entity, String error, boolean noNetwork);

        void resultOfDeleteCmt(BaseHttpResponseEntity entity, String error, boolean noNetwork);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity entity, String error, boolean noNetwork);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity entity, String error, boolean noNetwork);
    }
}
