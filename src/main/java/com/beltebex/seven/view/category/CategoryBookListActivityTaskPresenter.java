/*
 * Turns the screen's requests into JSON POSTs to two server endpoints and hands each outcome back
 * to the view. Responses are parsed with Gson. A failure and a missing network both report a null
 * entity with the message and differ only in isNetworkErr. onDestroy clears the view reference and
 * each callback checks it, so results that arrive after the screen is gone are discarded;
 * callbacks make no thread switch, which the view does itself.
 */
package com.beltebex.seven.view.category;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.category.EntityRequestFilterBook;
import com.beltebex.seven.entity.category.EntityResponseFilter;
import com.beltebex.seven.entity.category.EntityResponseFilterBook;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

public class CategoryBookListActivityTaskPresenter implements CategoryBookListActivityTaskContract.PresenterInterface {
    private CategoryBookListActivityTaskContract.ViewInterface viewInterface;

    CategoryBookListActivityTaskPresenter(CategoryBookListActivityTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        // Because the presenter registers itself with the view here, constructing it is all the
        // view has to do to get it.
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBookFilters() {
        // The filter request body carries only the fields of a new BaseHttpRequestEntity.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("book/filters_new/"), getBookFiltersJson(), new HttpResponseListener() {
            @Override
            public void onResponse(String json) {
                if (viewInterface != null) {
                    // On a response, errorMsg is null and isNetworkErr is false; the view checks
                    // the entity's error code for a server-side failure.
                    viewInterface.resultOfGetBookFilters(new Gson().fromJson(json, EntityResponseFilter.class), null, false);
                }
            }

            @Override
            public void onFailure(String reasonStr) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetBookFilters(null, reasonStr, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                // Reports the same null entity as onFailure, but flagged as a network error.
                if (viewInterface != null) {
                    viewInterface.resultOfGetBookFilters(null, msg, true);
                }
            }
        });
    }

    private String getBookFiltersJson() {
        BaseHttpRequestEntity baseHttpRequestEntity = new BaseHttpRequestEntity();
        Gson gson = new Gson();
        return gson.toJson(baseHttpRequestEntity);
    }

    @Override
    public void getCategoryBooks(String category_id, String category_name, String alphabetic, String year, String status, String sort, int page, int page_size) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("book/category_books/"), getCategoryBooksJson(category_id, category_name, alphabetic, year, status, sort, page, page_size), new HttpResponseListener() {
            @Override
            public void onResponse(String json) {
                if (viewInterface != null) {
                    // A book response is reported the same way as the filter response, with any
                    // server-side failure left to the entity's error code.
                    viewInterface.resultOfGetCategoryBooks(new Gson().fromJson(json, EntityResponseFilterBook.class), null, false);
                }
            }

            @Override
            public void onFailure(String reasonStr) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCategoryBooks(null, reasonStr, false);
                }
            }

            @Override
            public void noNetwork(String msg) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetCategoryBooks(null, msg, true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private String getCategoryBooksJson(String category_id, String category_name, String alphabetic, String year, String status, String sort, int page, int page_size) {
        EntityRequestFilterBook entityHttpRequestGetBookList = new EntityRequestFilterBook();
        entityHttpRequestGetBookList.setCategory_id(category_id);
        entityHttpRequestGetBookList.setCategory_name(category_name);
        entityHttpRequestGetBookList.setAlphabetic(alphabetic);
        entityHttpRequestGetBookList.setYear(year);
        entityHttpRequestGetBookList.setStatus(status);
        entityHttpRequestGetBookList.setSort(sort);
        entityHttpRequestGetBookList.setPage(page);
        entityHttpRequestGetBookList.setPage_size(page_size);
        // Gson leaves null fields out of its output by default, so an unselected filter such as a
        // null year is left out of the body rather than sent as null.
        Gson gson = new Gson();
        return gson.toJson(entityHttpRequestGetBookList);
    }
}
