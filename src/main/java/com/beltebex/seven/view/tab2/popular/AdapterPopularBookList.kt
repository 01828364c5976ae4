/*
 * Shows a mixed list of placeholder entries and book records in a RecyclerView. getItemViewType
 * maps each element's runtime class to an enum ordinal, onCreateViewHolder inflates the layout and
 * holder class for that ordinal, and onBindViewHolder fills only reload and book rows. The list
 * belongs to the caller and is read by reference, so the caller changes it and then notifies the
 * adapter. Clicks on the reload button and on book rows go to the listener given at construction.
 */
package com.beltebex.seven.view.tab2.popular

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.R
import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityReload
import com.facebook.drawee.view.SimpleDraweeView

class AdapterPopularBookList(
    private val dataList: ArrayList<Any>,
    private val onPopularListClickListener: OnPopularListClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Any element that is not one of the four checked classes, EntityNoMore included, falls
     * through to ITEM_NO_MORE.
     */
    override fun getItemViewType(position: Int): Int {
        val data = dataList[position]
        return if (data is EntityLoading) {
            ViewType.ITEM_LOADING.ordinal
        } else if (data is EntityLoadMore) {
            ViewType.ITEM_LOAD_MORE.ordinal
        } else if (data is EntityReload) {
            ViewType.ITEM_RELOAD.ordinal
        } else if (data is BookInfo) {
            ViewType.ITEM_BOOK.ordinal
        } else {
            ViewType.ITEM_NO_MORE.ordinal
        }
    }


    /**
     * Dispatches on the ordinal returned by getItemViewType. Inflating with attachToRoot false
     * leaves attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == ViewType.ITEM_LOADING.ordinal) {
            //加载中
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_loading, parent, false)
            holder = ViewLoading(view)
        } else if (viewType == ViewType.ITEM_LOAD_MORE.ordinal) {
            //加载更多
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_load_more, parent, false)
            holder = ViewLoadMore(view)
        } else if (viewType == ViewType.ITEM_RELOAD.ordinal) {
            //重新加载
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_reload, parent, false)
            holder = ViewReload(view)
        } else if (viewType == ViewType.ITEM_BOOK.ordinal) {
            //书籍Item
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.discover_book_list_item, parent, false)
            holder = ViewBook(view)
        } else {
            //没有更多
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_no_more, parent, false)
            holder = ViewNoMore(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Loading, load-more and no-more holders show static layouts and get no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewReload) {
            holder.itemView.findViewById<Button>(
                R.id.placeHolderButton
            ).setOnClickListener {
                onPopularListClickListener.onReloadClick()
            }
        } else if (holder is ViewBook) {
            val itemView = holder.itemView
            val info = dataList[position] as BookInfo
            // The bound BookInfo is kept in the root view's tag, so the click handler reads
            // whichever book the recycled view shows at click time.
            itemView.findViewById<ConstraintLayout>(R.id.root_view).tag = info
            itemView.findViewById<ConstraintLayout>(R.id.root_view)
                .setOnClickListener { view ->
                    onPopularListClickListener.onBookClick(view.tag as BookInfo)
                }
            itemView.findViewById<SimpleDraweeView>(R.id.book_cover)
                .setImageURI(info.cover)
            itemView.findViewById<TextView>(R.id.book_name).text = info.name

            val builder = StringBuilder()
            // Only the first comma-separated entry is used, so "Fantasy,Romance" gives "Fantasy".
            // A null or blank string gives null.
            val category = info.category_str?.takeIf { it.isNotBlank() }?.split(",")?.firstOrNull()
            // With no author, only the category is shown. Otherwise author "Li" and category
            // "Fantasy" give "Li | Fantasy", and the separator is added only when a category
            // exists.
            if (info.author.isNullOrBlank()) {
                builder.append(category)
            } else {
                builder.append(info.author)
                if (!category.isNullOrBlank()) {
                    builder.append(" | ").append(category)
                }
            }

            itemView.findViewById<TextView>(R.id.author_and_category).text = builder

            // Removes the first case-insensitive match of the book name and then the first space.
            // For name "Abc" and title "Abc Chapter 5", the row shows "Chapter 5".
            itemView.findViewById<TextView>(R.id.last_chapter_title).text =
                info.last_chapter_title?.replaceFirst(info.name, "", true)
                    ?.replaceFirst(" ", "", false)

            // all_views is formatted into the all_views_num string resource.
            itemView.findViewById<TextView>(R.id.follow_num).text =
                itemView.findViewById<TextView>(R.id.follow_num).context.getString(
                    R.string.all_views_num, info.all_views
                )

            // Only one badge is shown: original wins over hot, and hot wins over new. The else
            // branch clears the image so that a recycled row does not keep the previous book's
            // badge.
            when {
                info.isIs_original -> {
                    itemView.findViewById<ImageView>(R.id.book_status)
                        .setImageResource(
                            R.drawable.ic_og
                        )
                }
                info.is_hot() -> {
                    itemView.findViewById<ImageView>(R.id.book_status)
                        .setImageResource(
                            R.drawable.ic_hot
                        )
                }
                info.is_new() -> {
                    itemView.findViewById<ImageView>(R.id.book_status)
                        .setImageResource(
                            R.drawable.ic_new
                        )
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.book_status)
                        .setImageDrawable(null)
                }
            }

        }
    }

    /**
     * Implemented by the hosting screen. It receives reload clicks and the tapped book.
     */
    interface OnPopularListClickListener {
        fun onReloadClick()
        fun onBookClick(bookInfo: BookInfo)
    }


    //加载中：0，加载更多：1，重新加载：2，书籍类型: 3, 没有更多: 4
    private enum class ViewType {
        /**
         * Each constant's ordinal is the view type id. getItemViewType and onCreateViewHolder both
         * compare against these ordinals, so they stay in step if the order changes.
         */
        ITEM_LOADING,
        ITEM_LOAD_MORE,
        ITEM_RELOAD,
        ITEM_BOOK,
        ITEM_NO_MORE
    }


    /** 加载中 */
    private class ViewLoading(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** 加载更多 */
    private class ViewLoadMore(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** 重新加载 */
    private class ViewReload(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** 书籍类型item */
    private class ViewBook(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** 没有更多 */
    private class ViewNoMore(itemView: View) : RecyclerView.ViewHolder(itemView)

}
