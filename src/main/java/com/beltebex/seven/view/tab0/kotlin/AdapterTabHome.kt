/*
 * Turns a list of mixed entity objects into RecyclerView rows for the home tab. getItemViewType
 * maps each entry's class to an integer code, and onCreateViewHolder maps that code back to a
 * layout and holder. onBindViewHolder fills only the banner row; the loading, reload, load-more
 * and no-more rows are fixed layouts with nothing to bind. The adapter stores the list it is given
 * rather than a copy, so the caller changes that list and then notifies the adapter.
 */
package com.beltebex.seven.view.tab0.kotlin

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.inflate
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityNoMore
import com.beltebex.seven.entity.common.EntityReload
import com.beltebex.seven.entity.home.EntityHomeBanner
import com.beltebex.seven.view.tab0.kotlin.view.holder.ViewHolderBanner

class AdapterTabHome(private val data: ArrayList<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // Entries of any other class fall back to code 2 and show the reload row. For example, the
        // list [EntityLoading, EntityHomeBanner] yields codes 1 and 5.
        return when (data[position]) {
            is EntityLoading -> 1
            is EntityReload -> 2
            is EntityLoadMore -> 3
            is EntityNoMore -> 4
            is EntityHomeBanner -> 5
            else -> 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // These codes must stay in step with getItemViewType. An unmatched code gets the
            // reload layout, which matches that method's fallback.
            1 -> ViewLoading(parent.inflate(R.layout.view_loading, false))
            2 -> ViewReload(parent.inflate(R.layout.view_reload, false))
            3 -> ViewLoadMore(parent.inflate(R.layout.view_load_more, false))
            4 -> ViewNoMore(parent.inflate(R.layout.view_no_more, false))
            5 -> ViewHolderBanner(parent.inflate(R.layout.item_home_banner, false),this)
            else -> ViewReload(parent.inflate(R.layout.view_reload, false))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewReload, is ViewLoading, is ViewLoadMore, is ViewNoMore -> {

            }
            is ViewHolderBanner -> {
                holder.bind(data[position])
            }
        }
    }

    private class ViewLoading(view: View) : RecyclerView.ViewHolder(view)
    private class ViewReload(view: View) : RecyclerView.ViewHolder(view)
    private class ViewLoadMore(view: View) : RecyclerView.ViewHolder(view)
    private class ViewNoMore(view: View) : RecyclerView.ViewHolder(view)
}
