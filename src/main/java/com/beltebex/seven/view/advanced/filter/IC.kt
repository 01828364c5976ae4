/*
 * Groups the contracts for loading search filters. The presenter (IP) asks the model (IM) to fetch
 * the filters, the model reports to an IMResult, and the presenter passes the result on to the
 * view (IV).
 */
package com.beltebex.seven.view.advanced.filter

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.advanced_search.EntityResponseFilters

interface IC {
    interface IP : IBaseP {
        fun getBookSearchFilters(showWaitView: Boolean)
    }

    interface IV : IBaseV<IP> {
        fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters)
    }

    interface IM{
        fun getBookSearchFilters()
    }

    interface IMResult : IBaseMResult {
        fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters)
    }
}
