/*
 * Posts a new user name to the server and reports the outcome to the view. Construction registers
 * the presenter with the view through setPresenter. modifyUserName builds the JSON body with
 * getModifyUserNameJson, posts it to the update-name endpoint and maps each of the three listener
 * outcomes onto resultOfModifyUserName. onDestroy clears the view, so the null checks skip any
 * later callback.
 */
package com.beltebex.seven.view.user.name;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.user.ModifyUserNameRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ModifyUserNameTaskPresenter implements ModifyUsernameTaskContract.PresenterInterface {
    private ModifyUsernameTaskContract.ViewInterface viewInterface;

    ModifyUserNameTaskPresenter(ModifyUsernameTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    /**
     * 修改用户昵称
     * @param newName   用户新昵称
     */
    @Override
    public void modifyUserName(String newName) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("users/update_name/"), getModifyUserNameJson(newName), new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null) {
                    // A parsed body goes to the view with no message and noNetwork false, and the
                    // view then decides by error_code.
                    viewInterface.resultOfModifyUserName(new Gson().fromJson(responseString, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    // A failure sends a null entity plus the error text, which the view shows as a
                    // toast.
                    viewInterface.resultOfModifyUserName(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String noNetworkMessage) {
                if (viewInterface != null) {
                    // The only path that sets noNetwork to true.
                    viewInterface.resultOfModifyUserName(null, noNetworkMessage, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Wraps the name in a ModifyUserNameRequestEntity through setUser_name and serializes it with
     * Gson, so the JSON field names follow that entity's fields.
     */
    private String getModifyUserNameJson(String newName) {
        ModifyUserNameRequestEntity modifyUserNameRequestEntity = new ModifyUserNameRequestEntity();
        modifyUserNameRequestEntity.setUser_name(newName);
        return new Gson().toJson(modifyUserNameRequestEntity);
    }
}
