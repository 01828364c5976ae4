/*
 * Groups the registration contracts: the view, the presenter it calls, the model, and the callback
 * interface the model reports to. Requests flow from the view to IP and then to IM, and results
 * come back through IMResult to the presenter and then through IV to the view.
 */
package com.beltebex.seven.view.register

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.common.LoginResponseEntity

interface IC {
    interface IV : IBaseV<IP> {
        fun resultOfRegister()
    }

    interface IP : IBaseP {
        fun doRegister(email: String, user_name: String, password: String, retry_password: String)
    }

    interface IMResult : IBaseMResult {
        fun resultOfCheckEmail()

        fun resultOfCheckUsername()

        fun resultOfRegister(data: LoginResponseEntity)
    }

    interface IM {
        fun checkEmail(email: String)

        fun checkUsername(username: String)

        fun doRegister(email: String, user_name: String, password: String, retry_password: String)
    }
}
