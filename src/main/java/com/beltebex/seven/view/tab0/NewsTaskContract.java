package com.beltebex.seven.view.tab0;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.article.EntityResponseHomeData;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.common.CommentListEntity;

/**
 * Holds the presenter and view contracts for the home tab. Both interfaces are package-private, so
 * only classes in this package implement them.
 */
public class NewsTaskContract {

    /**
     * Each request returns nothing itself. Its outcome arrives later through the matching result
     * method on ViewInterface.
     */
    interface PresenterInterface extends BasePresenterInterface {

        /**
         * 获取主页
         */
        void requestHomeData(int page, int page_size);

        /**
         * 获取热评
         */
        void requestPopularComments(int page, int page_size, int max_size);

        /**
         * 创建评论 点赞
         *
         * @param bookId    书ID
         * @param commentId 评论ID
         */
        void getCmtLikeCreate(String bookId, String commentId);

        /**
         * 删除评论点赞
         *
         * @param bookId    书ID
         * @param commentId 评论ID
         */
        void getCmtLikeDestroy(String bookId, String commentId);

        /**
         * 获取分类下的推荐作品
         *
         * @param category_id 分类id
         */
        void getCategoryLoveBook(String category_id, int page, int page_size);

        /**
         * 解绑布局
         */
        void onDestroy();

    }

    /**
     * On success, data is the parsed body and msg is null. Otherwise data is null and msg carries
     * the failure or no-network text.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * 获取首页信息返回
         * @param data 数据
         * @param msg 提示
         * @param isFail 是否异常
         */
        void resultGetHomeData(EntityResponseHomeData data, String msg, boolean isFail);

        /**
         * 获取热评列表
         * @param data 数据
         * @param msg 提示
         * @param isFail 是否异常
         */
        void resultPopularCommentsList(CommentListEntity data, String msg, boolean isFail);

        /**
         * 创建评论 点赞。
         *
         * @param data   返回的数据
         * @param msg    需要的信息
         * @param isFail 是否失败。
         */
        void resultOfCmtLikeCreate(BaseHttpResponseEntity data, String msg, boolean isFail);

        /**
         * 删除评论 点赞。
         *
         * @param data   返回的数据
         * @param msg    需要的信息
         * @param isFail 是否失败。
         */
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity data, String msg, boolean isFail);

        /**
         * 分类推荐作品返回。
         *
         * @param data   返回的数据
         * @param msg    需要的信息
         * @param isFail 是否失败。
         */
        void resultOfCategoryLoveBook(BookListEntity data, String msg, boolean isFail);

    }
}
