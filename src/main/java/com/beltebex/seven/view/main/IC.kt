/*
 * Groups the view, presenter, model and model-callback contracts for the main screen. For
 * sendFCMToken, the view calls the presenter, the presenter builds the request for the model, and
 * the model reports back through IMResult. The presenter then forwards that report to the view.
 * updateVipStatus passes from presenter to model with no result path.
 */
package com.beltebex.seven.view.main

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.buy.SendOrderToServiceEntity
import com.beltebex.seven.entity.launcher.FCMRefreshRequestEntity

interface IC {

    interface IV: IBaseV<IP> {

        fun resultOfSendFCMToken()

    }

    interface IP : IBaseP {

        fun sendFCMToken()

        fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity)

    }

    interface IM {

        fun sendFCMToken(requestBody: FCMRefreshRequestEntity)

        fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity)
    }

    /**
     * Implemented by the presenter, which receives model responses through it.
     */
    interface IMResult : IBaseMResult {

        fun resultOfSendFCMToken(data: BaseHttpResponseEntity)

    }
}
