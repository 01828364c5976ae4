/*
 * Renders SourceActivity's flat list of title and site objects in one RecyclerView with two row
 * types. The view type comes from the class of the object at each position, so title rows and site
 * rows can appear in any order. A site row carries its language, site name and position as view
 * tags, and a tap posts them as an EventBusSourceClickEntity for SourceActivity to handle. The
 * adapter never changes the selection itself; it only shows the selected flag each entity holds.
 */
package com.beltebex.seven.view.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.source.EventBusSourceClickEntity;
import com.beltebex.seven.entity.source.SourceContentEntity;
import com.beltebex.seven.entity.source.SourceTitleEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int TYPE_TITLE   = 0;
    private int TYPE_CONTENT = 1;
    /**
     * This is the same list object that SourceActivity edits, so selection changes made there show
     * up after notifyDataSetChanged without any copying.
     */
    private ArrayList<Object> objectArrayList;

    SourceAdapter(Context context, ArrayList<Object> objectArrayList) {
        this.context = context;
        this.objectArrayList = objectArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a SourceTitleEntity is treated as a site row.
        if (objectArrayList.get(position) instanceof SourceTitleEntity) return TYPE_TITLE;
        else return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_TITLE == viewType) {
            return new TitleView(LayoutInflater.from(context).inflate(R.layout.source_title_item, parent, false));
        } else {
            return new ContentView(LayoutInflater.from(context).inflate(R.layout.source_content_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Because both the holder and the item are checked with instanceof, a mismatched pair
        // binds nothing instead of throwing.
        if (holder instanceof TitleView) {
            if (objectArrayList.get(position) instanceof SourceTitleEntity) {
                ((TitleView) holder).title.setText(((SourceTitleEntity) objectArrayList.get(position)).getTitle());
            }
        } else if (holder instanceof ContentView) {
            // The tags are set again on every bind because holders are recycled; the click
            // listener reads them from the view at tap time, so it always reports the row most
            // recently bound to that view.
            if (objectArrayList.get(position) instanceof SourceContentEntity) {
                ((ContentView) holder).content.setText(((SourceContentEntity) objectArrayList.get(position)).getContent());
                ((ContentView) holder).content_root.setTag(R.string.source_tag_language, ((SourceContentEntity) objectArrayList.get(position)).getLanguage());
                ((ContentView) holder).content_root.setTag(R.string.source_tag_source, ((SourceContentEntity) objectArrayList.get(position)).getContent());
                ((ContentView) holder).content_root.setTag(R.string.source_tag_position, position);
                ((ContentView) holder).content_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the index at bind time, and SourceActivity compares it
                        // with indices in its own list, which lines up because both use one list.
                        EventBus.getDefault().post(new EventBusSourceClickEntity((String)v.getTag(R.string.source_tag_language),(String)v.getTag(R.string.source_tag_source),(Integer)v.getTag(R.string.source_tag_position)));
                    }
                });
                // The icon reflects only the entity's selected flag, so after a tap the change
                // appears once SourceActivity updates the flags and notifies the adapter.
                if (((SourceContentEntity) objectArrayList.get(position)).isSelected()) {
                    ((ContentView) holder).is_selected.setImageResource(R.drawable.ic_download_selected);
                } else ((ContentView) holder).is_selected.setImageResource(R.drawable.ic_download_unselected);
            }
        }
    }

    @Override
    public int getItemCount() {
        return objectArrayList.size();
    }

    private class TitleView extends RecyclerView.ViewHolder {
        private TextView title;

        private TitleView(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    class ContentView extends RecyclerView.ViewHolder {
        private RelativeLayout content_root;
        private TextView  content;
        private ImageView is_selected;

        private ContentView(View itemView) {
            super(itemView);
            content_root = itemView.findViewById(R.id.content_root);
            content = itemView.findViewById(R.id.content);
            is_selected = itemView.findViewById(R.id.is_selected);
        }
    }
}
