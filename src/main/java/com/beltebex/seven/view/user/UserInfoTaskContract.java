/*
 * Pairs the user-info view and presenter. The presenter runs the picture upload and the
 * user-detail request, and the view receives each outcome as a parsed entity or as a message, plus
 * a flag that marks a missing connection.
 */
package com.beltebex.seven.view.user;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.user.ModifyHeadPortraitResponseEntity;
import com.beltebex.seven.entity.user.UserInfoResponseEntity;

import java.io.File;

/**
 * UserInfo
 */

class UserInfoTaskContract {
    interface ViewInterface extends BaseViewInterface<UserInfoTaskContract.PresenterInterface> {
        void resultOfModifyHeadPortrait(ModifyHeadPortraitResponseEntity modifyHeadPortraitResponseEntity, String msg, boolean isNoNetWork);
        void resultGetUserInfo(UserInfoResponseEntity userInfo, String msg, boolean isNoNetWork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void modifyHeadPortrait(File errorPath);
        void getUserInfo(String user_id);
        void onDestroy();
    }
}
