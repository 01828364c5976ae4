package com.beltebex.seven.view.search

import android.content.Context
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.search.SearchRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    override fun doSearch(keyword: String, page: Int, pageSize: Int) {
        ApiClient.getInstance().service
            .bookSearch(SearchRequestEntity(keyword, page, pageSize))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                override fun success(data: BookListEntity) {
                    mResult.resultSearch(data)
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }
}
