/*
 * Pairs the notification-settings view and presenter: the presenter starts fetches and saves, and
 * the view gets each result as a parsed entity or null, a failure message, and a no-network flag.
 */
package com.beltebex.seven.view.setting.notify;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.setting.ModifyNotifyResponseEntity;
import com.beltebex.seven.entity.setting.NotifyResponseEntity;

class NotifyTaskContract {

  interface ViewInterface extends BaseViewInterface<PresenterInterface> {

    void resultOfGetSettings(NotifyResponseEntity responseEntity, String message, boolean
        isNoNetwork);

    void resultOfSave(ModifyNotifyResponseEntity responseEntity, String message, boolean
        isNoNetwork);
  }

  interface PresenterInterface extends BasePresenterInterface {

    void onDestroy();

    void getSettings();

    void save(String key, String value);
  }
}
