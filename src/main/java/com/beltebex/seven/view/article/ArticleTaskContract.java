/*
 * Defines the two-way link between the article screen and its presenter. The view receives one
 * callback per request type, and the presenter offers one request method per server call plus
 * onDestroy to detach the view. Each view callback gets the parsed entity or null, an error
 * message, and a hasFailure flag.
 */
package com.beltebex.seven.view.article;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.article.EntityResponseArticleInfo;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.ArticleListEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;

class ArticleTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void responseArticleInfo(EntityResponseArticleInfo entityResponseArticleInfo, String msg, boolean hasFailure);
        void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String msg, boolean hasFailure);
        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean hasFailure);
        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean hasFailure);
        void resultArticleLatestList(ArticleListEntity articleListEntity, String msg, boolean hasFailure);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void requestArticleInfo(String articleId);
        /**
         * sub_size and user_size are sent together with page and page_size; the activity passes 3
         * and 4.
         */
        void requestCommentList(String articleId, String sort, int page, int page_size, int sub_size, int user_size);
        void getCmtLikeCreate(String articleId, String cmtId);
        void getCmtLikeDestroy(String articleId, String cmtId);
        void onDestroy();
        void requestMoreArticle(int num);
    }
}
