/*
 * Presenter for the main screen. It acts both as the view's presenter and as the model's result
 * callback. On construction it creates its model with itself as that callback and registers itself
 * on the view. sendFCMToken reads stored values and sends a refresh request only when the
 * conditions hold. Results reach the view only while mIv is non-null, and destroy clears it.
 */
package com.beltebex.seven.view.main

import android.content.Context
import android.os.Build

import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.buy.SendOrderToServiceEntity
import com.beltebex.seven.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences

class IP(
    private val context: Context,
    private var mIv: IC.IV?
) : IC.IP, IC.IMResult{

    private val mIm: IC.IM

    init {
        // Passing this ties IM's responses back to resultOfSendFCMToken and showError below.
        mIm = IM(context, this)
        mIv?.setPresenter(this)
    }

    override fun sendFCMToken() {
        // Both "key_token" and "key_of_firebase_token" must be non-blank. If either is blank,
        // nothing is sent. "key_of_firebase_old_token" is not checked, so it may be blank in the
        // request.
        if(CaiDaoSharedPreferences.get(context).getString("key_token").isNotBlank()
            && CaiDaoSharedPreferences.get(context).getString("key_of_firebase_token").isNotBlank()){
            mIm.sendFCMToken(
                FCMRefreshRequestEntity(
                    CaiDaoSharedPreferences.get(context).getString("key_of_firebase_token"),
                    CaiDaoSharedPreferences.get(context).getString("key_of_firebase_old_token"),
                    Build.MODEL
                )
            )
        }
    }

    override fun updateVipStatus(sendOrderToServiceEntity: SendOrderToServiceEntity) {
        mIm.updateVipStatus(sendOrderToServiceEntity)
    }

    override fun resultOfSendFCMToken(data: BaseHttpResponseEntity) {
        // The response data is not passed on; the view is only told that the call finished.
        mIv?.resultOfSendFCMToken()
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        // Requests still in flight may call back later. Their results are then dropped by the
        // null-safe calls on mIv.
        mIv = null
    }
}
