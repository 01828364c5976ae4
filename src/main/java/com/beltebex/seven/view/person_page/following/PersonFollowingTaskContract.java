/*
 * Pairs the following list view with its presenter: the presenter requests a user's following list
 * by page and unfollows a user, and the view receives each result with an error message and a
 * reload flag.
 */
package com.beltebex.seven.view.person_page.following;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.person_page.EntityResponsePersonFollowing;

public class PersonFollowingTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        /**
         * page starts at 1, and page_size is the number of items asked for per page.
         */
        void getFollowList(String userId, String status, int page, int page_size);

        void onDestroy();

        void unFollow(String user_id);
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetFollowList(EntityResponsePersonFollowing entityResponsePersonFollowing, String errorMessage, boolean isNeedToReload);

        void resultOfUnFollow(BaseHttpResponseEntity responseEntity, String errorMessage, boolean isNeedToReload);
    }
}
