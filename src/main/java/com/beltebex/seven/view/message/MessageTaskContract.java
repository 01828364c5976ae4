/*
 * Pairs the message-list presenter, which fetches a page of messages, with the view that receives
 * the result.
 */
package com.beltebex.seven.view.message;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.message.MessageResponseEntity;

class MessageTaskContract {
    interface PresenterInterface extends BasePresenterInterface {

        void getAllMessage(String preId, int pageSize);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {

        /**
         * On success msg is null. On failure result is null, and noNetwork tells a network failure
         * apart from other errors.
         */
        void resultGetAllMessage(MessageResponseEntity result, String msg, boolean noNetwork);
    }
}
