/*
 * Defines the contract between the comment list view and its presenter: the presenter side takes
 * requests for a list page, a delete, a like, an unlike and teardown, and the view side gets one
 * callback per request with the response entity, an error text and a no-network flag.
 */
package com.beltebex.seven.view.book.comments;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;

public class CommentListTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * page starts at 1 and page_size is the number of comments requested; the view treats a
         * full page as a sign that more exist.
         */
        void getCommentList(String book_id, int page, int page_size, String sort, int sub_num, int user_num);

        void deleteCmt(String book_id, String cmt_id);

        void getCmtLikeCreate(String book_id, String cmt_id);

        void getCmtLikeDestroy(String book_id, String cmt_id);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String errorText, boolean noNetwork);

        void resultOfDeleteCmt(BaseHttpResponseEntity deleteCmtEntity, String errorText, boolean noNetwork);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity cmtLikeCreateEntity, String errorText, boolean noNetwork);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity cmtLikeDestroyEntity, String errorText, boolean noNetwork);
    }
}
