/*
 * Draws the activity's mixed list. getItemViewType maps each element's runtime class to a numeric
 * type, onCreateViewHolder picks a layout for that type, and onBindViewHolder fills in only book
 * rows and the reload button. Clicks go out through OnBookClickListener, and the adapter never
 * changes the list it was given.
 */
package com.beltebex.seven.view.advanced.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.R
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityNoData
import com.beltebex.seven.entity.common.EntityNoMore
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The list reference is kept, not copied, so the adapter shows whatever its owner puts in it.
 */
class AdapterAdvancedSearchResult(
    private val dataList: ArrayList<Any>,
    private val onBookClickListener: OnBookClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called when a book row is tapped and when the reload button is pressed.
     */
    interface OnBookClickListener {
        fun onBookClick(bookInfo: BookInfo)
        fun onReloadClick()
    }

    /**
     * Anything not matched, including the reload marker, becomes type 5 and gets the reload view,
     * as would any new marker class added without its own case.
     */
    override fun getItemViewType(position: Int): Int {
        val z = dataList[position]
        return when (z) {
            is BookInfo -> 0
            is EntityLoading -> 1
            is EntityLoadMore -> 2
            is EntityNoMore -> 3
            is EntityNoData -> 4
            else -> 5
        }
    }

    /**
     * These codes must match getItemViewType: 0 books, 1 loading, 2 load more, 3 no more, 4 no
     * data, anything else reload.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ViewData(LayoutInflater.from(parent.context).inflate(R.layout.book_list_item, parent, false))
            1 -> ViewLoading(LayoutInflater.from(parent.context).inflate(R.layout.view_loading, parent, false))
            2 -> ViewLoadMore(LayoutInflater.from(parent.context).inflate(R.layout.view_load_more, parent, false))
            3 -> ViewNoMore(LayoutInflater.from(parent.context).inflate(R.layout.view_no_more, parent, false))
            4 -> ViewNoData(LayoutInflater.from(parent.context).inflate(R.layout.view_no_data, parent, false))
            else -> ViewReload(LayoutInflater.from(parent.context).inflate(R.layout.view_reload, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each bind sets the listener again, replacing the one a recycled holder had before.
        if (holder is ViewReload) {
            holder.itemView.findViewById<Button>(R.id.placeHolderButton).setOnClickListener {
                onBookClickListener.onReloadClick()
            }
        }

        if (holder is ViewData) {
            // The cast holds because ViewData is created only for type 0, which getItemViewType
            // gives only to BookInfo.
            val bookInfo = dataList[position] as BookInfo
            holder.itemView.findViewById<SimpleDraweeView>(R.id.book_cover).setImageURI(bookInfo.cover)
            holder.itemView.findViewById<TextView>(R.id.book_name).text = bookInfo.name
            holder.itemView.findViewById<TextView>(R.id.last_refresh_time).text = bookInfo.modify_time
            holder.itemView.findViewById<TextView>(R.id.last_chapter_title).text = bookInfo.last_chapter_title
            // The click handler reads the book back from this tag.
            holder.itemView.findViewById<ConstraintLayout>(R.id.book_item_root).tag = bookInfo
            holder.itemView.findViewById<ConstraintLayout>(R.id.book_item_root).setOnClickListener {
                onBookClickListener.onBookClick(it.tag as BookInfo)
            }
        }
    }

    /**
     * The marker holders only select a layout and carry no fields, since binding touches only
     * ViewData and ViewReload.
     */
    private class ViewData(item: View): RecyclerView.ViewHolder(item)
    private class ViewLoading(item: View): RecyclerView.ViewHolder(item)
    private class ViewLoadMore(item: View): RecyclerView.ViewHolder(item)
    private class ViewNoMore(item: View): RecyclerView.ViewHolder(item)
    private class ViewNoData(item: View): RecyclerView.ViewHolder(item)
    private class ViewReload(item: View): RecyclerView.ViewHolder(item)
}
