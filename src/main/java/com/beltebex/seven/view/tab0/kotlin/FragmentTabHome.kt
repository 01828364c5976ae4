/*
 * Hosts the home tab and shows the home data in a list. initView seeds the list with a single
 * loading row, requestServerData asks the presenter for home data, and resultGetHomeData replaces
 * the list contents with one banner entry built from the response's activity items. One data list
 * and one adapter serve whichever of the phone or tablet RecyclerView the inflated layout
 * contains. The presenter arrives through setPresenter, which must run before requestServerData or
 * onDestroy because ip is lateinit.
 */
package com.beltebex.seven.view.tab0.kotlin

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseFragment
import com.beltebex.seven.entity.article.EntityResponseHomeData
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.CommentListEntity
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.home.EntityHomeBanner

class FragmentTabHome : BaseFragment(), IC.IV {
    companion object {
        fun newInstance(): FragmentTabHome {
            return FragmentTabHome()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_home

    override fun initP() {
        IP(context, this)
    }

    private var isPhone = true
    private lateinit var adapterTabHome: AdapterTabHome
    private val data = ArrayList<Any>()
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun initView(view: View, savedInstanceState: Bundle?) {
        isPhone = this.view!!.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayoutPhone) != null

        // With this placeholder the adapter reports one item of type 1, so the loading row shows
        // until data replaces it.
        data.add(EntityLoading())
        adapterTabHome = AdapterTabHome(data)
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The lookups are null-safe, so if the layout lacks one of the two ids, that pair of calls
        // is skipped.
        this.view!!.findViewById<RecyclerView?>(R.id.rvHomePhone)
                ?.setLayoutManager(linearLayoutManager)
        this.view!!.findViewById<RecyclerView?>(R.id.rvHomePhone)
                ?.setAdapter(adapterTabHome)
        this.view!!.findViewById<RecyclerView?>(R.id.rvHomeTablet)
                ?.setLayoutManager(linearLayoutManager)
        this.view!!.findViewById<RecyclerView?>(R.id.rvHomeTablet)
                ?.setAdapter(adapterTabHome)
    }

    override fun requestServerData() {
        // Requests home data with 8 as article_num and 20 as cmt_num.
        ip.requestHomeData(8, 20)
    }

    override fun onDestroy() {
        ip.destroy()
        super.onDestroy()
    }

    override fun setPresenter(presenter: IC.IP) {
        ip = presenter
    }

    private lateinit var ip: IC.IP
    override fun showWait(show: Boolean) {
        // Both refresh layouts are set; whichever one is absent is skipped by the safe call.
        view!!.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayoutPhone)?.isRefreshing = show
        view!!.findViewById<SwipeRefreshLayout?>(R.id.swipeRefreshLayoutTablet)?.isRefreshing = show
    }

    override fun showError(errorMessage: String) {

    }

    override fun resultGetHomeData(homeData: EntityResponseHomeData) {
        // Clearing first drops the loading placeholder, so the list [EntityLoading] becomes
        // [EntityHomeBanner] and position 0 switches from type 1 to type 5. The banner receives
        // its own ArrayList holding the entries of homeData.activity. notifyDataSetChanged is
        // needed because the adapter reads this same list.
        data.clear()
        data.add(EntityHomeBanner(ArrayList<Any>().apply { addAll(homeData.activity) }))
        adapterTabHome.notifyDataSetChanged()
    }

    override fun resultPopularCommentsList(commentData: CommentListEntity) {

    }

    override fun resultOfCmtLikeCreate(resultCmtCreate: BaseHttpResponseEntity) {

    }

    override fun resultOfCmtLikeDestroy(resultCmtCreate: BaseHttpResponseEntity) {

    }

    override fun resultOfCategoryLoveBook(resultBooks: BookListEntity) {

    }
}
