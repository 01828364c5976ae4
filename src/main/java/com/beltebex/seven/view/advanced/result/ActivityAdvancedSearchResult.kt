/*
 * Shows paged book results for search filters read from the launching bundle, in a RecyclerView
 * whose single list mixes BookInfo rows with status markers (loading, load more, no more, no data,
 * reload). A refresh, a reload tap or scrolling the load-more marker into view asks the presenter
 * in mIp for a page of 20. resultAdvancedSearch and showError then rewrite dataList, and the
 * adapter draws it. The page counter is shared state: requestServerData resets it to 1, each
 * result advances it, and its value decides whether a result replaces the list or extends it.
 */
package com.beltebex.seven.view.advanced.result

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.seven.R
import com.beltebex.seven.base.CustomRecyclerItemDecoration
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.initToolbar
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityNoData
import com.beltebex.seven.entity.common.EntityNoMore
import com.beltebex.seven.entity.common.EntityReload
import com.beltebex.seven.view.book.BookInfoActivity

/**
 * Serves as the view for the IC contract, as the swipe-refresh listener and as the adapter's click
 * callback, so taps and refreshes from the list all end up in this activity.
 */
class ActivityAdvancedSearchResult : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    AdapterAdvancedSearchResult.OnBookClickListener, IC.IV {

    /**
     * These filter values are sent unchanged with every search request, and each one becomes an
     * empty string when the bundle or its key is missing.
     */
    private var name = ""
    private var author = ""
    private var categoryId = ""
    private var outCategoryId = ""
    private var released = ""
    private var rateStar = ""
    private var completed = ""
    /**
     * Number of the next page to request; while it is 1, the next result replaces the list instead
     * of being added to it.
     */
    private var page = 1
    /**
     * The adapter holds this same list object, so a change made here shows only after the adapter
     * is notified.
     */
    private val dataList: ArrayList<Any> = ArrayList()

    private lateinit var adapterAdvancedSearchResult: AdapterAdvancedSearchResult
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned only in setPresenter, and any search call made before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIp: IC.IP

    override fun getDataFromLastView(bundle: Bundle?) {
        name = bundle?.getString("name") ?: ""
        author = bundle?.getString("author") ?: ""
        categoryId = bundle?.getString("categoryId") ?: ""
        outCategoryId = bundle?.getString("outCategoryId") ?: ""
        released = bundle?.getString("released") ?: ""
        rateStar = bundle?.getString("rateStar") ?: ""
        completed = bundle?.getString("completed") ?: ""
    }

    override fun getLayout(): Int {
        return R.layout.activity_advanced_search_result
    }

    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar(
            this,
            findViewById<Toolbar>(R.id.custom_toolbar),
            getString(R.string.ad_search_title),
            true
        )

        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.search_result_list).layoutManager = linearLayoutManager
        // Seeds the list with a loading marker, so the loading view shows until the first result
        // or error clears the list.
        dataList.add(EntityLoading())
        adapterAdvancedSearchResult = AdapterAdvancedSearchResult(dataList, this)
        findViewById<RecyclerView>(R.id.search_result_list).adapter = adapterAdvancedSearchResult
        findViewById<RecyclerView>(R.id.search_result_list).addItemDecoration(
            CustomRecyclerItemDecoration(
                this,
                resources,
                R.color.color_bg_root_normal,
                R.dimen.split_line_size,
                LinearLayoutManager.VERTICAL
            )
        )
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        // Runs on every scroll step, but asks for a page only when no refresh is showing and the
        // last visible row is the load-more marker; getOrNull covers the -1 returned when no row
        // is visible.
        findViewById<RecyclerView>(R.id.search_result_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing
                    && dataList.getOrNull(linearLayoutManager.findLastVisibleItemPosition()) is EntityLoadMore
                ) {
                    // Sends the current page, which resultAdvancedSearch has already moved past
                    // the last loaded page.
                    mIp.getSearch(
                        name,
                        author,
                        categoryId,
                        outCategoryId,
                        released,
                        rateStar,
                        completed,
                        page,
                        20
                    )
                }
            }
        })
    }

    override fun requestServerData() {
        // Resetting makes the next result clear the list: after pages 1 and 2 have loaded, page is
        // 3, and a refresh sets it back to 1.
        page = 1
        mIp.getSearch(
            name,
            author,
            categoryId,
            outCategoryId,
            released,
            rateStar,
            completed,
            page,
            20
        )
    }

    override fun onRefresh() {
        requestServerData()
    }

    override fun onBookClick(bookInfo: BookInfo) {
        val intent = Intent(this, BookInfoActivity::class.java)
        // The detail screen receives the book's id under the book_id key.
        intent.putExtra("book_id", bookInfo.id)
        startActivity(intent)
    }

    override fun onReloadClick() {
        requestServerData()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow closes the screen, and the event still goes on to the
        // superclass.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Calls destroy on the presenter before the superclass teardown runs.
        mIp.destroy()
        super.onDestroy()
    }

    override fun resultAdvancedSearch(bookListEntity: BookListEntity) {
        // Page 1 replaces everything, including the loading or reload marker; a later page removes
        // only the trailing load-more footer.
        if (1 == page) {
            dataList.clear()
        } else {
            // 删除加载更多
            dataList.removeAt(dataList.size - 1)
        }
        dataList.addAll(bookListEntity.list)
        adapterAdvancedSearchResult.notifyDataSetChanged()
        // 下一页加载状态
        if (dataList.size == 0) {
            dataList.add(EntityNoData())
        } else {
            // A full page hints that more exist: 20 books add a load-more footer, 12 add no-more.
            // This 20 has to match the page size passed to getSearch.
            if (bookListEntity.list.size >= 20) {
                dataList.add(EntityLoadMore())
            } else {
                dataList.add(EntityNoMore())
            }
        }
        // Advanced after every result, so the next request asks for the following page.
        page++
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        // The scroll listener reads this spinner state to avoid requesting a page while a load is
        // showing.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = show
    }

    override fun showError(errorMessage: String) {
        // A failed first page swaps the whole list for the reload marker, whose button calls
        // onReloadClick; a later failure keeps the loaded rows and only shows a toast.
        if (page == 1) {
            dataList.clear()
            dataList.add(EntityReload())
            adapterAdvancedSearchResult.notifyDataSetChanged()
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
