/*
 * Shows a capped grid of book covers and names on the home tab, one cell per BookInfo in the list
 * passed at construction. Each cell keeps its book id in the root view's tag and passes that id to
 * the CategoryBookClickListener when tapped. getItemCount limits the cells to twice the
 * category_column_num integer resource, which it reads through the Context given at construction.
 */
package com.beltebex.seven.view.tab0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.BookInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class AdapterCategoryBook extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> categoryBooks;
    private CategoryBookClickListener categoryBookClickListener;
    private Context context;

    /**
     * The context is used only to read the column-count resource in getItemCount.
     */
    AdapterCategoryBook(Context context, ArrayList<Object> categoryBooks, CategoryBookClickListener categoryBookClickListener) {
        this.context = context;
        this.categoryBooks = categoryBooks;
        this.categoryBookClickListener = categoryBookClickListener;
    }

    interface CategoryBookClickListener {
        void onCategoryBookClick(String book_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses this one layout, because getItemViewType is not overridden.
        return new CategoryBookView(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_category_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryBookView) {
            // Every entry must be a BookInfo; an entry of any other type fails this cast.
            BookInfo bookInfo = (BookInfo) categoryBooks.get(position);
            CategoryBookView categoryBookView = (CategoryBookView) holder;
            // The id travels in the tag, so the click reads the book this cell shows now, even
            // after it is recycled.
            categoryBookView.root_view.setTag(bookInfo.getId());
            categoryBookView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryBookClickListener.onCategoryBookClick((String) v.getTag());
                }
            });
            categoryBookView.book_cover.setImageURI(bookInfo.getCover());
            categoryBookView.book_name.setText(bookInfo.getName());
        }
    }

    @Override
    public int getItemCount() {
        // The cap is two rows of columns. If category_column_num is 3, the cap is 6: a list of 10
        // books shows 6, and a list of 4 shows all 4.
        int counter = context.getResources().getInteger(R.integer.category_column_num) * 2;
        return categoryBooks.size() < counter ? categoryBooks.size() : counter;
    }

    class CategoryBookView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;

        CategoryBookView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
        }
    }
}
