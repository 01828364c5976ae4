/*
 * Renders a mixed list of books and status placeholders in a RecyclerView, choosing a row layout
 * from the runtime class of each element. getItemViewType maps each element to an enum ordinal,
 * onCreateViewHolder inflates the layout for that ordinal, and onBindViewHolder fills only the
 * reload and book rows. The list is shared with its owner, which changes it and calls the notify
 * methods; the adapter only reads it. Reload button taps and book row taps go out through
 * OnLatestListClickListener.
 */
package com.beltebex.seven.view.tab2.latest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.entity.common.BookInfo
import com.beltebex.seven.entity.common.EntityLoadMore
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityReload
import com.facebook.drawee.view.SimpleDraweeView

@Suppress("PrivatePropertyName", "PropertyName")
class AdapterLatestBookList(
    private val dataList: ArrayList<Any>,
    private val onLatestListClickListener: OnLatestListClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types reach RecyclerView as ordinals, so getItemViewType and onCreateViewHolder must
     * compare against the same constants; reordering them is harmless as long as both sides keep
     * using ordinal.
     */
    private enum class ViewType {
        ITEM_LOADING,
        ITEM_LOAD_MORE,
        ITEM_RELOAD,
        ITEM_BOOK,
        ITEM_NO_MORE,
        ;
    }

    /**
     * Elements are classified by type checks in order; anything that is not loading, load-more,
     * reload or a BookInfo, such as an EntityNoMore marker, falls through to the no-more row.
     */
    override fun getItemViewType(position: Int): Int {
        val readHistory = dataList[position]

        return if (readHistory is EntityLoading) {
            ViewType.ITEM_LOADING.ordinal
        } else if (readHistory is EntityLoadMore) {
            ViewType.ITEM_LOAD_MORE.ordinal
        } else if (readHistory is EntityReload) {
            ViewType.ITEM_RELOAD.ordinal
        } else if (readHistory is BookInfo) {
            ViewType.ITEM_BOOK.ordinal
        } else {
            ViewType.ITEM_NO_MORE.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewType.ITEM_LOADING.ordinal) {
            val convertView: View = LayoutInflater.from(parent.context)
                .inflate(com.beltebex.seven.R.layout.view_loading, parent, false)
            ViewLoading(convertView)
        } else if (viewType == ViewType.ITEM_LOAD_MORE.ordinal) {
            val convertView: View = LayoutInflater.from(parent.context)
                .inflate(com.beltebex.seven.R.layout.view_load_more, parent, false)
            ViewLoadMore(convertView)
        } else if (viewType == ViewType.ITEM_RELOAD.ordinal) {
            val convertView: View = LayoutInflater.from(parent.context)
                .inflate(com.beltebex.seven.R.layout.view_reload, parent, false)
            ViewReload(convertView)
        } else if (viewType == ViewType.ITEM_BOOK.ordinal) {
            val convertView: View = LayoutInflater.from(parent.context)
                .inflate(com.beltebex.seven.R.layout.discover_book_list_item, parent, false)
            ViewBook(convertView)
        } else {
            val convertView: View = LayoutInflater.from(parent.context)
                .inflate(com.beltebex.seven.R.layout.view_no_more, parent, false)
            ViewNoMore(convertView)
        }
    }

    override fun getItemCount(): Int {
        return this.dataList.size
    }

    /**
     * Loading, load-more and no-more rows are static layouts and need no binding. Listeners are
     * set on every bind, replacing the ones left on a recycled holder by an earlier bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewReload) {
            holder.itemView.findViewById<Button>(com.beltebex.seven.R.id.placeHolderButton).setOnClickListener {
                this.onLatestListClickListener.onReloadClick()
            }
        } else if (holder is ViewBook) {
            val itemView = holder.itemView

            val bookInfo = this.dataList[position] as BookInfo
            // The book is stored as the row's tag and read back in the click handler, so a tap
            // reports the book most recently bound to this recycled view.
            itemView.findViewById<ConstraintLayout>(com.beltebex.seven.R.id.root_view)
                .tag = bookInfo
            itemView.findViewById<ConstraintLayout>(com.beltebex.seven.R.id.root_view)
                .setOnClickListener {
                    this.onLatestListClickListener.onBookClick(it.tag as BookInfo)
                }
            itemView.findViewById<SimpleDraweeView>(com.beltebex.seven.R.id.book_cover)
                .setImageURI(bookInfo.cover)
            itemView.findViewById<TextView>(com.beltebex.seven.R.id.book_name).text = bookInfo.name
            // Only the first comma-separated category is shown; for example "Fantasy,Romance"
            // yields "Fantasy".
            val category: String? = if (bookInfo.category_str.isNullOrBlank()) {
                null
            } else {
                bookInfo.category_str.split(",").firstOrNull()
            }
            val stringBuilder = StringBuilder()
            // With an author, the line reads author, then " | " and the category when one exists,
            // for example "Ann | Fantasy"; without an author, only the category is appended.
            if (bookInfo.author.isNullOrBlank()) {
                stringBuilder.append(category)
            } else {
                stringBuilder.append(bookInfo.author)
                if (!category.isNullOrBlank()) {
                    stringBuilder.append(" | ")
                    stringBuilder.append(category)
                }
            }
            val authorAndCategoryStr = stringBuilder.toString()
            itemView.findViewById<TextView>(com.beltebex.seven.R.id.author_and_category).text =
                authorAndCategoryStr
            // Removes the first case-insensitive occurrence of the book name and then the first
            // space, so for a book named "Foo" the title "Foo Chapter 3" becomes " Chapter 3" and
            // then "Chapter 3".
            itemView.findViewById<TextView>(com.beltebex.seven.R.id.last_chapter_title).text =
                bookInfo.last_chapter_title?.replaceFirst(bookInfo.name, "", true)
                    ?.replaceFirst(" ", "")
            itemView.findViewById<TextView>(com.beltebex.seven.R.id.follow_num).text =
                bookInfo.modify_time
            // Badge priority is original, then hot, then new. The else branch clears the image so
            // that a recycled row does not keep the badge of an earlier book.
            if (bookInfo.isIs_original) {
                itemView.findViewById<ImageView>(com.beltebex.seven.R.id.book_status)
                    .setImageResource(com.beltebex.seven.R.drawable.ic_og)
            } else if (bookInfo.is_hot) {
                itemView.findViewById<ImageView>(com.beltebex.seven.R.id.book_status)
                    .setImageResource(com.beltebex.seven.R.drawable.ic_hot)
            } else if (bookInfo.is_new) {
                itemView.findViewById<ImageView>(com.beltebex.seven.R.id.book_status)
                    .setImageResource(com.beltebex.seven.R.drawable.ic_new)
            } else {
                itemView.findViewById<ImageView>(com.beltebex.seven.R.id.book_status)
                    .setImageDrawable(null)
            }
        }
    }

    /**
     * Implemented by the host screen to react to the reload button and to taps on book rows.
     */
    interface OnLatestListClickListener {

        fun onReloadClick()

        fun onBookClick(bookInfo: BookInfo)
    }

    private class ViewLoading(view: View) : RecyclerView.ViewHolder(view)

    private class ViewLoadMore(view: View) : RecyclerView.ViewHolder(view)

    private class ViewReload(view: View) : RecyclerView.ViewHolder(view)

    private class ViewBook(view: View) : RecyclerView.ViewHolder(view)

    private class ViewNoMore(view: View) : RecyclerView.ViewHolder(view)
}
