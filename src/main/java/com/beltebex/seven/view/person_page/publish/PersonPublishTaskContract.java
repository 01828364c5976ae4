/*
 * Pairs the publish-list presenter and view. The view asks for pages through getArticleList, and
 * the presenter answers through resultOfGetArticleList with either the parsed response or an error
 * message and a no-network flag.
 */
package com.beltebex.seven.view.person_page.publish;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.article.EntityResponsePersonArticleList;

class PersonPublishTaskContract {

    interface PresenterInterface extends BasePresenterInterface {

        void getArticleList(String uid, int page, int size);

        void onDestroy();

    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        void resultOfGetArticleList(EntityResponsePersonArticleList entityResponsePersonArticleList,
                                    String errorMsg, boolean isNoNet);
    }

}
