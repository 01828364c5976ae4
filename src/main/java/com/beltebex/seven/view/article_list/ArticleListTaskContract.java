/*
 * Pairs the article-list screen with its presenter. The view requests latest or hot pages by page
 * number and size, and receives each result either as a parsed entity or, on failure, as null with
 * an error message and failed set to true.
 */
package com.beltebex.seven.view.article_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.common.ArticleListEntity;

class ArticleListTaskContract {

    interface ViewInterface extends BaseViewInterface<ArticleListTaskContract.PresenterInterface> {
        void resultArticleLatestList(ArticleListEntity articleList, String errorMessage, boolean failed);

        void resultArticleHotList(ArticleListEntity articleList, String errorMessage, boolean failed);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void requestArticleLatest(int page, int size);

        void requestArticleHot(int page, int size, int is_new);
    }

}
