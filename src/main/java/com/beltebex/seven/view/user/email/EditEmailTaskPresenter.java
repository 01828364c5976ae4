/*
 * Sends an email change to the server and forwards the result to the view that created the
 * presenter. The constructor registers the presenter with the view. editEmail posts the address as
 * JSON to the update-email endpoint, and each listener outcome is mapped onto a single
 * resultOfEditEmail call. onDestroy clears the view reference, after which the null checks skip
 * every response.
 */
package com.beltebex.seven.view.user.email;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.user.EditEmailRequestEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class EditEmailTaskPresenter implements EditEmailTaskContract.PresenterInterface {
    private EditEmailTaskContract.ViewInterface viewInterface;

    EditEmailTaskPresenter(EditEmailTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // This is how the view gets its presenter, so the view passed in must not be null.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void editEmail(String newEmail) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("users/update_email/"), new Gson().toJson(new EditEmailRequestEntity(newEmail)), new HttpResponseListener() {
            @Override
            public void onResponse(String responseString) {
                if (viewInterface != null) {
                    // The body is parsed with Gson. An empty body yields a null entity, which the
                    // view handles like a failure.
                    viewInterface.resultOfEditEmail(new Gson().fromJson(responseString, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (viewInterface != null) {
                    // A failure passes the error text with noNetwork false, which keeps it apart
                    // from the no-network case below.
                    viewInterface.resultOfEditEmail(null, errorMessage, false);
                }
            }

            @Override
            public void noNetwork(String noNetworkMessage) {
                if (viewInterface != null) {
                    viewInterface.resultOfEditEmail(null, noNetworkMessage, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
