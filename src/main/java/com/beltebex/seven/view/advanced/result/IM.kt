/*
 * Fetches one page of advanced book search results and hands them back through the IC.IMResult
 * callback given at construction. getSearch packs its nine arguments into one
 * EntityRequestAdvancedSearch and sends it through the service with NetworkScheduler.compose(). A
 * ThirdApiResponse subscriber then forwards either the parsed BookListEntity or the ApiErrorModel.
 * Nothing is returned to the caller.
 */
package com.beltebex.seven.view.advanced.result

import android.content.Context
import com.beltebex.seven.entity.advanced_search.EntityRequestAdvancedSearch
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) :
        IC.IM {

    override fun getSearch(name: String,
                           author: String,
                           category_id: String,
                           out_category_id: String,
                           released: String,
                           rate_star: String,
                           completed: String,
                           page: Int,
                           page_size: Int) {
        // A new request is built on each call, so paging depends only on the page and page_size
        // the caller passes.
        ApiClient.getInstance().service
                .advancedSearch(EntityRequestAdvancedSearch(
                        name,
                        author,
                        category_id,
                        out_category_id,
                        released,
                        rate_star,
                        completed,
                        page,
                        page_size
                ))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                    // The whole BookListEntity is passed on unchanged.
                    override fun success(data: BookListEntity) {
                        mResult.resultAdvancedSearch(data)
                    }

                    // statusCode is dropped here, so only the ApiErrorModel reaches the presenter.
                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }
}
