/*
 * Model for the main screen. It issues two requests on ApiClient's service, and each request goes
 * through the shared NetworkScheduler transformer before it is subscribed. Responses from
 * sendFCMToken go back through mResult: success reaches resultOfSendFCMToken and failure reaches
 * showError. updateVipStatus subscribes with empty handlers, so the caller never hears its
 * outcome.
 */
package com.beltebex.seven.view.main

import android.content.Context

import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.buy.SendOrderToServiceEntity
import com.beltebex.seven.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse

class IM(
    private val context: Context,
    private val mResult: IC.IMResult
) : IC.IM {

    override fun sendFCMToken(requestBody: FCMRefreshRequestEntity) {
        ApiClient.getInstance().getService().refreshFCMToken(requestBody)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun success(data: BaseHttpResponseEntity) {
                    // The whole response entity is handed on without any check of its contents.
                    mResult.resultOfSendFCMToken(data)
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                    // Only the error model is forwarded, and statusCode is dropped.
                    mResult.showError(apiErrorModel)
                }
            })
    }

    override fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity) {
        // The outcome of this request is ignored
        ApiClient.getInstance().getService().updateVipStatus(sendOrderToServiceEntity)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                override fun success(data: BaseHttpResponseEntity) {
                }

                override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                }
            })
    }


}
