package com.beltebex.seven.view.chapter_comment_detail;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.comment_detail.EntityResponseCommentReply;

import java.io.File;

/**
 * Chapter comment thread: replies, replying (with a picture), deleting and liking. Results arrive
 * off the UI thread.
 */
class CommentDetailTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        /** One page (sub_page, from 1) of the replies to comment cmt_id. */
        void requestReply(String book_id, String chapter_id, int cmt_id, int sub_page);

        void publishComment(String book_id, String chapter_id, String content_cmt, File cmt_pic_file, String reply_cmt_id);

        void deleteCmt(String chapter_id, String cmt_id);

        void getCmtLikeCreate(String book_id, String chapter_id, String cmt_id);

        void getCmtLikeDestroy(String book_id, String chapter_id, String cmt_id);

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
