package com.beltebex.seven.view.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.category.EntityFilterItem;

import java.util.ArrayList;

/**
 * One horizontal row of filter chips of the category book list. The chip whose key is selected is
 * drawn orange; a tap selects it and reports (type, key) to the screen.
 */
abstract class BaseFilterAdapter extends RecyclerView.Adapter<BaseFilterAdapter.ChipView> {

    private final ArrayList<EntityFilterItem> items;
    private final String type;
    private final OnBookFilterClickListener listener;
    private String selectedKey;

    BaseFilterAdapter(String type, ArrayList<EntityFilterItem> items, String selectedKey, OnBookFilterClickListener listener) {
        this.type = type;
        this.items = items;
        this.selectedKey = selectedKey;
        this.listener = listener;
    }

    public void setSelectedFilter(String key) {
        selectedKey = key;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChipView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipView holder, int position) {
        EntityFilterItem item = items.get(position);
        holder.name.setText(item.getDesc());
        boolean selected = item.getKey() != null && item.getKey().equals(selectedKey);
        holder.name.setSelected(selected);
        holder.name.setTextColor(ResourcesCompat.getColor(holder.name.getResources(),
                selected ? R.color.color_font_orange : R.color.color_font_title, null));
        holder.name.setOnClickListener(v -> {
            selectedKey = item.getKey();
            notifyDataSetChanged();
            listener.onFilterClick(type, item.getKey());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ChipView extends RecyclerView.ViewHolder {
        final TextView name;

        ChipView(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_name);
        }
    }
}
