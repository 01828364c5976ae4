/*
 * Sends a password-reset request as JSON built from the email and forwards each outcome to the
 * view. The constructor registers itself with the view. onDestroy clears the view reference, and
 * every callback checks it, so a response arriving after destruction is dropped.
 */
package com.beltebex.seven.view.find.password;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.forget.ForgetPasswordRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class ForgetPasswordActivityTaskPresenter implements ForgetPasswordActivityTaskContract.PresenterInterface {

    private ForgetPasswordActivityTaskContract.ViewInterface viewInterface;

    ForgetPasswordActivityTaskPresenter(ForgetPasswordActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here means the view's presenter field is already set when construction
        // returns.
        viewInterface.setPresenter(this);
    }

    @Override
    public void findPassword(String email) {
        // Three outcomes map to findPasswordResult: a body parsed as BaseHttpResponseEntity with a
        // null message; a failure message with noNetwork false; or a no-network message with
        // noNetwork true.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("register/forgotten/"), getRequestJson(email), new HttpResponseListener() {
            @Override
            public void onResponse(String responseBody) {
                if (viewInterface != null) {
                    Gson gson = new Gson();
                    viewInterface.findPasswordResult(gson.fromJson(responseBody, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (viewInterface != null) {
                    viewInterface.findPasswordResult(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.findPasswordResult(null, message, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    /**
     * Serializes a ForgetPasswordRequestEntity holding only the email, with Gson naming the JSON
     * keys after the entity's fields.
     */
    private String getRequestJson(String email) {
        ForgetPasswordRequestEntity forgetPasswordRequestEntity = new ForgetPasswordRequestEntity();
        forgetPasswordRequestEntity.setEmail(email);
        Gson gson = new Gson();
        return gson.toJson(forgetPasswordRequestEntity);
    }

}
