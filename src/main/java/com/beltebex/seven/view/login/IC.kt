/*
 * Sets out the login contract: the view's callbacks, the presenter's login entry points, the
 * model's calls including syncHistory, and the result callbacks the model uses.
 */
package com.beltebex.seven.view.login

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.common.LoginResponseEntity

interface IC {

    interface IV: IBaseV<IP> {

        fun resultOfSyncHistory()

        fun modifyUserName()

    }

    interface IP: IBaseP {

        fun loginEmail(email: String, password: String)

        /**
         * The presenter takes a nullable token here, but IM.loginFacebook and loginGoogle need a
         * non-null one, so null must be dealt with before forwarding.
         */
        fun loginFacebook(access_token: String?)

        fun loginGoogle(id_token: String?)

    }

    interface IM {

        fun loginEmail(email: String, password: String)

        fun loginFacebook(access_token: String)

        fun loginGoogle(id_token: String)

        fun syncHistory()

    }

    interface IMResult: IBaseMResult {

        fun resultLogin(loginResponseEntity: LoginResponseEntity)

        fun resultSyncHistory(login_error_code: String)

    }
}
