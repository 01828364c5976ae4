/*
 * Requests the public config with a freshly built BaseHttpRequestEntity and reports the outcome to
 * the IC.IMResult callback passed in. On success the parsed PublicConfigResponseEntity goes to
 * resultPublic. On failure the status code is dropped and only the ApiErrorModel is forwarded to
 * showError.
 */
package com.beltebex.seven.view.launcher

import android.content.Context
import com.beltebex.seven.entity.base.BaseHttpRequestEntity
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    override fun getPublicConfig() {
        ApiClient.getInstance().service
            .getPublic(BaseHttpRequestEntity())
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<PublicConfigResponseEntity>(context) {
                override fun success(data: PublicConfigResponseEntity) {
                    mResult.resultPublic(data)
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    mResult.showError(apiErrorModel)
                }
            })
    }
}
