package com.beltebex.seven.view.chapter_comment_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;

/**
 * Chapter comment list: pages of comments, like/unlike and delete. Results arrive off the UI
 * thread; the flag is true only when there was no connection.
 */
class ListTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetCommentList(CommentListNoBookEntity entity, String errorMsg, boolean networkError);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity responseEntity, String errorMsg, boolean networkError);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity responseEntity, String errorMsg, boolean networkError);

        void resultOfDeleteCmt(BaseHttpResponseEntity responseEntity, String errorMsg, boolean networkError);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getCommentList(String chapter_id, int page, int limit, String order, int sub_num, int user_num);

        void getCmtLikeCreate(String book_id, String chapter_id, String cmt_id);

        void getCmtLikeDestroy(String book_id, String chapter_id, String cmt_id);

        void deleteCmt(String chapter_id, String cmt_id);

        void onDestroy();
    }
}
