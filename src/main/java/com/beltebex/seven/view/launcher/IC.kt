/*
 * Groups the launcher's view, presenter, model and callback contracts. The model reports a
 * PublicConfigResponseEntity through IMResult, while the view's resultPublic takes no data.
 */
package com.beltebex.seven.view.launcher

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity

interface IC {
    interface IV : IBaseV<IP> {
        fun resultPublic()
    }

    interface IP : IBaseP {
        fun getPublicConfig()
    }

    interface IM {
        fun getPublicConfig()
    }

    interface IMResult : IBaseMResult {
        fun resultPublic(data: PublicConfigResponseEntity)
    }
}
