package com.beltebex.seven.view.tab2.latest

import android.content.Context

import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.newest.NewestRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(
    private val context: Context,
    private val mResult: IC.IMResult
) : IC.IM {
    /**
     * The result arrives asynchronously through mResult. Any failure goes to showError with the
     * error model only, and statusCode is not passed on.
     */
    override fun getLatestBooks(page: Int, pageSize: Int) {
        ApiClient.getInstance().service
            .getLatestBooks(NewestRequestEntity(page, pageSize))
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BookListEntity>(context) {
                override fun success(data: BookListEntity) {
                    mResult.resultLatestBooks(data)
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }

}
