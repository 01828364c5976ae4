/*
 * Adapts a list of genre entries to rows that show each name and a status icon chosen by the
 * entry's selectStatus. Rows use the view-holder pattern: a row is inflated only when no recycled
 * view is given, and its child views are stored in the tag for reuse.
 */
package com.beltebex.seven.view.advanced.filter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.beltebex.seven.R
import com.beltebex.seven.entity.directory.BookDirectoryEntity

class AdapterGenre(private val objects: List<BookDirectoryEntity>) : BaseAdapter() {

    private inner class ViewGenre {
        var genre: TextView? = null
        var status: ImageView? = null
    }

    override fun getCount(): Int {
        return objects.size
    }

    override fun getItem(i: Int): Any {
        return objects[i]
    }

    /**
     * The id follows the row position, not the entry itself.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val mViewGenre: ViewGenre
        val result: View
        if (view == null) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            result = layoutInflater.inflate(R.layout.pop_ad_search_genre_item, viewGroup, false)
            mViewGenre = ViewGenre()
            mViewGenre.genre = result.findViewById(R.id.genre)
            mViewGenre.status = result.findViewById(R.id.status)
            result.tag = mViewGenre
        } else {
            // A recycled view is cast to the holder without a check, so it must have been created
            // by this adapter.
            mViewGenre = view.tag as ViewGenre
            result = view
        }
        mViewGenre.genre!!.text = objects[i].name
        // Each listed status sets the image, because a recycled row still shows its old icon; a
        // value other than 0, 1 or 2 leaves that old icon in place.
        when (objects[i].selectStatus) {
            0 -> mViewGenre.status!!.setImageBitmap(null)
            1 -> mViewGenre.status!!.setImageResource(R.drawable.ic_selected)
            2 -> mViewGenre.status!!.setImageResource(R.drawable.ic_remove)
        }
        return result
    }
}
