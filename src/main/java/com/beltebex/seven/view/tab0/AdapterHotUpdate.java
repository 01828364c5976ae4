/*
 * Shows recently updated books as covers only, one cell per BookInfo in the list given at
 * construction. The bound book id is kept in the root view's tag and passed to the
 * HotUpdateClickListener when the cell is tapped. The cell count is the list size, with no cap.
 */
package com.beltebex.seven.view.tab0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.BookInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterHotUpdate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> hotUpdateBooks;
    private HotUpdateClickListener hotUpdateClickListener;

    AdapterHotUpdate(ArrayList<Object> hotUpdateBooks, HotUpdateClickListener hotUpdateClickListener) {
        this.hotUpdateBooks = hotUpdateBooks;
        this.hotUpdateClickListener = hotUpdateClickListener;
    }

    interface HotUpdateClickListener {
        void onHotBookClick(String book_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, because no view types are declared.
        return new HotUpdateBookView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_hot_update, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotUpdateBookView) {
            // Every entry is cast to BookInfo; an entry of any other type fails here.
            BookInfo bookInfo = (BookInfo) hotUpdateBooks.get(position);
            HotUpdateBookView hotUpdateBookView = (HotUpdateBookView) holder;
            // The id is stored in the tag and read at click time, so after recycling the click
            // matches the cover on screen.
            hotUpdateBookView.root_view.setTag(bookInfo.getId());
            hotUpdateBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotUpdateClickListener.onHotBookClick((String) v.getTag());
                }
            });
            // Only the cover is bound; this holder has no name or rating views.
            hotUpdateBookView.book_cover.setImageURI(bookInfo.getCover());
        }
    }

    @Override
    public int getItemCount() {
        return hotUpdateBooks.size();
    }

    class HotUpdateBookView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;

        HotUpdateBookView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
        }
    }
}
