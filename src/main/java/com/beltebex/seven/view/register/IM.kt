/*
 * Performs the three registration network calls and reports each outcome to an IC.IMResult. Each
 * method wraps its input in a request entity, gets the service from the ApiClient singleton,
 * applies NetworkScheduler.compose() and subscribes with a ThirdApiResponse. That object's success
 * and failure callbacks forward to mResult. The calls do not depend on each other here; the order
 * of email check, username check and register comes from the caller, through the result callbacks.
 */
package com.beltebex.seven.view.register

import android.content.Context

import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.register.RegisterCheckEmailRequestEntity
import com.beltebex.seven.entity.register.RegisterCheckUsernameRequestEntity
import com.beltebex.seven.entity.register.RegisterRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse
import com.beltebex.seven.entity.common.LoginResponseEntity

/**
 * The context is handed to every ThirdApiResponse, and mResult receives every success and every
 * failure.
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {
    override fun checkEmail(email: String) {
        ApiClient.getInstance().getService().checkEmail(RegisterCheckEmailRequestEntity(email))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        // Only the fact of success is passed on, and the response body is ignored.
                        mResult.resultOfCheckEmail()
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        // All three calls send failures to the same showError and drop statusCode,
                        // so the receiver gets only the error model.
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    override fun checkUsername(username: String) {
        ApiClient.getInstance().getService().checkUsername(RegisterCheckUsernameRequestEntity(username))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        // As with the email check, only success is reported, and it triggers the
                        // next step in the caller.
                        mResult.resultOfCheckUsername()
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    override fun doRegister(email: String, user_name: String, password: String, retry_password: String) {
        ApiClient.getInstance().getService().register(RegisterRequestEntity(email, user_name, password, retry_password))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override fun success(data: LoginResponseEntity) {
                        // This is the only call whose response data is passed on: the
                        // LoginResponseEntity, whose info the presenter saves.
                        mResult.resultOfRegister(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }
}
