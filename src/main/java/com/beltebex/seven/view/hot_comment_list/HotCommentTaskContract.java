/*
 * Pairs the view and presenter interfaces of the popular-comments screen. The view issues requests
 * through PresenterInterface and receives each outcome on the matching ViewInterface result
 * method.
 */
package com.beltebex.seven.view.hot_comment_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentListEntity;

class HotCommentTaskContract {
    /**
     * Each result method receives either a parsed entity with a null error, or a null entity with
     * an error message. isNetError is true only for the no-network case.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * 功能：结果：热门书评列表回调
         */
        void resultPopularCommentsList(CommentListEntity commentListEntity, String errorInfo, boolean isNetError);

        /**
         * 功能：结果：书评点赞
         */
        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNetError);

        /**
         * 功能：结果：取消书评点赞
         */
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNetError);
    }

    /**
     * onDestroy is called when the view goes away, so that later responses are not delivered to
     * it.
     */
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * 功能：请求：热门书评列表
         */
        void requestPopularComments(int page, int pageSize, int orderBy);

        /**
         * 功能：请求：书评点赞
         */
        void getCmtLikeCreate(String book_id, String cmt_id);

        /**
         * 功能：请求：取消书评点赞
         */
        void getCmtLikeDestroy(String book_id, String cmt_id);

        /**
         * 功能：销毁
         */
        void onDestroy();
    }
}
