package com.beltebex.seven.view.search

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.BookListEntity

/**
 * Contract of the book search screen: `book/search/` by keyword, page by page.
 */
interface IC {
    interface IV : IBaseV<IP> {
        fun callbackSearchResult(bookList: List<BookInfo>?)
    }

    interface IP : IBaseP {
        fun doSearch(keyword: String, page: Int, pageSize: Int)
    }

    interface IM {
        fun doSearch(keyword: String, page: Int, pageSize: Int)
    }

    interface IMResult : IBaseMResult {
        fun resultSearch(bookListEntity: BookListEntity)
    }
}
