/*
 * Declares the two sides of the edit-email screen: the presenter sends the new address, and the
 * view gets the parsed response or a failure message through one callback.
 */
package com.beltebex.seven.view.user.email;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

class EditEmailTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * The entity is null on failure. noNetwork is true only when the presenter's no-network
         * path fired.
         */
        void resultOfEditEmail(final BaseHttpResponseEntity baseHttpResponseEntity, final String noNetworkMessage, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void editEmail(final String newEmail);
        void onDestroy();
    }
}
