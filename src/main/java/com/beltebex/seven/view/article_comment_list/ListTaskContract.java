package com.beltebex.seven.view.article_comment_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;

/**
 * Contract between an article's comment list and its presenter. On failure the entity is null and
 * the text says why; the last argument is true only when there was no network.
 */
class ListTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetCommentList(CommentListNoBookEntity commentListNoBookEntity, String errorInfo, boolean isNoNetwork);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNoNetwork);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNoNetwork);

        void resultOfDeleteCmt(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNoNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getCommentList(String article_id, int page_index, int page_size, String order_by, int cmt_sub_num, int like_user_num);

        void getCmtLikeCreate(String article_id, String cmt_id);

        void getCmtLikeDestroy(String article_id, String cmt_id);

        void deleteCmt(String article_id, String cmt_id);

        void onDestroy();
    }
}
