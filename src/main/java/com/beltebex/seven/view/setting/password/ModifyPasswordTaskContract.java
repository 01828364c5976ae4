/*
 * Pairs the view and presenter interfaces for the password screen: the presenter takes the old and
 * new values and drops its view in onDestroy, and the view receives the parsed response, a message
 * and a flag.
 */
package com.beltebex.seven.view.setting.password;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.setting.ModifyPasswordResponseEntity;

class ModifyPasswordTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfModifyPassword(ModifyPasswordResponseEntity modifyPasswordResponseEntity, String msg, boolean errorStatus);
    }
    interface PresenterInterface extends BasePresenterInterface {
        void modifyPassword(String oldPassword,String newPassword);
        void onDestroy();
    }
}
