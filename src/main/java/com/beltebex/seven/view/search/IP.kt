package com.beltebex.seven.view.search

import android.content.Context
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.network.ApiErrorModel

class IP(context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    private val mIm: IC.IM = IM(context, this)

    init {
        mIv?.setPresenter(this)
    }

    override fun doSearch(keyword: String, page: Int, pageSize: Int) {
        mIv?.showWait(true)
        mIm.doSearch(keyword, page, pageSize)
    }

    override fun resultSearch(bookListEntity: BookListEntity) {
        mIv?.showWait(false)
        mIv?.callbackSearchResult(bookListEntity.list)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        mIv = null
    }
}
