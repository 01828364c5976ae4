/*
 * Sits between the fragment and IM: it turns the spinner on, starts the request, and reshapes the
 * response into titled section wrappers for the view. mIv is nullable so that destroy can cut the
 * link while a request is still in flight.
 */
package com.beltebex.seven.view.tab2.directory

import android.content.Context

import com.beltebex.seven.R
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.view.tab2.directory.entity.EntityResponseGenre
import com.beltebex.seven.view.tab2.directory.entity.EntityWrapperAlphabetic
import com.beltebex.seven.view.tab2.directory.entity.EntityWrapperGenre
import com.beltebex.seven.view.tab2.directory.entity.EntityWrapperStatus

class IP(private val context: Context?, private var mIv: IC.IV?)
    : IC.IP, IC.IMResult {

    /**
     * IM needs a context, so none is built when context is null.
     */
    private var mIm: IC.IM? = if (context == null) null else IM(context, this)

    init {
        mIv?.setPresenter(this)
    }

    override fun destroy() {
        mIv?.showWait(false)
        mIv = null
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun getDirectory() {
        mIv?.showWait(true)
        mIm?.getDirectory()
    }

    /**
     * Builds up to three sections in a fixed order (status, alphabetic, genres) and skips any null
     * list. For example, a response with only status_list and list gives [status, genres].
     */
    override fun resultGetDirectory(data: EntityResponseGenre) {
        val list = ArrayList<Any>()

        if (data.status_list != null) {
            val title = EntityWrapperStatus()
            title.title = context?.getString(R.string.directory_status) ?: ""
            title.list = data.status_list
            list.add(title)
        }

        if (data.alphabetic != null) {
            val title = EntityWrapperAlphabetic()
            title.title = context?.getString(R.string.directory_alphabetic) ?: ""
            title.list = data.alphabetic
            list.add(title)
        }

        if (data.list != null) {
            val title = EntityWrapperGenre()
            title.title = context?.getString(R.string.directory_genres) ?: ""
            title.list = data.list
            list.add(title)
        }

        mIv?.resultGetDirectory(list)
        mIv?.showWait(false)
    }
}
