/*
 * Fetches one page of a user's uploaded books and reports the outcome to the view. getOgManga
 * turns uid, page and size into JSON with Gson, posts it to the "book/user_books/" endpoint, and
 * answers through resultOfGetOgManga. The constructor registers this presenter with the view
 * through setPresenter, so the view holds it as soon as it is built. Every callback checks the
 * view reference first, and onDestroy clears it, so results that arrive after teardown are
 * dropped.
 */
package com.beltebex.seven.view.person_page.manga;

import com.beltebex.seven.entity.person_page.EntityRequestPersonUploadList;
import com.beltebex.seven.entity.person_page.EntityResponsePersonUploadBookListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class OgMangaTaskPresenter implements OgMangaTaskContract.PresenterInterface {

    private OgMangaTaskContract.ViewInterface viewInterface;

    OgMangaTaskPresenter(OgMangaTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getOgManga(String uid, int page, int size) {
        EntityRequestPersonUploadList entityRequestOgBookList = new EntityRequestPersonUploadList(uid, page, size);
        String json = new Gson().toJson(entityRequestOgBookList);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("book/user_books/"), json, new HttpResponseListener() {
            @Override
            public void onResponse(String response) {
                if (viewInterface != null) {
                    // On success the body is parsed into the response entity, with a null error
                    // message and isNoNet false.
                    viewInterface.resultOfGetOgManga(new Gson().fromJson(response, EntityResponsePersonUploadBookListEntity.class), null, false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetOgManga(null, errorMsg, false);
                }
            }

            @Override
            public void noNetwork(String errorMsg) {
                if (viewInterface != null) {
                    // Only this path sets isNoNet to true, which lets the view tell a missing
                    // connection apart from a server failure.
                    viewInterface.resultOfGetOgManga(null, errorMsg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
