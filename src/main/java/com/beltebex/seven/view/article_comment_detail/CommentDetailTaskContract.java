package com.beltebex.seven.view.article_comment_detail;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.comment_detail.EntityResponseCommentReply;

import java.io.File;

/**
 * Contract between an article comment's detail screen and its presenter. On failure the entity is
 * null and the text says why; the last argument is true only when there was no network.
 */
class CommentDetailTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfReply(EntityResponseCommentReply entityResponseCommentReply, String errorMessage, boolean isNoNetwork);

        void resultOfPublishComment(BaseHttpResponseEntity baseHttpResponseEntity, String errorMessage, boolean isNoNetwork);

        void resultOfDeleteCmt(BaseHttpResponseEntity baseHttpResponseEntity, String errorMessage, boolean isNoNetwork);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorMessage, boolean isNoNetwork);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorMessage, boolean isNoNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void requestReply(String articleId, String replyId, int articlePageIndex, int articlePageSize);

        void publishComment(String articleId, String content, File commentPicture, String replyId);

        void deleteCmt(String articleId, String cmt_id);

        void getCmtLikeCreate(String articleId, String cmt_id);

        void getCmtLikeDestroy(String articleId, String cmt_id);

        void onDestroy();
    }
}
