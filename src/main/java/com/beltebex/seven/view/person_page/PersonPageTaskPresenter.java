/*
 * Fetches a user's profile info over HTTP for one view and reports each outcome back to it. The
 * constructor registers the presenter with the view, and getUserInfo posts a JSON request.
 * onDestroy cuts the link to the view, so callbacks that arrive later are dropped.
 */
package com.beltebex.seven.view.person_page;

import com.beltebex.seven.entity.person_page.EntityRequestPersonInfo;
import com.beltebex.seven.entity.person_page.EntityResponsePersonInfo;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonPageTaskPresenter implements PersonPageTaskContract.PresenterInterface {
    private PersonPageTaskContract.ViewInterface viewInterface;

    PersonPageTaskPresenter(PersonPageTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Self-registration, so callers only need to construct the presenter.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getUserInfo(String uesrId) {
        EntityRequestPersonInfo requestPersonInfo = new EntityRequestPersonInfo(uesrId);
        // The request body is the Gson serialization of a request entity built from only the user
        // id.
        String json = new Gson().toJson(requestPersonInfo);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("users/show/"), json, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // The view can be null once onDestroy has run while a request was pending.
                if (null != viewInterface) {
                    EntityResponsePersonInfo entityResponsePersonInfo = new Gson().fromJson(response, EntityResponsePersonInfo.class);
                    viewInterface.responseUserInfo(entityResponsePersonInfo, null, false);
                }
            }

            @Override
            public void onFailure(String exception) {
                if (null != viewInterface) {
                    // Errors pass a null entity together with the message; only noNetwork sets the
                    // network flag to true.
                    viewInterface.responseUserInfo(null, exception, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (null != viewInterface) {
                    viewInterface.responseUserInfo(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        this.viewInterface = null;
    }
}
