/*
 * Fills a section's grid with one text chip per entry. An entry may be an EntityStatus, a plain
 * String for a letter, or an EntityGenre. Binding stores an EventGenreClick in the chip's tag, and
 * the click handler reads it back and passes it to the OnDirectoryClickListener, so the tag must
 * be set before any click.
 */
package com.beltebex.seven.view.tab2.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.R
import com.beltebex.seven.view.tab2.directory.entity.EntityGenre
import com.beltebex.seven.view.tab2.directory.entity.EntityStatus
import com.beltebex.seven.view.tab2.directory.entity.EventGenreClick

class AdapterGenreItem(private val genreItemList: ArrayList<Any>, private val genreClickListener: OnDirectoryClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every chip uses the same layout, so the default view type is kept.
        var v = LayoutInflater.from(parent.context).inflate(R.layout.activity_genre_item, parent, false)
        return GenreItem(v)
    }

    private class GenreItem(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GenreItem) {
            val item = genreItemList[position]
            when (item) {
                is EntityStatus -> {
                    holder.itemView.findViewById<TextView>(R.id.genre).text = item.desc
                    // Status chips send the key as the id and desc as the label, with kind
                    // "status".
                    holder.itemView.findViewById<TextView>(R.id.genre).tag = EventGenreClick(item.key, item.desc, "status")
                }
                is String -> {
                    holder.itemView.findViewById<TextView>(R.id.genre).text = item
                    // A String entry serves as both id and label.
                    holder.itemView.findViewById<TextView>(R.id.genre).tag = EventGenreClick(item, item, "alphabetic")
                }
                is EntityGenre -> {
                    holder.itemView.findViewById<TextView>(R.id.genre).text = item.name
                    holder.itemView.findViewById<TextView>(R.id.genre).tag = EventGenreClick(item.id, item.name, "genre")
                }
            }
            // The handler casts the tag, so it relies on one of the three branches above having
            // set an EventGenreClick.
            holder.itemView.findViewById<TextView>(R.id.genre).setOnClickListener {
                genreClickListener.genreClick(it.tag as EventGenreClick)
            }
        }
    }

    override fun getItemCount(): Int {
        return genreItemList.size
    }

}
