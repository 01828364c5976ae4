package com.beltebex.seven.view.login

import android.content.Context

import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.common.LoginResponseEntity
import com.beltebex.seven.entity.login.FacebookLoginRequestEntity
import com.beltebex.seven.entity.login.GoogleLoginRequestEntity
import com.beltebex.seven.entity.login.LoginRequestEntity
import com.beltebex.seven.entity.login.SyncHistoryRequestEntity
import com.beltebex.seven.network.ApiClient
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.network.NetworkScheduler
import com.beltebex.seven.network.ThirdApiResponse
import com.beltebex.seven.utils.DBUtils

/**
 * Login model: the three sign-in calls answer with the session, then the reading history kept on
 * this device while signed out is sent to the new account.
 */
class IM(private val context: Context, private val mResult: IC.IMResult) : IC.IM {

    override fun loginEmail(email: String, password: String) {
        login(ApiClient.getInstance().getService().loginEmail(LoginRequestEntity(email, password)))
    }

    override fun loginFacebook(access_token: String) {
        login(ApiClient.getInstance().getService().loginFacebook(FacebookLoginRequestEntity(access_token)))
    }

    override fun loginGoogle(id_token: String) {
        login(ApiClient.getInstance().getService().loginGoogle(GoogleLoginRequestEntity(id_token)))
    }

    private fun login(request: io.reactivex.Observable<LoginResponseEntity>) {
        request.compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<LoginResponseEntity>(context) {
                    override fun success(data: LoginResponseEntity) {
                        mResult.resultLogin(data)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.showError(apiErrorModel)
                    }
                })
    }

    /**
     * The chapters read while signed out, comma separated. A failed sync does not undo the login:
     * its code is passed on like a success.
     */
    override fun syncHistory() {
        val chapterIds = DBUtils.getInstance().allReadHistory.joinToString(",") { it.chapter_id }
        ApiClient.getInstance().getService().syncHistory(SyncHistoryRequestEntity(chapterIds))
                .compose(NetworkScheduler.compose())
                .subscribe(object : ThirdApiResponse<BaseHttpResponseEntity>(context) {
                    override fun success(data: BaseHttpResponseEntity) {
                        mResult.resultSyncHistory(data.error_code)
                    }

                    override fun failure(statusCode: String, apiErrorModel: ApiErrorModel) {
                        mResult.resultSyncHistory(statusCode)
                    }
                })
    }
}
