/*
 * Sends the notification-settings requests for the view: getSettings posts a base request to
 * user_setting/info/, and save posts one key and value to user_setting/update/. Gson parses each
 * reply, and the matching view result method receives it, or null plus the failure text when the
 * request fails. After onDestroy clears the view reference, every callback drops its result.
 */
package com.beltebex.seven.view.setting.notify;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.setting.ModifyNotifyRequestEntity;
import com.beltebex.seven.entity.setting.ModifyNotifyResponseEntity;
import com.beltebex.seven.entity.setting.NotifyResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class NotifyTaskPresenter implements NotifyTaskContract.PresenterInterface {

  private NotifyTaskContract.ViewInterface viewInterface;

  NotifyTaskPresenter(NotifyTaskContract.ViewInterface viewInterface) {
    this.viewInterface = viewInterface;
    // Registering itself with the view here is how the activity gets its presenter, so
    // constructing this object is what wires the pair.
    this.viewInterface.setPresenter(this);
  }

  @Override
  public void getSettings() {
    HttpUtils.getInstance().doPost(ServerInterface.getServerApi("user_setting/info/"),
        getSettingsRequestJson(), new HttpResponseListener() {
      @Override
      public void onResponse(String response) {
        // A response passes a null message and a false flag; whether the server accepted the
        // request is left to the entity's error code.
        if(viewInterface!=null){
          viewInterface.resultOfGetSettings(new Gson().fromJson(response,
              NotifyResponseEntity.class), null, false);
        }
      }

      @Override
      public void onFailure(String message) {
        if(viewInterface!=null){
          viewInterface.resultOfGetSettings(null, message, false);
        }
      }

      @Override
      public void noNetwork(String message) {
        // Only noNetwork sets the flag to true, so the view shows the message without looking at
        // an entity.
        if(viewInterface!=null){
          viewInterface.resultOfGetSettings(null, message, true);
        }
      }
    });
  }

  @Override
  public void save(String key, String value) {
    HttpUtils.getInstance().doPost(ServerInterface.getServerApi("user_setting/update/"),
        getRequestJson(key, value), new HttpResponseListener() {
      @Override
      public void onResponse(String response) {
        if(viewInterface!=null){
          viewInterface.resultOfSave(new Gson().fromJson(response,
              ModifyNotifyResponseEntity.class), null, false);
        }
      }

      @Override
      public void onFailure(String message) {
        if(viewInterface!=null){
          viewInterface.resultOfSave(null, message, false);
        }
      }

      @Override
      public void noNetwork(String message) {
        if(viewInterface!=null){
          viewInterface.resultOfSave(null, message, true);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    viewInterface = null;
  }

  private String getSettingsRequestJson(){
    BaseHttpRequestEntity requestEntity = new BaseHttpRequestEntity();
    return new Gson().toJson(requestEntity);
  }

  /**
   * The request body carries the key and value the view passed, such as dnd_open with "1", and the
   * save response's key later selects the cache entry.
   */
  private String getRequestJson(String key,String value) {
    ModifyNotifyRequestEntity requestEntity = new ModifyNotifyRequestEntity();
    requestEntity.setKey(key);
    requestEntity.setValue(value);
    return new Gson().toJson(requestEntity);
  }
}
