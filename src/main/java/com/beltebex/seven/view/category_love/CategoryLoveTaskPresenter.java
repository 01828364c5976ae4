/*
 * Sends the sort, page and page size as JSON in a POST to "category/love/" through the shared HTTP
 * helper, then passes the outcome to the view. A successful response is parsed with Gson into a
 * BookListEntity and delivered with no error message and isRetry false. Both failure and
 * no-network deliver a null entity, the message and isRetry true. The view reference is cleared in
 * onDestroy, and every callback checks it first, so a response that arrives after the screen is
 * destroyed is dropped.
 */
package com.beltebex.seven.view.category_love;

import com.beltebex.seven.entity.category_love.CategoryLoveBooksRequestEntity;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CategoryLoveTaskPresenter implements CategoryLoveTaskContract.PresenterInterface {

    private CategoryLoveTaskContract.ViewInterface viewInterface;

    /**
     * Registers itself with the view through setPresenter, so a view obtains its presenter just by
     * constructing one.
     */
    CategoryLoveTaskPresenter(CategoryLoveTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getCategoryLoveBook(String sort, int page, int pageSize) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("category/love/"),
                new Gson().toJson(new CategoryLoveBooksRequestEntity(sort,page,pageSize)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // Null after onDestroy, in which case the response is ignored instead of
                        // updating a destroyed screen.
                        if (viewInterface != null)
                            viewInterface.resultOfCategoryLoveBook(new Gson().fromJson(response, BookListEntity.class),null,false);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (viewInterface != null)
                            viewInterface.resultOfCategoryLoveBook(null, errorMsg, true);
                    }

                    @Override
                    public void noNetwork(String errorMsg) {
                        if (viewInterface != null)
                            viewInterface.resultOfCategoryLoveBook(null, errorMsg, true);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Called from the activity's onDestroy; breaks the link so that pending callbacks no
        // longer reach the view.
        viewInterface = null;
    }
}
