/*
 * Declares the paired view and presenter interfaces for the profile page: the presenter fetches
 * user info and the view receives the result.
 */
package com.beltebex.seven.view.person_page;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.person_page.EntityResponsePersonInfo;

class PersonPageTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void responseUserInfo(EntityResponsePersonInfo entityResponsePersonInfo, String msg, boolean isNeworkError);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getUserInfo(String getUserId);

        /**
         * Called when the view goes away.
         */
        void onDestroy();
    }
}
