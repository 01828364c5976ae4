/*
 * Pairs the forgotten-password view and presenter: the presenter sends findPassword and drops its
 * view on onDestroy, and the view receives findPasswordResult.
 */
package com.beltebex.seven.view.find.password;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

class ForgetPasswordActivityTaskContract {


    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Either the parsed entity or error_message carries the outcome; noNetwork marks the
         * no-connection case.
         */
        void findPasswordResult(BaseHttpResponseEntity baseHttpResponseEntity, String error_message, boolean noNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void findPassword(String email);
        void onDestroy();
    }
}
