/*
 * Declares the popular-books contracts: the view calls IP, IM fetches pages, IMResult receives
 * model outcomes, and IV receives the resulting BookListEntity for display.
 */
package com.beltebex.seven.view.tab2.popular

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.common.BookListEntity

interface IC {

    interface IM {
        fun getPopularBooks(page: Int, pageSize: Int)
    }

    interface IP : IBaseP {
        fun getPopularBooks(page: Int, pageSize: Int)
    }

    interface IV : IBaseV<IP> {
        fun resultPopularBooks(
            bookListEntity: BookListEntity
        )
    }

    interface IMResult : IBaseMResult {
        fun resultPopularBooks(
            bookListEntity: BookListEntity
        )
    }

}
