/*
 * Runs the popular-books screen. It sets up a RecyclerView with swipe-to-refresh, owns the item
 * list it shares with the adapter, and asks the presenter for pages of 20 books. The presenter is
 * built in initP, and mIp is filled only when it calls setPresenter, which must happen before any
 * request. After a load the list ends in one placeholder row (loading, load-more, no-more or
 * reload), which resultPopularBooks and showError inspect or replace. page holds the next page to
 * request and goes back to 1 on refresh or reload.
 */
package com.beltebex.seven.view.tab2.popular

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.seven.R
import com.beltebex.seven.base.CustomRecyclerItemDecoration
import com.beltebex.seven.base.kotlin.BaseFragment
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityNoMore
import com.beltebex.seven.entity.common.EntityReload
import com.beltebex.seven.view.book.BookInfoActivity

class FragmentPopularBookList : BaseFragment(),
    IC.IV,
    SwipeRefreshLayout.OnRefreshListener,
    AdapterPopularBookList.OnPopularListClickListener {

    companion object {
        fun newInstance(): FragmentPopularBookList {
            return FragmentPopularBookList()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_popular
    }

    private lateinit var mIp: IC.IP
    override fun initP() {
        // The new presenter is not stored here. Reading mIp before setPresenter has run throws,
        // because the property is lateinit.
        IP(context, this)
    }

    private lateinit var adapter: AdapterPopularBookList
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Next page to fetch. It grows by one after each successful result.
     */
    private var page = 1
    /**
     * The same instance the adapter reads, so each change here is followed by a notify call.
     */
    private val dataList = ArrayList<Any>()

    override fun initView(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(
            this
        )

        linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList).layoutManager =
            linearLayoutManager

        // 添加 divider
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList).addItemDecoration(
            CustomRecyclerItemDecoration(
                context, resources,
                R.color.color_bg_root_normal, R.dimen.split_line_size,
                LinearLayoutManager.VERTICAL
            )
        )

        adapter = AdapterPopularBookList(dataList, this)
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList)
            .adapter = adapter

        //监听滚动，是否加载更多
        requireView().findViewById<RecyclerView>(R.id.rvPopularBookList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Requests the next page only when no refresh is running and the last visible row
                // is the load-more placeholder. getOrNull covers position -1, which is returned
                // when no row is visible.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing
                        && dataList.getOrNull(linearLayoutManager.findLastVisibleItemPosition()) is EntityLoadMore
                    ) {//更多
                        mIp.getPopularBooks(page, 20)
                    }
                }
            })
    }

    override fun requestServerData() {
        loadBooks()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = show
    }

    /**
     * Only a failure of the initial load, when the list holds just the loading row, is turned into
     * a reload row. Later failures show a toast and keep the rows already loaded.
     */
    override fun showError(errorMessage: String) {
        if (dataList.size == 1 && dataList[0] is EntityLoading) {
            dataList.clear()
            dataList.add(EntityReload())

            adapter.notifyDataSetChanged()
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun resultPopularBooks(bookListEntity: BookListEntity) {
        // Page 1 replaces every row, including the loading placeholder. Later pages first drop the
        // trailing load-more row. For example, 20 books on page 1 give 21 rows ending in
        // load-more, and page becomes 2. Fewer than 20 books end the list with no-more.
        if (1 == page) {
            dataList.clear()
        } else {
            //移除加载更多
            dataList.removeAt(dataList.size - 1)
        }
        dataList.addAll(bookListEntity.list)

        if (bookListEntity.list.size >= 20) {//可能有更多
            dataList.add(EntityLoadMore())
        } else {//处理没有更多的
            dataList.add(EntityNoMore())
        }

        adapter.notifyDataSetChanged()
        page++
    }

    override fun onDestroy() {
        mIp.destroy()
        super.onDestroy()
    }

    /**
     * Pull-to-refresh keeps the current rows visible until page 1 arrives, unlike loadBooks, which
     * shows the loading placeholder first.
     */
    override fun onRefresh() {
        page = 1
        mIp.getPopularBooks(page, 20)
    }

    override fun onReloadClick() {
        loadBooks()
    }

    override fun onBookClick(bookInfo: BookInfo) {
        val intent = Intent(context, BookInfoActivity::class.java)
        // The book id travels under the "book_id" extra.
        intent.putExtra("book_id", bookInfo.id)
        startActivity(intent)
    }

    /**
     * Replaces the list with a single loading row and restarts at page 1. It serves both the first
     * load and reload clicks.
     */
    private fun loadBooks() {
        dataList.clear()
        dataList.add(EntityLoading())
        adapter.notifyDataSetChanged()
        page = 1
        mIp.getPopularBooks(page, 20)
    }
}
