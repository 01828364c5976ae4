/*
 * Sits between the filter screen and IM. It builds its own model with itself as the result
 * receiver and registers with the view. It then turns each model result into view calls, hiding
 * the wait indicator first.
 */
package com.beltebex.seven.view.advanced.filter

import android.content.Context
import com.beltebex.seven.entity.advanced_search.EntityResponseFilters
import com.beltebex.seven.network.ApiErrorModel

class IP(
    context: Context,
    private var mIv: IC.IV?
) : IC.IP, IC.IMResult {

    private var mIm: IC.IM

    init {
        mIm =
            IM(context, this)
        mIv?.setPresenter(this)
    }

    override fun getBookSearchFilters(showWaitView: Boolean) {
        if (showWaitView)
            mIv?.showWait(true)
        mIm.getBookSearchFilters()
    }

    override fun destroy() {
        // Once the view reference is cleared, late network results become no-ops through the safe
        // calls below.
        mIv = null
    }

    override fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters) {
        mIv?.showWait(false)
        mIv?.resultOfGetBookSearchFilters(entityResponseFilters)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }
}
