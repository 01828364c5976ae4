/*
 * Shows an array of strings as platform spinner dropdown rows, recycling rows through a holder
 * kept in the view tag.
 */
package com.beltebex.seven.view.advanced.filter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.beltebex.seven.R

class AdapterRating(private val objects: Array<String>) : BaseAdapter() {

    private inner class ViewRating {
        var textView: TextView? = null
    }

    override fun getCount(): Int {
        return objects.size
    }

    override fun getItem(i: Int): Any {
        return objects[i]
    }

    /**
     * The id is simply the position.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val holder: ViewRating?
        val result: View?
        if (view == null) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            result = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false)
            holder = ViewRating()
            holder.textView = result.findViewById(android.R.id.text1)
            // The text colour is set only when a row is inflated; reused rows keep it, so later
            // calls change only the text.
            holder.textView!!.setTextColor(viewGroup.context.resources.getColor(R.color.color_font_title))
            result.tag = holder
        } else {
            holder = view.tag as ViewRating
            result = view
        }
        holder.textView!!.text = objects[i]
        // Both branches assign result, so this non-null assertion cannot fail.
        return result!!
    }
}
