/*
 * Shows each EntityGenre in the list it is given as a tappable chip, for the nested grid that
 * AdapterGenreList builds. Each bind stores an EventGenreClick in the row's root view tag. The
 * event holds type "genre", the position as key, and the selected state at bind time. A tap reads
 * that tag back and passes it to the GenreClickListener, which uses the key as an index into its
 * genre list and then redraws.
 */
package com.beltebex.seven.view.category_set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;

import java.util.ArrayList;

class AdapterGenreItem extends RecyclerView.Adapter {
    /**
     * Items that are not EntityGenre get no text, tag or highlight when bound.
     */
    private ArrayList<Object> genreItemList;
    private GenreClickListener genreClickListener;

    AdapterGenreItem(ArrayList<Object> genreItemList, GenreClickListener genreClickListener) {
        this.genreItemList = genreItemList;
        this.genreClickListener = genreClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup = mInflater.inflate(R.layout.activity_genre_item, parent, false);
        return new GenreItem(mainGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GenreItem) {
            if(genreItemList.get(position) instanceof  EntityGenre) {
                GenreItem rhi = (GenreItem) holder;
                rhi.genre.setText(((EntityGenre) genreItemList.get(position)).getName());

                EventGenreClick genreClick = new EventGenreClick();
                genreClick.setType("genre");
                // The key is the position within this list, so it matches the activity's genre
                // list only while both hold the same genres in the same order. The copy made in
                // AdapterGenreList keeps that order.
                genreClick.setKey(String.valueOf(position));
                genreClick.setSelected(((EntityGenre) genreItemList.get(position)).isSelected());
                rhi.item_root.setTag(genreClick);

                // Both branches are needed because holders are recycled; without clearing the
                // background, a chip reused for an unselected genre would keep the orange stroke.
                if(((EntityGenre) genreItemList.get(position)).isSelected()) {
                    rhi.genre.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                }else {
                    rhi.genre.setBackground(null);
                }
            }

            ((GenreItem) holder).item_root.setOnClickListener(view -> {
                // The tag is read at click time, so the event carries the state from this holder's
                // latest bind.
                EventGenreClick eventGenreType = (EventGenreClick) view.getTag();
                genreClickListener.onGenreClick(eventGenreType);
            });
        }
    }

    @Override
    public int getItemCount() {
        return genreItemList.size();
    }

    private class GenreItem extends RecyclerView.ViewHolder {
        private RelativeLayout item_root;
        private TextView genre;

        private GenreItem(View itemView) {
            super(itemView);
            item_root = itemView.findViewById(R.id.item_root);
            genre = itemView.findViewById(R.id.genre);
        }
    }
}
