/*
 * Relays requests from mIv to an IM object and routes each reply back to mIv. Request methods that
 * load data turn on the wait indicator before forwarding, and their result callbacks and showError
 * turn it off before passing the data on. Both ends are nullable, so when either is absent the
 * call is skipped silently.
 */
package com.beltebex.seven.view.tab0.kotlin

import android.content.Context

import com.beltebex.seven.entity.article.EntityResponseHomeData
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.CommentListEntity
import com.beltebex.seven.network.ApiErrorModel

class IP(context: Context?, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    /**
     * Built only when a context is given; with a null context every request below is dropped. This
     * instance is passed in so replies arrive at the IC.IMResult overrides.
     */
    private var mIm: IC.IM? = if (context == null) null else IM(context, this)

    init {
        // Registers this object with mIv as soon as it is built, so mIv can call the request
        // methods.
        mIv?.setPresenter(this)
    }

    override fun requestHomeData(article_num: Int, cmt_num: Int) {
        mIv?.showWait(true)
        mIm?.requestHomeData(article_num, cmt_num)
    }

    override fun requestPopularComments(page: Int, pageSize: Int, type: Int) {
        mIv?.showWait(true)
        mIm?.requestPopularComments(page, pageSize, type)
    }

    override fun getCmtLikeCreate(book_id: String, cmt_id: String) {
        // Like toggles show no wait indicator, and their results don't hide one.
        mIm?.getCmtLikeCreate(book_id, cmt_id)
    }

    override fun getCmtLikeDestroy(book_id: String, cmt_id: String) {
        mIm?.getCmtLikeDestroy(book_id, cmt_id)
    }

    override fun getCategoryLoveBook(sort: String, page: Int, page_size: Int) {
        mIv?.showWait(true)
        mIm?.getCategoryLoveBook(sort, page, page_size)
    }

    override fun destroy() {
        // Only mIv is cleared and mIm is kept, so replies that arrive afterwards are dropped by
        // the null-safe calls instead of reaching the old mIv.
        mIv = null
    }

    /**
     * Model数据的接收分发
     */
    override fun resultGetHomeData(homeData: EntityResponseHomeData) {
        mIv?.showWait(false)
        mIv?.resultGetHomeData(homeData)
    }

    /**
     * 神评返回
     */
    override fun resultPopularCommentsList(commentData: CommentListEntity) {
        mIv?.showWait(false)
        mIv?.resultPopularCommentsList(commentData)
    }

    override fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity) {
        mIv?.resultOfCmtLikeCreate(resultCmtCreate)
    }

    override fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity) {
        mIv?.resultOfCmtLikeDestroy(resultCmtCreate)
    }

    override fun resultOfCategoryLoveBook(resultBooks: BookListEntity) {
        mIv?.showWait(false)
        mIv?.resultOfCategoryLoveBook(resultBooks)
    }
    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        // Only the message text of the error model is passed on.
        mIv?.showError(apiErrorModel.message)
    }
}
