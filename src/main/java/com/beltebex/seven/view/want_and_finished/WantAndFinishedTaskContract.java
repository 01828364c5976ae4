/*
 * Ties the view to its presenter for unfollowing books and for pinning or unpinning one book. Each
 * presenter request has its own result callback on the view. The callback receives either a parsed
 * response or null, an optional message, and a flag the presenter sets only when there is no
 * network.
 */
package com.beltebex.seven.view.want_and_finished;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

class WantAndFinishedTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfUnFollow(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean isNetworkRequest);

        void resultOfSetTop(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean isNetworkRequest);

        void resultOfCancelTop(BaseHttpResponseEntity baseHttpResponseEntity, String message, boolean isNetworkRequest);
    }

    interface PresenterInterface extends BasePresenterInterface {
        /**
         * ids is passed through unchanged as the body's book ids value.
         */
        void unFollow(String ids);

        void setTop(String bookId, String follow);

        void cancelTop(String bookId, String follow);

        /**
         * After this call the presenter no longer reports results to the view.
         */
        void onDestroy();
    }
}
