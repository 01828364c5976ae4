/*
 * Posts a password change request and forwards every outcome to the view. The constructor hands
 * itself to the view through setPresenter. modifyPassword builds a JSON body, posts it to
 * "users/update_password/" and maps the three listener callbacks onto resultOfModifyPassword.
 * onDestroy nulls the view, and each callback checks for null, so replies that arrive after that
 * are dropped.
 */
package com.beltebex.seven.view.setting.password;

import com.beltebex.seven.entity.setting.ModifyPasswordRequestEntity;
import com.beltebex.seven.entity.setting.ModifyPasswordResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ModifyPasswordTaskPresenter implements ModifyPasswordTaskContract.PresenterInterface{
    private ModifyPasswordTaskContract.ViewInterface viewInterface;
    ModifyPasswordTaskPresenter(ModifyPasswordTaskContract.ViewInterface viewInterface){
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void modifyPassword(String oldPassword,String newPassword) {
        // A reply is parsed into ModifyPasswordResponseEntity and passed with no message.
        // onFailure passes its message with a false flag, and noNetwork passes its message with a
        // true flag.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("users/update_password/"), getRequestJson(oldPassword, newPassword), new HttpResponseListener() {
            @Override
            public void onResponse(String jsonStr) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyPassword(new Gson().fromJson(jsonStr, ModifyPasswordResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyPassword(null, msg, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfModifyPassword(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private String getRequestJson(String oldPassword,String newPassword) {
        ModifyPasswordRequestEntity entity = new ModifyPasswordRequestEntity();
        // old_pw and user_pw carry the values exactly as received; any hashing is done by the
        // caller.
        entity.setOld_pw(oldPassword);
        entity.setUser_pw(newPassword);
        return new Gson().toJson(entity);
    }
}
