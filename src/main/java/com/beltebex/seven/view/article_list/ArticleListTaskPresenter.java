/*
 * Turns the view's page requests into JSON POST bodies built with Gson and reports each outcome
 * back to the view given to its constructor. The constructor stores the view and registers itself
 * through setPresenter, so constructing the presenter is all the view needs before requesting.
 * Each request uses one listener: a response is parsed and passed on, while failure and no-network
 * both pass a null entity with the error message and failed=true.
 */
package com.beltebex.seven.view.article_list;

import com.beltebex.seven.entity.article.EntityRequestArticleList;
import com.beltebex.seven.entity.common.ArticleListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

class ArticleListTaskPresenter implements ArticleListTaskContract.PresenterInterface {

    private ArticleListTaskContract.ViewInterface viewInterface;

    ArticleListTaskPresenter(ArticleListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void requestArticleLatest(int page, int size) {
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi("article/latest/"),
                new Gson().toJson(new EntityRequestArticleList(page, size)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The body is deserialized into ArticleListEntity; checking whether the
                        // server reported success is left to the view, which compares the error
                        // code.
                        viewInterface.resultArticleLatestList(new Gson().fromJson(response, ArticleListEntity.class), null, false);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The view gets no entity, only the message and failed=true, and shows its
                        // error state.
                        viewInterface.resultArticleLatestList(null, errorMsg, true);
                    }

                    @Override
                    public void noNetwork(String errorMsg) {
                        // Handled the same way as a failed request, so the view cannot tell the
                        // two apart except by the message.
                        viewInterface.resultArticleLatestList(null, errorMsg, true);
                    }
                }
        );
    }

    @Override
    public void requestArticleHot(int page, int size, int is_new) {
        HttpUtils.getInstance().doPost(
                ServerInterface.getServerApi("article/hot/"),
                new Gson().toJson(new EntityRequestArticleList(page, size, is_new)),
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        viewInterface.resultArticleHotList(new Gson().fromJson(response, ArticleListEntity.class), null, false);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        viewInterface.resultArticleHotList(null, errorMsg, true);
                    }

                    @Override
                    public void noNetwork(String errorMsg) {
                        viewInterface.resultArticleHotList(null, errorMsg, true);
                    }
                }
        );
    }
}
