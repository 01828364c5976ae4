/*
 * Presenter that sits between the advanced search view and its model. It builds its own IM with
 * itself as the result callback and registers with the view when constructed. It turns the wait
 * indicator on before each search, and both result paths turn it off before passing data or the
 * error message to the view.
 */
package com.beltebex.seven.view.advanced.result

import android.content.Context
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.network.ApiErrorModel

class IP(context: Context, private var mView: IC.IV?) :
        IC.IP, IC.IMResult {

    private val mModel: IC.IM = IM(context, this)

    init {
        // Runs in init, so the view has this presenter as soon as the constructor returns.
        mView?.setPresenter(this)
    }

    override fun getSearch(name: String,
                           author: String,
                           category_id: String,
                           out_category_id: String,
                           released: String,
                           rate_star: String,
                           completed: String,
                           page: Int,
                           page_size: Int) {
        mView?.showWait(true)
        mModel.getSearch(name,
                author,
                category_id,
                out_category_id,
                released,
                rate_star,
                completed,
                page,
                page_size)
    }

    override fun resultAdvancedSearch(bookListEntity: BookListEntity) {
        mView?.showWait(false)
        mView?.resultAdvancedSearch(bookListEntity)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mView?.showWait(false)
        mView?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        mView?.showWait(false)
        // With mView null, every safe call above does nothing, so a request that finishes late
        // cannot touch a destroyed view.
        mView = null
    }
}
