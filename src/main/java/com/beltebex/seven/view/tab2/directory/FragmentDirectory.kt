/*
 * Shows the directory screen as a swipe-to-refresh list filled by the presenter, and turns row
 * clicks into screen launches. initP builds an IP, whose constructor calls setPresenter, so mIp
 * gets set. loadCategory then puts a single loading row in genreDataList and asks the presenter
 * for data. resultGetDirectory or showError later replaces that row. The adapter holds this same
 * list, so each change is followed by notifyDataSetChanged.
 */
package com.beltebex.seven.view.tab2.directory

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseFragment
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityReload
import com.beltebex.seven.view.category.CategoryBookListActivity
import com.beltebex.seven.view.newbook.NewBookActivity
import com.beltebex.seven.view.tab2.directory.entity.EventGenreClick

class FragmentDirectory: BaseFragment(), IC.IV, SwipeRefreshLayout.OnRefreshListener, OnDirectoryClickListener {

    /**
     * Shared with the adapter by reference and changed in place by loadCategory, showError and
     * resultGetDirectory; replacing the list object would leave the adapter on the old one.
     */
    private val genreDataList = ArrayList<Any>()
    private lateinit var adapterGenreList: AdapterDirectoryList
    private lateinit var mIp: IC.IP

    companion object {
        fun newInstance() = FragmentDirectory()
    }

    /**
     * Creating IP is enough, because its init block calls setPresenter, which assigns mIp;
     * loadCategory, onRefresh and onDestroy all need that assignment to have happened.
     */
    override fun initP() {
        IP(context, this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_new_directory
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.genre_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapterGenreList = AdapterDirectoryList(genreDataList, this)
        requireView().findViewById<RecyclerView>(R.id.genre_list).adapter = adapterGenreList
    }

    override fun requestServerData() {
        loadCategory()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = show
    }

    override fun showError(errorMessage: String) {
        // A lone loading row means the first load failed, so it becomes a reload row whose click
        // calls reloadGenre. When data is already shown, for example after a failed
        // pull-to-refresh, the rows are kept and only a toast appears.
        if (genreDataList.size == 1 && genreDataList[0] is EntityLoading) {
            genreDataList.clear()
            genreDataList.add(EntityReload())
            adapterGenreList.notifyDataSetChanged()
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun resultGetDirectory(data: ArrayList<Any>) {
        genreDataList.clear()
        genreDataList.addAll(data)
        adapterGenreList.notifyDataSetChanged()
    }

    /**
     * Unlike loadCategory, this keeps the current rows visible while the request runs; the
     * presenter turns the spinner on and off.
     */
    override fun onRefresh() {
        mIp.getDirectory()
    }

    override fun reloadGenre() {
        loadCategory()
    }

    override fun genreClick(data: EventGenreClick) {

        // Each branch opens a screen with different extras; a type other than these three opens
        // nothing.
        when (data.type) {
            "genre" -> {
                val intent = Intent(activity, CategoryBookListActivity::class.java)
                intent.putExtra("category_name", data.value)
                intent.putExtra("category_id", data.key)
                startActivity(intent)
            }
            "status" -> {
                // 新书上架，就转到另外的界面
                if ("new_book" == data.key) {
                    val intent = Intent(context, NewBookActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, CategoryBookListActivity::class.java)
                    intent.putExtra("status", data.key)
                    startActivity(intent)
                }
            }
            "alphabetic" -> {
                val intent = Intent(activity, CategoryBookListActivity::class.java)
                intent.putExtra("alphabetic", data.key)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        // Detaches the view from the presenter, so a response that arrives afterwards no longer
        // reaches this fragment.
        mIp.destroy()
        super.onDestroy()
    }

    private fun loadCategory() {
        genreDataList.clear()
        genreDataList.add(EntityLoading())
        adapterGenreList.notifyDataSetChanged()
        mIp.getDirectory()
    }
}
