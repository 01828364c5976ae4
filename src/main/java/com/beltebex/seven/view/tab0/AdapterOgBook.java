/*
 * Binds each BookInfo in its list to a row showing cover, name and star rating, all with one view
 * type. Each row keeps its book id in the root view's tag and passes it to the OgBookClickListener
 * when tapped. The row count equals the list size.
 */
package com.beltebex.seven.view.tab0;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.BookInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterOgBook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> ogBooks;
    private OgBookClickListener mOgBookClickListener;

    /**
     * The list is kept by reference; the caller changes it and then notifies the adapter.
     */
    AdapterOgBook(ArrayList<Object> objectArrayList, OgBookClickListener bookClickListener) {
        this.ogBooks = objectArrayList;
        this.mOgBookClickListener = bookClickListener;
    }

    interface OgBookClickListener {
        void onOgBookClick(String book_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, because getItemViewType is not overridden.
        return new OgBookView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_og_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OgBookView) {
            // Entries are cast straight to BookInfo, so the list must hold only BookInfo objects.
            BookInfo bookInfo = (BookInfo) ogBooks.get(position);
            OgBookView ogBookViewHolder = (OgBookView) holder;
            // The click reads the id from the tag, so a recycled row reports the book it currently
            // shows.
            ogBookViewHolder.root_view.setTag(bookInfo.getId());
            ogBookViewHolder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOgBookClickListener.onOgBookClick((String) v.getTag());
                }
            });
            ogBookViewHolder.book_cover.setImageURI(bookInfo.getCover());
            ogBookViewHolder.book_name.setText(bookInfo.getName());
            // An empty or null rate_star becomes "0", so the bar shows no stars instead of a stale
            // rating. "4" shows 4 stars. Float.valueOf throws NumberFormatException for text that
            // is not a number.
            String rate_num = TextUtils.isEmpty(bookInfo.getRate_star()) ? "0" : bookInfo.getRate_star();
            ogBookViewHolder.rate_num.setRating(Float.valueOf(rate_num));
        }
    }

    @Override
    public int getItemCount() {
        return ogBooks.size();
    }

    class OgBookView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private RatingBar rate_num;

        OgBookView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            rate_num = itemView.findViewById(R.id.ratingBar);
        }
    }
}
