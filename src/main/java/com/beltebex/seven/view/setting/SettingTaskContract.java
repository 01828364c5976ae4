/*
 * Pairs the settings view with its presenter: the presenter sends the FCM-token removal and
 * bookshelf-privacy requests, and the view receives each outcome as a parsed response or as an
 * error message plus a no-network flag.
 */
package com.beltebex.seven.view.setting;

import androidx.annotation.Nullable;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

public class SettingTaskContract {

    public interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * responseEntity is set only on a server reply; otherwise errorMsg carries the failure and
         * isNoNetwork tells a lost connection apart.
         */
        void resultOfFCMTokeDestroy(@Nullable BaseHttpResponseEntity responseEntity,
                                    @Nullable String errorMsg,
                                    boolean isNoNetwork);
        void resultOfFollowingPrivacy(@Nullable BaseHttpResponseEntity responseEntity,
                                      @Nullable String errorMsg,
                                      boolean isNoNetwork);
    }


    public interface PresenterInterface extends BasePresenterInterface {
        void FCMTokeDestroy(final String fcmToken);
        void setFollowingPrivacy(final String privacyStatus);
        void onDestroy();
    }
}
