/*
 * Shows a paged list of the latest books with pull-to-refresh, infinite scrolling and a retry row,
 * acting as the view side of the IC contract. Requests go out through mIp.getLatestBooks with a
 * page number and a size of 20, and answers come back through resultLatestBooks or showError.
 * dataList is shared with the adapter: this class changes it and then calls notifyDataSetChanged,
 * keeping one footer element at the end that is loading, load-more, no-more or reload. page holds
 * the next page to fetch and advances only after a successful result.
 */
package com.beltebex.seven.view.tab2.latest

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.seven.base.CustomRecyclerItemDecoration
import com.beltebex.seven.base.kotlin.BaseFragment
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityNoMore
import com.beltebex.seven.entity.common.EntityReload
import com.beltebex.seven.view.book.BookInfoActivity

class FragmentLatestBookList :
    BaseFragment(),
    IC.IV,
    SwipeRefreshLayout.OnRefreshListener,
    AdapterLatestBookList.OnLatestListClickListener {

    companion object {

        fun newInstance(): FragmentLatestBookList {
            return FragmentLatestBookList()
        }
    }

    private lateinit var adapter: AdapterLatestBookList
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned only through setPresenter; because it is lateinit, any use before that assignment
     * throws.
     */
    private lateinit var mIp: IC.IP
    private val dataList = ArrayList<Any>()
    /**
     * One-based; after a result for page n arrives, it holds n + 1.
     */
    private var page = 1

    override fun getLayout(): Int {
        return com.beltebex.seven.R.layout.fragment_latest
    }

    override fun initP() {
        IP(context, this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SwipeRefreshLayout>(com.beltebex.seven.R.id.swipeRefreshLayout)
            ?.setOnRefreshListener(this)
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.beltebex.seven.R.id.rvLatestBookList).apply {
            layoutManager = linearLayoutManager
        }
        requireView().findViewById<RecyclerView>(com.beltebex.seven.R.id.rvLatestBookList)
            .addItemDecoration(
                CustomRecyclerItemDecoration(
                    context,
                    resources,
                    com.beltebex.seven.R.color.color_bg_root_normal,
                    com.beltebex.seven.R.dimen.split_line_size,
                    1
                )
            )
        adapter = AdapterLatestBookList(dataList, this)
        requireView().findViewById<RecyclerView>(com.beltebex.seven.R.id.rvLatestBookList).adapter =
            adapter
        requireView().findViewById<RecyclerView>(com.beltebex.seven.R.id.rvLatestBookList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val swipeRefreshLayout =
                        requireView().findViewById<SwipeRefreshLayout>(com.beltebex.seven.R.id.swipeRefreshLayout)
                    // No page request is made while the refresh spinner is showing.
                    if (swipeRefreshLayout.isRefreshing) {
                        return
                    }
                    // After any scroll state change, a visible load-more footer triggers a request
                    // for the next page.
                    val lastVisibleIndex = linearLayoutManager.findLastVisibleItemPosition()
                    if (dataList.getOrNull(lastVisibleIndex) is EntityLoadMore) {
                        mIp.getLatestBooks(page, 20)
                    }
                }
            })
    }

    override fun requestServerData() {
        loadData()
    }

    override fun setPresenter(presenter: IC.IP) {
        this.mIp = presenter
    }

    override fun showWait(show: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(com.beltebex.seven.R.id.swipeRefreshLayout)?.isRefreshing =
            show
    }

    override fun showError(errorMessage: String) {
        // A lone loading placeholder means the first load failed, so it is swapped for a reload
        // row. Once content is shown, an error only produces a toast and the rows are kept.
        if (dataList.size == 1 && dataList[0] is EntityLoading) {
            dataList.clear()
            dataList.add(EntityReload())
            adapter.notifyDataSetChanged()
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun resultLatestBooks(bookListEntity: BookListEntity) {
        // Page 1 replaces everything, including the loading placeholder; later pages first remove
        // the last element, which is the load-more footer.
        if (1 == page) {
            dataList.clear()
        } else {
            dataList.removeAt(dataList.size - 1)
        }
        dataList.addAll(bookListEntity.list)
        // A page of 20 or more items suggests more data exists, so a load-more footer is added; a
        // shorter page ends the list with a no-more footer.
        if (bookListEntity.list.size >= 20) {
            dataList.add(EntityLoadMore())
        } else {
            dataList.add(EntityNoMore())
        }
        adapter.notifyDataSetChanged()
        page++
    }

    override fun onDestroy() {
        // The presenter is released before the base class runs its own teardown.
        mIp.destroy()
        super.onDestroy()
    }

    /**
     * The current rows stay visible during a refresh; setting page to 1 makes resultLatestBooks
     * clear them once the response arrives.
     */
    override fun onRefresh() {
        page = 1
        mIp.getLatestBooks(page, 20)
    }

    override fun onReloadClick() {
        loadData()
    }

    override fun onBookClick(bookInfo: BookInfo) {
        val intent = Intent(context, BookInfoActivity::class.java)
        // Only the book id is passed to the detail screen, under the key "book_id".
        intent.putExtra("book_id", bookInfo.id)
        startActivity(intent)
    }

    /**
     * Used for the first load and for the reload row. It shows a single loading placeholder, which
     * showError recognizes, and then requests page 1.
     */
    private fun loadData() {
        dataList.clear()
        dataList.add(EntityLoading())
        adapter.notifyDataSetChanged()
        page = 1
        mIp.getLatestBooks(page, 20)
    }
}
