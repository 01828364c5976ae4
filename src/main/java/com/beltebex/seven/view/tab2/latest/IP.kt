package com.beltebex.seven.view.tab2.latest

import android.content.Context

import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.network.ApiErrorModel

class IP(val context: Context?, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    /**
     * Without a context no model is built, so getLatestBooks then only shows the wait indicator.
     */
    private var mIm: IC.IM? = if (context == null) null else IM(context, this)

    init {
        mIv?.setPresenter(this)
    }

    override fun destroy() {
        mIv?.showWait(false)
        // Once the view is cleared, results and errors arriving later are dropped.
        mIv = null
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun getLatestBooks(page: Int, pageSize: Int) {
        mIv?.showWait(true)
        mIm?.getLatestBooks(page, pageSize)
    }

    override fun resultLatestBooks(bookListEntity: BookListEntity) {
        mIv?.showWait(false)
        mIv?.resultLatestBooks(bookListEntity)
    }
}
