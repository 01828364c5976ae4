/*
 * Requests the directory from the API and forwards either the response or the error to the
 * presenter.
 */
package com.beltebex.seven.view.tab2.directory

import android.content.Context

import com.beltebex.seven.entity.base.BaseHttpRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse
import com.beltebex.seven.view.tab2.directory.entity.EntityResponseGenre

class IM(private val context: Context, private val mResult: IC.IMResult): IC.IM {

    /**
     * Sends an empty BaseHttpRequestEntity and returns nothing; the result comes back only through
     * the callback below.
     */
    override fun getDirectory() {
        ApiClient.getInstance()
            .service
            .getDirectory(BaseHttpRequestEntity())
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<EntityResponseGenre>(context) {
                override fun success(data: EntityResponseGenre) {
                    mResult.resultGetDirectory(data)
                }

                // The status code is dropped; only the error model reaches the presenter, which
                // stops the spinner and shows its message.
                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }
}
