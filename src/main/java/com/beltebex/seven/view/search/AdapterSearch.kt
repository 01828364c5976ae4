package com.beltebex.seven.view.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltebex.seven.R
import com.beltebex.seven.entity.ad.EntityNativeAd
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityNoData
import com.beltebex.seven.entity.common.EntityNoMore
import com.beltebex.seven.entity.search.SearchHistoryEntity
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Rows of the search screen: search history entries (blank box), or found books with a
 * load-more / no-more / no-data footer; a native ad row may sit among them.
 */
class AdapterSearch(private val dataList: ArrayList<Any>, private val listener: OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickListener {
        fun onHistoryClick(entity: SearchHistoryEntity)
        fun onHistoryLongClick(entity: SearchHistoryEntity)
        fun onBookClick(bookInfo: BookInfo)
    }

    override fun getItemViewType(position: Int): Int = when (dataList[position]) {
        is SearchHistoryEntity -> 0
        is BookInfo -> 1
        is EntityLoadMore -> 2
        is EntityNoMore -> 3
        is EntityNoData -> 4
        else -> 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return Row(
            when (viewType) {
                0 -> inflater.inflate(R.layout.item_search_history, parent, false)
                1 -> inflater.inflate(R.layout.discover_book_list_item, parent, false)
                2 -> inflater.inflate(R.layout.view_load_more, parent, false)
                3 -> inflater.inflate(R.layout.view_no_more, parent, false)
                4 -> inflater.inflate(R.layout.view_no_data, parent, false)
                else -> FrameLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        )
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        when (item) {
            is SearchHistoryEntity -> {
                holder.itemView.findViewById<TextView>(R.id.history).text = item.history
                holder.itemView.setOnClickListener { listener.onHistoryClick(item) }
                holder.itemView.setOnLongClickListener {
                    listener.onHistoryLongClick(item)
                    true
                }
            }
            is BookInfo -> {
                holder.itemView.findViewById<SimpleDraweeView>(R.id.book_cover).setImageURI(item.cover)
                holder.itemView.findViewById<TextView>(R.id.book_name).text = item.name
                holder.itemView.findViewById<TextView>(R.id.author_and_category).text =
                    listOf(item.author, item.category_str).filter { !it.isNullOrBlank() }.joinToString(" | ")
                holder.itemView.findViewById<TextView>(R.id.last_chapter_title).text = item.last_chapter_title
                holder.itemView.findViewById<TextView>(R.id.follow_num).text =
                    holder.itemView.context.getString(R.string.all_views_num, item.all_views ?: "0")
                holder.itemView.findViewById<View>(R.id.root_view).setOnClickListener { listener.onBookClick(item) }
            }
            is EntityNativeAd -> {
                val container = holder.itemView as FrameLayout
                container.removeAllViews()
                (item.nativeAdView.parent as? ViewGroup)?.removeView(item.nativeAdView)
                container.addView(item.nativeAdView)
            }
        }
    }

    private class Row(view: View) : RecyclerView.ViewHolder(view)
}
