/*
 * Sends the two settings requests through HttpUtils and passes the results back to the view.
 * getDirectory posts an empty BaseHttpRequestEntity to category/setting/ and parses the reply into
 * EntityResponseGenre. updateSetting posts the novel flag and the comma-separated genre ids to
 * category/update_setting/ and parses a BaseHttpResponseEntity. Failures and missing network both
 * reach the view as a null entity with the listener's message.
 */
package com.beltebex.seven.view.category_set;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.category_set.EntityRequestCategorySet;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CategorySetTaskPresenter implements CategorySetTaskContract.PresenterInterface {
    private CategorySetTaskContract.ViewInterface viewInterface;

    CategorySetTaskPresenter(CategorySetTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Registering here means a view gets its presenter as soon as it constructs one, with no
        // separate call.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getDirectory() {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("category/setting/"), new Gson().toJson(new BaseHttpRequestEntity()), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                // Callbacks are dropped once onDestroy has cleared the view reference.
                if (viewInterface != null) {
                    // A parsed reply can still report an error, which the view detects from
                    // error_code.
                    viewInterface.resultOfGetDirectory(new Gson().fromJson(response, EntityResponseGenre.class), null, false);
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetDirectory(null, response, true);
                }
            }

            @Override
            public void noNetwork(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetDirectory(null, response, true);
                }
            }
        });
    }

    @Override
    public void updateSetting(int includeNovel, String category_love) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("category/update_setting/"), new Gson().toJson(new EntityRequestCategorySet(includeNovel, category_love)), new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCategorySet(new Gson().fromJson(response, BaseHttpResponseEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCategorySet(null, response, true);
                }
            }

            @Override
            public void noNetwork(String response) {
                if (viewInterface != null) {
                    viewInterface.resultOfCategorySet(null, response, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, responses to requests already sent reach no view.
        this.viewInterface = null;
    }
}
