package com.beltebex.seven.view.person_page.comment;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.person_page.EntityResponsePersonComments;

/**
 * Contract between the person page's comment tab and its presenter.
 */
class PersonCommentTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void requestUserComments(String user_id, int cmt_type, int page);

        void getCmtLikeCreate(String book_id, String cmt_id);

        void getCmtLikeDestroy(String book_id, String cmt_id);

        void onDestroy();
    }

    /**
     * On failure the entity is null and the message says why.
     */
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void responsePersonComments(EntityResponsePersonComments entityResponsePersonComments, String msg, boolean isNoNetwork);

        void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork);

        void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean isNoNetwork);
    }
}
