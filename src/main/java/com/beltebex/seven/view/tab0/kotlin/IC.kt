/*
 * Declares the contract for the home tab's layers. IM and IP carry the same five request methods,
 * and IMResult and IV carry the same five result callbacks. A request passes from the view to IP
 * and on to IM, which reports back through IMResult. Because the signatures match, each call can
 * be forwarded without reshaping its arguments.
 */
package com.beltebex.seven.view.tab0.kotlin

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.entity.article.EntityResponseHomeData
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.CommentListEntity

interface IC {
    interface IM {
        fun requestHomeData(article_num: Int, cmt_num: Int)
        fun requestPopularComments(page: Int, pageSize: Int, type: Int)
        fun getCmtLikeCreate(book_id: String, cmt_id: String)
        fun getCmtLikeDestroy(book_id: String, cmt_id: String)
        fun getCategoryLoveBook(sort: String, page: Int, page_size: Int)
    }

    interface IP : IBaseP {
        fun requestHomeData(article_num: Int, cmt_num: Int)
        fun requestPopularComments(page: Int, pageSize: Int, type: Int)
        fun getCmtLikeCreate(book_id: String, cmt_id: String)
        fun getCmtLikeDestroy(book_id: String, cmt_id: String)
        fun getCategoryLoveBook(sort: String, page: Int, page_size: Int)
    }

    /**
     * No failure callback is declared here; IM reports failures through showError, which comes
     * from IBaseMResult.
     */
    interface IMResult : IBaseMResult {
        fun resultGetHomeData(homeData: EntityResponseHomeData)
        fun resultPopularCommentsList(commentData: CommentListEntity)
        fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity)
        fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity)
        fun resultOfCategoryLoveBook(resultBooks: BookListEntity)
    }

    /**
     * The fragment's setPresenter override takes IC.IP, which matches this type argument.
     */
    interface IV : IBaseV<IP> {
        fun resultGetHomeData(homeData: EntityResponseHomeData)
        fun resultPopularCommentsList(commentData: CommentListEntity)
        fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity)
        fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity)
        fun resultOfCategoryLoveBook(resultBooks: BookListEntity)
    }
}
