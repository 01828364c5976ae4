package com.beltebex.seven.view.tab1.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.history.EventBusHistoryItemClick;
import com.beltebex.seven.entity.history.EventBusHistoryItemLongClick;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Rows of the reading history: the chapter last read of each book, then a load-more, no-more or
 * no-data row. A tap posts EventBusHistoryItemClick, a long press EventBusHistoryItemLongClick.
 */
class AdapterHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_NO_MORE = 2;
    private static final int TYPE_NO_DATA = 3;
    private final ArrayList<Object> list;

    AdapterHistory(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = list.get(position);
        if (o instanceof HistoryEntity) {
            return TYPE_DATA;
        }
        if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        return o instanceof EntityNoData ? TYPE_NO_DATA : TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DATA) {
            return new DataView(inflater.inflate(R.layout.history_list_item, parent, false));
        }
        int layout = viewType == TYPE_LOAD_MORE ? R.layout.item_load_more
                : viewType == TYPE_NO_DATA ? R.layout.view_no_data : R.layout.view_no_more;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataView) {
            HistoryEntity entity = (HistoryEntity) list.get(position);
            DataView view = (DataView) holder;
            view.book_cover.setImageURI(entity.getCover());
            view.book_name.setText(entity.getName());
            view.chapter_title.setText(entity.getTitle());
            view.read_time.setText(entity.getAdd_time());
            view.itemView.setOnClickListener(v -> EventBus.getDefault().post(new EventBusHistoryItemClick(entity)));
            view.itemView.setOnLongClickListener(v -> {
                EventBus.getDefault().post(new EventBusHistoryItemLongClick(entity));
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class DataView extends RecyclerView.ViewHolder {
        private final SimpleDraweeView book_cover;
        private final TextView book_name;
        private final TextView chapter_title;
        private final TextView read_time;

        DataView(View itemView) {
            super(itemView);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            chapter_title = itemView.findViewById(R.id.chapter_title);
            read_time = itemView.findViewById(R.id.read_time);
        }
    }
}
