package com.beltebex.seven.view.category;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.category.EntityFilterBookInfo;
import com.beltebex.seven.entity.category.EventStartBookInfoFromList;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Books of the category book list, then a load-more or no-more footer. A book tap asks the screen
 * to open its book page.
 */
class AdapterFilterBookList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_NO_MORE = 2;
    private final ArrayList<Object> list;
    private final OnListBookClickListener listener;

    AdapterFilterBookList(ArrayList<Object> list, OnListBookClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = list.get(position);
        if (o instanceof EntityFilterBookInfo) {
            return TYPE_BOOK;
        }
        return o instanceof EntityLoadMore ? TYPE_LOAD_MORE : TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_BOOK) {
            return new BookView(inflater.inflate(R.layout.book_list_item, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(viewType == TYPE_LOAD_MORE ? R.layout.item_load_more : R.layout.view_no_more, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookView) {
            EntityFilterBookInfo book = (EntityFilterBookInfo) list.get(position);
            BookView view = (BookView) holder;
            view.book_cover.setImageURI(book.getCover());
            view.book_name.setText(book.getName());
            view.last_refresh_time.setText(TextUtils.isEmpty(book.getAuthor()) ? book.getModify_time() : book.getAuthor());
            view.last_chapter_title.setText(book.getLast_chapter_title());
            view.itemView.setOnClickListener(v -> listener.onBookClick(new EventStartBookInfoFromList(book.getId())));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class BookView extends RecyclerView.ViewHolder {
        private final SimpleDraweeView book_cover;
        private final TextView book_name;
        private final TextView last_refresh_time;
        private final TextView last_chapter_title;

        BookView(View itemView) {
            super(itemView);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            last_refresh_time = itemView.findViewById(R.id.last_refresh_time);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
        }
    }
}
