/*
 * Shows filter items as spinner dropdown rows that display each item's desc text. Rows are
 * recycled through a holder stored in the view tag, and the title font colour is applied only when
 * a row is first inflated.
 */
package com.beltebex.seven.view.advanced.filter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.beltebex.seven.R
import com.beltebex.seven.entity.category.EntityFilterItem

class AdapterYear(private val objects: List<EntityFilterItem>) : BaseAdapter() {

    private inner class ViewYear {
        var textView: TextView? = null
    }

    override fun getCount(): Int {
        return objects.size
    }

    override fun getItem(i: Int): Any {
        return objects[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        val holder: ViewYear?
        val result: View?
        if (view == null) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            result = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false)
            holder = ViewYear()
            holder.textView = result.findViewById(android.R.id.text1)
            // ResourcesCompat resolves the colour with a null theme, so the plain resource value
            // is used.
            holder.textView!!.setTextColor(
                ResourcesCompat.getColor(
                    viewGroup.context.resources,
                    R.color.color_font_title,
                    null
                )
            )
            result.tag = holder
        } else {
            holder = view.tag as ViewYear
            result = view
        }
        // Only the text is rebound for each position; the colour set at inflation carries over
        // when the row is reused.
        holder.textView!!.text = objects[i].desc
        return result!!
    }

}
