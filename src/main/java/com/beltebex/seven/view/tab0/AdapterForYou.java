/*
 * Lists recommended books with cover, name and star rating, one row per BookInfo in the list given
 * at construction. Each row keeps its book id in the root view's tag and reports it to the
 * ForYouClickListener when tapped. All rows share one view type, and the row count equals the list
 * size.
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

public class AdapterForYou extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> categoryBooks;
    private ForYouClickListener forYouClickListener;

    AdapterForYou(ArrayList<Object> categoryBooks, ForYouClickListener forYouClickListener) {
        this.categoryBooks = categoryBooks;
        this.forYouClickListener = forYouClickListener;
    }

    interface ForYouClickListener {
        void onForYouBookClick(String book_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, because getItemViewType is not overridden.
        return new ForYouBookView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_for_you_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForYouBookView) {
            // Entries are cast straight to BookInfo, so the list must hold only BookInfo objects.
            BookInfo bookInfo = (BookInfo) categoryBooks.get(position);
            ForYouBookView categoryBookView = (ForYouBookView) holder;
            // The click reads the id back from the tag, so a recycled row reports the book it
            // currently shows.
            categoryBookView.root_view.setTag(bookInfo.getId());
            categoryBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forYouClickListener.onForYouBookClick((String) v.getTag());
                }
            });
            categoryBookView.book_cover.setImageURI(bookInfo.getCover());
            categoryBookView.book_name.setText(bookInfo.getName());
            // An empty or null rate_star becomes "0", so the bar shows no stars rather than
            // keeping a recycled row's rating. A value of "3.5" shows 3.5 stars. Float.valueOf
            // throws NumberFormatException for text that is not a number.
            String rate_num = TextUtils.isEmpty(bookInfo.getRate_star()) ? "0" : bookInfo.getRate_star();
            // setRating is called on every bind, so no earlier rating survives recycling.
            categoryBookView.rate_num.setRating(Float.valueOf(rate_num));
        }
    }

    @Override
    public int getItemCount() {
        return categoryBooks.size();
    }

    class ForYouBookView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private RatingBar rate_num;

        ForYouBookView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            rate_num = itemView.findViewById(R.id.ratingBar);
        }
    }
}
