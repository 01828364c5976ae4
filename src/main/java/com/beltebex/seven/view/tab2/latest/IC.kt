/*
 * Groups the contracts for the latest-books screen: the view receives results and a presenter, the
 * presenter and the model each accept a page request with a page size, and IMResult carries a
 * BookListEntity back.
 */
package com.beltebex.seven.view.tab2.latest

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.common.BookListEntity

interface IC {

    interface IV : IBaseV<IP> {

        fun resultLatestBooks(bookListEntity: BookListEntity)
    }

    interface IP : IBaseP {

        fun getLatestBooks(page: Int, pageSize: Int)
    }

    interface IM {

        fun getLatestBooks(page: Int, pageSize: Int)
    }

    interface IMResult : IBaseMResult {

        fun resultLatestBooks(bookListEntity: BookListEntity)
    }
}
