/*
 * Fetches the advanced search filters from the network and hands the outcome to the result
 * receiver given at construction.
 */
package com.beltebex.seven.view.advanced.filter

import android.content.Context
import com.beltebex.seven.entity.advanced_search.EntityResponseFilters
import com.beltebex.seven.entity.base.BaseHttpRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(
    private val context: Context,
    private val mResult: IC.IMResult
) : IC.IM {

    override fun getBookSearchFilters() {
        val call = ApiClient.getInstance().getService().getAdvancedSearchFilters(BaseHttpRequestEntity())
        // The success and failure callbacks of this subscriber are the only paths by which a
        // result leaves the class.
        call.compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<EntityResponseFilters>(context) {
                override fun success(data: EntityResponseFilters) {
                    mResult.resultOfGetBookSearchFilters(data)
                }

                // The status code is dropped here; only the error model reaches the receiver,
                // through the shared showError callback.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }
}
