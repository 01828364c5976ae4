/*
 * Shows the genre directory as a vertical list whose rows are a loading placeholder, a reload
 * button or a titled section. Each row's type comes from the class of its entry in
 * categoryDataList. The adapter holds that list by reference, so callers change it and then
 * notify. Each section row hosts a nested three-column grid whose AdapterGenreItem is rebuilt on
 * every bind from the section's list. The reload button and the grid chips report to the same
 * OnDirectoryClickListener.
 */
package com.beltebex.seven.view.tab2.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.R
import com.beltebex.seven.entity.common.EntityLoading
import com.beltebex.seven.entity.common.EntityReload
import com.beltebex.seven.view.tab2.directory.entity.EntityWrapperAlphabetic
import com.beltebex.seven.view.tab2.directory.entity.EntityWrapperGenre
import com.beltebex.seven.view.tab2.directory.entity.EntityWrapperStatus

class AdapterDirectoryList(private val categoryDataList: ArrayList<Any>, private val genreClickListener: OnDirectoryClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids; they only need to differ from each other, because onCreateViewHolder maps
     * anything that is not loading or reload to the data row.
     */
    private var typeLoading: Int = 0
    private val typeReload: Int = 1
    private val typeData: Int = 2
    /**
     * Hold the inner adapter last bound for each of the three section kinds.
     */
    private var adapterStatus: AdapterGenreItem? = null
    private var adapterAlphabetic: AdapterGenreItem? = null
    private var adapterGenre: AdapterGenreItem? = null

    override fun getItemViewType(position: Int): Int {
        // Example: a list [EntityLoading] gives type 0; [EntityWrapperStatus, EntityWrapperGenre]
        // gives type 2 for both, since every entry other than the two placeholders is data.
        return when (categoryDataList.get(position)) {
            is EntityLoading -> {
                typeLoading
            }
            is EntityReload -> {
                typeReload
            }
            else -> {
                typeData
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            typeLoading -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.view_loading, parent, false)
                ViewLoading(v)
            }
            typeReload -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.view_reload, parent, false)
                ViewReload(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.activity_genre_list_item, parent, false)
                ViewData(v)
            }
        }
    }

    /**
     * The holders are plain markers; onBindViewHolder tells the rows apart by their class.
     */
    private class ViewLoading(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ViewReload(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ViewData(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return categoryDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows need no binding; they show only their inflated layout.
        when (holder) {
            is ViewReload -> {
                // Setting the listener on each bind replaces the previous one, so a recycled
                // reload row keeps a single handler.
                holder.itemView.findViewById<Button>(R.id.placeHolderButton).setOnClickListener {
                    genreClickListener.reloadGenre()
                }
            }
            is ViewData -> {
                // The three-column grid manager is set again on each bind, replacing whatever a
                // recycled row held.
                holder.itemView.findViewById<RecyclerView>(R.id.category_item).layoutManager = GridLayoutManager(holder.itemView.context, 3, RecyclerView.VERTICAL, false)
                val item = categoryDataList[position]
                when (item) {
                    is EntityWrapperStatus -> {
                        holder.itemView.findViewById<TextView>(R.id.category_title).text = item.title
                        // Each section's inner adapter is made from the current list on every
                        // bind, so a refreshed answer is what the chips show.
                        adapterStatus = AdapterGenreItem(ArrayList(item.list), genreClickListener)
                        holder.itemView.findViewById<RecyclerView>(R.id.category_item).adapter = adapterStatus
                    }
                    is EntityWrapperAlphabetic -> {
                        holder.itemView.findViewById<TextView>(R.id.category_title).text = item.title
                        // The section's list is copied, so later changes to item.list are not
                        // shown until the row is bound again.
                        adapterAlphabetic = AdapterGenreItem(ArrayList(item.list), genreClickListener)
                        holder.itemView.findViewById<RecyclerView>(R.id.category_item).adapter = adapterAlphabetic
                    }
                    is EntityWrapperGenre -> {
                        holder.itemView.findViewById<TextView>(R.id.category_title).text = item.title
                        adapterGenre = AdapterGenreItem(ArrayList(item.list), genreClickListener)
                        holder.itemView.findViewById<RecyclerView>(R.id.category_item).adapter = adapterGenre
                    }
                }
            }
        }

    }
}
