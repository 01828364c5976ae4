/*
 * Posts a JSON request for one page of a user's articles to the "article/user/" endpoint and
 * passes the parsed result to the view. The constructor links the pair and needs a non-null view,
 * because it calls setPresenter on it straight away. The view reference is the only state;
 * onDestroy sets it to null so that later HTTP callbacks do nothing.
 */
package com.beltebex.seven.view.person_page.publish;

import com.beltebex.seven.entity.article.EntityRequestPersonArticleList;
import com.beltebex.seven.entity.article.EntityResponsePersonArticleList;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class PersonPublishTaskPresenter implements PersonPublishTaskContract.PresenterInterface {

    private PersonPublishTaskContract.ViewInterface viewInterface;

    PersonPublishTaskPresenter(PersonPublishTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getArticleList(String uid, int page, int size) {
        // uid, page and size are sent exactly as given; the fragment uses 1-based pages of 20.
        EntityRequestPersonArticleList entityRequestPersonArticleList = new EntityRequestPersonArticleList(uid, page, size);
        String json = new Gson().toJson(entityRequestPersonArticleList);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("article/user/"), json, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // Success passes the parsed entity with no error message; the fragment still
                    // checks its error_code before using the list.
                    viewInterface.resultOfGetArticleList(new Gson().fromJson(response, EntityResponsePersonArticleList.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetArticleList(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    // Only this path sets isNoNet to true; both failure paths pass a null entity.
                    viewInterface.resultOfGetArticleList(null, errorMsg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

}
