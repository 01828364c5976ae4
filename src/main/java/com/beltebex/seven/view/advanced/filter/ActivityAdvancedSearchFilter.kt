package com.beltebex.seven.view.advanced.filter

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.initToolbar
import com.beltebex.seven.entity.advanced_search.EntityResponseFilters
import com.beltebex.seven.entity.category.EntityFilterItem
import com.beltebex.seven.entity.directory.BookDirectoryEntity
import com.beltebex.seven.view.advanced.result.ActivityAdvancedSearchResult

/**
 * Advanced search form. Loads the filters (`book/search_filters/`): genres, each tapped through
 * none -> include (✓) -> exclude (✗); release year; minimum rating; completed or not; plus name and
 * author. "Search" opens [ActivityAdvancedSearchResult] with the choices as String extras
 * (genre ids comma-separated, "" for "any").
 */
class ActivityAdvancedSearchFilter : BaseActivity(), IC.IV, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private lateinit var mIp: IC.IP
    private val genreList = ArrayList<BookDirectoryEntity>()
    private val yearList = ArrayList<EntityFilterItem>()
    private lateinit var adapterGenre: AdapterGenre
    private lateinit var adapterYear: AdapterYear

    /** Values sent for the rating choices of R.array.ad_search_rating ("any", 1..4 stars and up). */
    private val rateValues = arrayOf("", "1", "2", "3", "4")

    /** Values sent for the choices of R.array.ad_search_completed (any, completed, ongoing). */
    private val completedValues = arrayOf("", "1", "0")

    override fun getLayout(): Int = R.layout.activity_advanced_search_filter

    override fun getDataFromLastView(bundle: Bundle?) {}

    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initToolbar(this, findViewById<Toolbar>(R.id.custom_toolbar), getString(R.string.ad_search_title), true)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        adapterGenre = AdapterGenre(genreList)
        val genreGrid = findViewById<GridView>(R.id.genre_grid)
        genreGrid.adapter = adapterGenre
        genreGrid.setOnItemClickListener { _, _, position, _ ->
            val genre = genreList[position]
            genre.selectStatus = (genre.selectStatus + 1) % 3
            adapterGenre.notifyDataSetChanged()
        }
        adapterYear = AdapterYear(yearList)
        findViewById<Spinner>(R.id.year_spinner).adapter = adapterYear
        findViewById<Spinner>(R.id.rating_spinner).adapter =
            AdapterRating(resources.getStringArray(R.array.ad_search_rating))
        findViewById<Spinner>(R.id.completed_spinner).adapter =
            AdapterRating(resources.getStringArray(R.array.ad_search_completed))
        findViewById<Button>(R.id.search_button).setOnClickListener(this)
    }

    override fun requestServerData() {
        mIp.getBookSearchFilters(true)
    }

    override fun onRefresh() {
        mIp.getBookSearchFilters(true)
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = show
    }

    override fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun resultOfGetBookSearchFilters(entityResponseFilters: EntityResponseFilters) {
        val filters = entityResponseFilters.list ?: return
        genreList.clear()
        filters.category_list?.let { genreList.addAll(it) }
        adapterGenre.notifyDataSetChanged()
        yearList.clear()
        yearList.add(EntityFilterItem("", getString(R.string.ad_search_any)))
        filters.year_list?.let { yearList.addAll(it) }
        adapterYear.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.search_button) {
            val year = findViewById<Spinner>(R.id.year_spinner).selectedItemPosition
            val rating = findViewById<Spinner>(R.id.rating_spinner).selectedItemPosition
            val completed = findViewById<Spinner>(R.id.completed_spinner).selectedItemPosition
            val intent = Intent(this, ActivityAdvancedSearchResult::class.java)
            intent.putExtra("name", findViewById<EditText>(R.id.search_name).text.toString().trim())
            intent.putExtra("author", findViewById<EditText>(R.id.search_author).text.toString().trim())
            intent.putExtra("categoryId", genreList.filter { it.selectStatus == 1 }.joinToString(",") { it.id })
            intent.putExtra("outCategoryId", genreList.filter { it.selectStatus == 2 }.joinToString(",") { it.id })
            intent.putExtra("released", yearList.getOrNull(year)?.key ?: "")
            intent.putExtra("rateStar", rateValues.getOrElse(rating) { "" })
            intent.putExtra("completed", completedValues.getOrElse(completed) { "" })
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        mIp.destroy()
        super.onDestroy()
    }
}
