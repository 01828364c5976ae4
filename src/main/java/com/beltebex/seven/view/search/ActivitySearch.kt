/*
 * Runs a search screen that shows saved search history while the text box is blank and paged book
 * results once text is entered. Typing, pull-to-refresh and scrolling onto the load-more footer
 * all go through doSearch, which sets page and isRefresh before calling mIp. callbackSearchResult
 * later reads isRefresh to decide whether to rebuild or extend dataList. dataList is one mixed
 * list of history entries, books, footer markers and at most one native ad item, shown by
 * AdapterSearch after each notifyDataSetChanged.
 */
package com.beltebex.seven.view.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltebex.seven.R
import com.beltebex.seven.ad.AdUtil
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.setClicker
import com.beltebex.seven.entity.ad.EntityNativeAd
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityNoData
import com.beltebex.seven.entity.common.EntityNoMore
import com.beltebex.seven.entity.search.SearchHistoryEntity
import com.beltebex.seven.utils.DBUtils
import com.beltebex.seven.utils.ToastUtils
import com.beltebex.seven.view.advanced.filter.ActivityAdvancedSearchFilter
import com.beltebex.seven.view.book.BookInfoActivity

class ActivitySearch: BaseActivity(), IC.IV, View.OnClickListener, AdapterSearch.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Lateinit and assigned only in setPresenter, so any doSearch call before that throws.
     */
    private lateinit var mIp: IC.IP
    private var linearLayoutManager = LinearLayoutManager(this@ActivitySearch)
    private val dataList = ArrayList<Any>()
    private lateinit var adapterSearch: AdapterSearch
    private var alertDialog: AlertDialog? = null
    private val adUtil: AdUtil = AdUtil()
    private var entityNativeAd: EntityNativeAd? = null
    /**
     * Next page number to request: doSearch resets it to 1 on a refresh and increments it after
     * every request.
     */
    private var page = 1
    /**
     * Copied from the latest doSearch call and read by callbackSearchResult to choose between
     * replacing and appending results.
     */
    private var isRefresh = true
    /**
     * Set while a next-page request is pending so further scroll events do not send duplicate
     * requests; either callback clears it.
     */
    private var isLoadingMore = false
    /**
     * Index where the ad is placed when the list holds more than this many items.
     */
    private val nativeAdPosition = 2

    override fun getLayout(): Int = R.layout.activity_search

    override fun getDataFromLastView(bundle: Bundle?) {}

    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setClicker(this, findViewById(R.id.home), findViewById(R.id.advanced_search))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.search_list).layoutManager = linearLayoutManager
        adapterSearch = AdapterSearch(dataList, this)
        findViewById<RecyclerView>(R.id.search_list).adapter = adapterSearch
        findViewById<RecyclerView>(R.id.search_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
                // The bounds checks cover an empty list, where the last visible position is -1, so
                // a request is sent only when the footer row is actually on screen.
                if(!isLoadingMore && lastVisiblePosition >= 0 && lastVisiblePosition < dataList.size && dataList[lastVisiblePosition] is EntityLoadMore){
                    doSearch(findViewById<EditText>(R.id.search_edit_text).text.toString(), false)
                }
            }
        })
        findViewById<EditText>(R.id.search_edit_text).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each non-blank keystroke starts a fresh search from page 1, and clearing the box
            // switches back to history.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply { if(isBlank()) loadHistory()
                else doSearch(toString(), true) }
            }
        })
        loadHistory()
        loadNativeAd()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = show
    }

    override fun showError(errorMessage: String) {
        isLoadingMore = false
        ToastUtils.getInstance().showLongMessage(errorMessage)
    }

    override fun callbackSearchResult(bookList: List<BookInfo>?) {
        isLoadingMore = false
        if(isRefresh){
            dataList.clear()
            if(!bookList.isNullOrEmpty()){
                dataList.addAll(bookList)
                // The threshold matches the page size of 20 used in doSearch: 20 books get a
                // load-more footer, while 7 books get the no-more footer.
                if(dataList.size >=20) dataList.add(EntityLoadMore())
                else dataList.add(EntityNoMore())
            } else {
                dataList.add(EntityNoData())
            }
            // The ad is only re-added on a refresh, because clear() removed it, whereas appended
            // pages keep it.
            insertNativeAd()
        } else {
            // Assumes the last item is the footer whose appearance on screen triggered this
            // request.
            dataList.removeAt(dataList.size-1) // 移除EntityLoadMore
            if(!bookList.isNullOrEmpty()){
                dataList.addAll(bookList)
                if(dataList.size >=20) dataList.add(EntityLoadMore())
                else dataList.add(EntityNoMore())
            } else {
                // An empty follow-up page ends paging.
                dataList.add(EntityNoMore())
            }
        }
        adapterSearch.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.home -> {
                hideKeyboard()
                finish()
            }
            R.id.advanced_search -> {
                hideKeyboard()
                startActivity(Intent(this@ActivitySearch, ActivityAdvancedSearchFilter::class.java))
            }
        }
    }

    override fun onHistoryClick(entity: SearchHistoryEntity) {
        findViewById<EditText>(R.id.search_edit_text).setText(entity.history)
        doSearch(entity.history, true)
    }

    override fun onHistoryLongClick(entity: SearchHistoryEntity) {
        // The dialog is built once and reused; confirming deletes every history row and reloads
        // the now empty list.
        if(alertDialog == null){
            alertDialog = AlertDialog.Builder(this).setMessage(R.string.search_clear_history_alert_message)
                    .setPositiveButton(android.R.string.ok) { dialog, which ->
                        DBUtils.getInstance().deleteAllSearchHistory()
                        loadHistory()
                    }.setNegativeButton(android.R.string.cancel){ dialog, which -> }
                    .create()
        }
        alertDialog?.show()
    }

    override fun onBookClick(bookInfo: BookInfo) {
        // Saves the current search box text, not the book title, before opening the detail screen.
        addToHistory()
        Intent(this@ActivitySearch, BookInfoActivity::class.java).putExtra("book_id", bookInfo.id).apply {
            startActivity(this)
        }
    }

    override fun requestServerData() {
    }

    override fun onRefresh() {
        doSearch(findViewById<EditText>(R.id.search_edit_text).text.toString(), true)
    }

    /**
     * Blank or null keywords are ignored. Example: a refresh sets page to 1, requests page 1 and
     * leaves page at 2, so the next load-more requests page 2 and leaves page at 3.
     */
    private fun doSearch(keyword: String?, isRefresh: Boolean){
        if(keyword.isNullOrBlank()) return
        this.isRefresh = isRefresh
        // Only load-more requests set the guard, so refreshes can run while a page request is
        // outstanding.
        if(!isRefresh) isLoadingMore = true
        if(isRefresh){
            page = 1
        }
        mIp.doSearch(keyword, page, 20)
        page++
    }

    private fun loadHistory(){
        // Replaces search results or any earlier history with the full saved history plus the ad.
        dataList.clear()
        dataList.addAll(DBUtils.getInstance().allSearchHistory)
        insertNativeAd()
        adapterSearch.notifyDataSetChanged()
    }

    private fun addToHistory(){
        // The id comes from DBUtils before the entity is built and saved.
        val id = DBUtils.getInstance().searchHistoryId
        DBUtils.getInstance().saveSearchHistory(SearchHistoryEntity().apply {
            this.id = id
            this.history = findViewById<EditText>(R.id.search_edit_text).text.toString()
        })
    }

    // 處理Native廣告
    private fun loadNativeAd(){
        adUtil.apply {
            // When the ad arrives, its view is wrapped once and inserted into whichever list is
            // currently showing.
            setAdUtilNativeAdListener(object : AdUtil.AdUtilNativeAdListener{
                override fun onNativeAdLoaded(view: View) {
                    entityNativeAd = EntityNativeAd(view)
                    insertNativeAd()
                    adapterSearch.notifyDataSetChanged()
                } })
            // The second argument is passed to AdUtil as given.
            getNativeAd(this@ActivitySearch, -1)
        }
    }

    private fun insertNativeAd(){
        entityNativeAd?.let {
            // The contains check keeps at most one copy of the ad. With 5 items the ad goes to
            // index 2; with 2 or fewer items it goes to index 0.
            if(!dataList.contains(it)) {
                if(dataList.size > nativeAdPosition) dataList.add(nativeAdPosition, it)
                else dataList.add(0, it)
            }
        }
    }
}
