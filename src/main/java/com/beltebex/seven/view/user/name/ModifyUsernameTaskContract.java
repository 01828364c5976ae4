/*
 * Declares the contract for the rename screen: the presenter sends the new name and can be
 * detached, and the view gets one callback with the parsed response or a message.
 */
package com.beltebex.seven.view.user.name;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

class ModifyUsernameTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * The entity is null on failure and on the no-network path, and only the no-network path
         * sets noNetwork.
         */
        void resultOfModifyUserName(final BaseHttpResponseEntity baseHttpResponseEntity, final String noNetworkMessage, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void modifyUserName(String newName);
        void onDestroy();
    }
}
