/*
 * Declares the contracts for the search result screen. IV is the view, which receives its
 * presenter through IBaseV and receives a BookListEntity. IP and IM declare the same getSearch
 * signature (filters, page and page size), and IMResult declares the same result callback as IV.
 */
package com.beltebex.seven.view.advanced.result

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.common.BookListEntity

interface IC {
    interface IV: IBaseV<IP> {
        fun resultAdvancedSearch(bookListEntity: BookListEntity)
    }

    interface IP: IBaseP {
        /**
         * The activity starts page at 1 and passes page_size 20 on every call.
         */
        fun getSearch(
            name: String,
            author: String,
            category_id: String,
            out_category_id: String,
            released: String,
            rate_star: String,
            completed: String,
            page: Int,
            page_size: Int
        )
    }

    interface IM {
        fun getSearch(
            name: String,
            author: String,
            category_id: String,
            out_category_id: String,
            released: String,
            rate_star: String,
            completed: String,
            page: Int,
            page_size: Int
        )
    }

    interface IMResult: IBaseMResult {
        fun resultAdvancedSearch(bookListEntity: BookListEntity)
    }
}
