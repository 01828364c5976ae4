/*
 * Drives the outer list of the category settings screen, turning each object in a shared list into
 * one of four rows. The rows are a loading placeholder, a no-network row with a reload button, a
 * novel switch row, or a titled three-column grid of genre chips. getItemViewType picks the row
 * kind from the object's class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. User actions go out through GenreClickListener: the reload button
 * calls reloadGenre, while the switch and the chips send an EventGenreClick to onGenreClick. The
 * activity owns and changes the list and calls notifyDataSetChanged after each change.
 */
package com.beltebex.seven.view.category_set;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityReload;

import java.util.ArrayList;

class AdapterGenreList extends RecyclerView.Adapter {
    /**
     * View type codes, returned by getItemViewType and tested in onCreateViewHolder; only their
     * being distinct matters.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_NOVEL = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_RELOAD = 3;

    /**
     * This is the same list object the activity fills, so the activity's changes appear here once
     * it notifies the adapter.
     */
    private ArrayList<Object> categoryDataList;
    private GenreClickListener genreClickListener;

    AdapterGenreList(ArrayList<Object> categoryDataList, GenreClickListener genreClickListener) {
        this.categoryDataList = categoryDataList;
        this.genreClickListener = genreClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order, and any object that matches none of them becomes
        // TYPE_DATA; this includes EntityWrapperGenre.
        if (categoryDataList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        }else if(categoryDataList.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        }else if(categoryDataList.get(position) instanceof EntityWrapperType) {
            return TYPE_NOVEL;
        }
        return TYPE_DATA;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View mainGroup;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_LOADING) {
            // Loading and reload rows share one layout and differ only in what onBindViewHolder
            // puts into it.
            mainGroup = mInflater.inflate(R.layout.no_data_layout, parent, false);
            viewHolder = new LoadData(mainGroup);
        } else if(TYPE_RELOAD == viewType) {
            mainGroup = mInflater.inflate(R.layout.no_data_layout, parent, false);
            viewHolder = new NoData(mainGroup);
        }else if(TYPE_NOVEL == viewType) {
            mainGroup = mInflater.inflate(R.layout.activity_category_set_novel_item, parent, false);
            viewHolder = new TypeNovel(mainGroup);
        } else {
            mainGroup = mInflater.inflate(R.layout.activity_genre_list_item, parent, false);
            viewHolder = new CategoryItemView(mainGroup);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadData) {
            LoadData row = (LoadData) holder;
            row.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            row.text1.setText(R.string.place_holder_msg_1);
            row.text2.setText("");
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            row.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof NoData) {
            NoData rhi = (NoData) holder;
            rhi.text1.setText(R.string.no_network_place_holder_msg);
            rhi.text2.setText(R.string.no_network_place_holder_msg_2);
            rhi.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            rhi.no_data_button.setVisibility(View.VISIBLE);
            rhi.no_data_button.setText(R.string.no_network_place_holder_button);
            rhi.no_data_button.setOnClickListener(v -> {
                // The null check lets the row be bound without a listener, in which case the tap
                // does nothing.
                if(genreClickListener != null) genreClickListener.reloadGenre();
            });
        }

        if (holder instanceof TypeNovel) {
            // Only the first EntityType in the wrapper is shown, and the activity builds that list
            // with a single novel entry. A null or empty list leaves the row with just its title.
            if(categoryDataList.get(position) instanceof EntityWrapperType) {
                EntityWrapperType entityWrapperType = (EntityWrapperType) categoryDataList.get(position);

                TypeNovel typeNovel = (TypeNovel) holder;

                typeNovel.category_title.setText(entityWrapperType.getTitle());

                if(entityWrapperType.getList() != null && entityWrapperType.getList().size() > 0) {
                    EntityType entityType = entityWrapperType.getList().get(0);

                    typeNovel.title.setText(entityType.getDesc());
                    typeNovel.novel_switch.setChecked(entityType.isSelected());

                    EventGenreClick genreClick = new EventGenreClick();
                    genreClick.setType("type");
                    // The key is the outer position. The activity reads the type wrapper from
                    // index 0 and uses the key as an index into its one-entry list, so key "0"
                    // picks that entry.
                    genreClick.setKey(String.valueOf(position));
                    genreClick.setSelected(entityType.isSelected());
                    typeNovel.novel_switch.setTag(genreClick);

                    // The switch's own checked value b is not used; the activity flips the stored
                    // state read through the tag instead.
                    typeNovel.novel_switch.setOnCheckedChangeListener((compoundButton, b) -> {
                        EventGenreClick eventGenreType = (EventGenreClick) compoundButton.getTag();
                        genreClickListener.onGenreClick(eventGenreType);
                    });
                }
            }
        }

        if(holder instanceof CategoryItemView) {
            // TYPE_DATA rows are filled only when the object is an EntityWrapperGenre; otherwise
            // the row keeps whatever it showed before.
            if(categoryDataList.get(position) instanceof EntityWrapperGenre) {
                CategoryItemView categoryItemView = (CategoryItemView) holder;
                categoryItemView.categoryTitle.setText(((EntityWrapperGenre) categoryDataList.get(position)).getTitle());

                // The nested adapter is made from the current genre list on every bind, so a
                // refreshed list (new EntityGenre objects) is what the chips show and taps index.
                adapterGenre = new AdapterGenreItem(new ArrayList<>(((EntityWrapperGenre) categoryDataList.get(position)).getList()), genreClickListener);

                categoryItemView.categoryItem.setAdapter(adapterGenre);
                adapterGenre.notifyDataSetChanged();
            }
        }
    }

    private class LoadData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadData(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class CategoryItemView extends RecyclerView.ViewHolder {
        private TextView categoryTitle;
        private RecyclerView categoryItem;

        private CategoryItemView(View itemView) {
            super(itemView);

            categoryTitle = itemView.findViewById(R.id.category_title);
            categoryItem = itemView.findViewById(R.id.category_item);
            // Three columns, laid out vertically. Nested scrolling is turned off on the inner
            // grid, leaving scrolling to the outer list.
            categoryItem.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, RecyclerView.VERTICAL, false));
            categoryItem.setNestedScrollingEnabled(false);
        }
    }

    private class TypeNovel extends RecyclerView.ViewHolder {
        private TextView category_title;
        private TextView title;
        private Switch novel_switch;

        TypeNovel(View itemView) {
            super(itemView);
            category_title = itemView.findViewById(R.id.category_title);
            title = itemView.findViewById(R.id.title);
            novel_switch = itemView.findViewById(R.id.novel_switch);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    @Override
    public int getItemCount() {
        return categoryDataList.size();
    }

    /**
     * Holds only the adapter made by the latest genre bind; each bind replaces it.
     */
    private AdapterGenreItem adapterGenre;
}
