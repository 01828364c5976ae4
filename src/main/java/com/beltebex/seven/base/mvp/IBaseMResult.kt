/*
 * Declares one callback, showError, that receives an ApiErrorModel carrying a status and message.
 */
package com.beltebex.seven.base.mvp

import com.beltebex.seven.network.ApiErrorModel

interface IBaseMResult {
    fun showError(apiErrorModel: ApiErrorModel)
}
