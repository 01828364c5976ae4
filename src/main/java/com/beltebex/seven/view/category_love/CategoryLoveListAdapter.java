/*
 * Renders the activity's shared list, in which each element is a marker object (loading, no data,
 * load more, no more) or a BookInfo. getItemViewType maps each element's runtime class to a type
 * constant, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder
 * fills it in. The sort string decides which statistics a book row shows: rating widgets for
 * "rate", view count for "hot", modify time for "update" and "new". Taps on a book row and on the
 * retry button are forwarded to the listener, which is the activity.
 */
package com.beltebex.seven.view.category_love;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryLoveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants only link getItemViewType to onCreateViewHolder; they just need to be
     * distinct.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NULL = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_DATA = 4;
    /**
     * The same list object the activity mutates; the adapter only reads it.
     */
    private ArrayList<Object> list;
    private OnCategoryLoveBookClickListener onCategoryLoveBookClickListener;
    private String sort;

    /**
     * Does not refresh any rows itself; the new value takes effect on the next bind, which the
     * activity triggers after reloading.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    CategoryLoveListAdapter(ArrayList<Object> list, OnCategoryLoveBookClickListener onCategoryLoveBookClickListener, String sort) {
        this.list = list;
        this.onCategoryLoveBookClickListener = onCategoryLoveBookClickListener;
        this.sort = sort;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not one of the four marker classes counts as data and is later cast
        // to BookInfo, so the list may hold only these five kinds of objects.
        if (list.get(position) instanceof EntityLoading)
            return TYPE_LOADING;
        else if (list.get(position) instanceof EntityNoData)
            return TYPE_NULL;
        else if (list.get(position) instanceof EntityLoadMore)
            return TYPE_LOAD_MORE;
        else if (list.get(position) instanceof EntityNoMore)
            return TYPE_NO_MORE;
        else
            return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading and no-data rows inflate the same layout and differ only in how onBindViewHolder
        // fills it.
        if (TYPE_NULL == viewType)
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        else if (TYPE_LOADING == viewType)
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        else if (TYPE_LOAD_MORE == viewType)
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        else if (TYPE_NO_MORE == viewType)
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        else
            return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_love_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // No-data row: a no-network image and texts, plus a visible button that asks the activity
        // to reload from page 1.
        if (holder instanceof NoData) {
            NoData noData = (NoData) holder;
            noData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            noData.text1.setText(R.string.no_network_place_holder_msg);
            noData.text2.setText(R.string.no_network_place_holder_msg_2);
            noData.no_data_button.setVisibility(View.VISIBLE);
            noData.no_data_button.setText(R.string.no_network_place_holder_button);
            noData.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryLoveBookClickListener.reload();
                }
            });
        }
        // The loading row reuses the no-data layout; INVISIBLE hides the button but keeps its
        // space, so the placeholder keeps the same size.
        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof DataView) {
            BookInfo item = (BookInfo) list.get(position);
            DataView dataView = (DataView) holder;
            // The id is stored as the view's tag, and the click handler reads it back from the
            // clicked view instead of capturing the bound position.
            dataView.root_view.setTag(item.getId());
            dataView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCategoryLoveBookClickListener.ogBookClick((String) v.getTag());
                }
            });
            dataView.book_cover.setImageURI(item.getCover());
            dataView.book_name.setText(item.getName());
            // Example: author "A" with category_str "x,y" gives "A | x"; with an empty author the
            // text is just "x". split returns at least one element, so for a non-null string only
            // the first category is ever shown.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(item.getAuthor());
            if (item.getCategory_str() != null) {
                List<String> categories = Arrays.asList(item.getCategory_str().split(","));
                if (categories.size() > 0) {
                    if (!TextUtils.isEmpty(item.getAuthor())) {
                        stringBuilder.append(" | ");
                    }
                    stringBuilder.append(categories.get(0));
                }
            }
            dataView.author_and_category.setText(stringBuilder.toString());
            // Removes the book name and then the first space from the chapter title. For example,
            // name "Book" and title "Book Chapter 3" give "Chapter 3".
            dataView.last_chapter_title.setText(item.getLast_chapter_title() == null ? "" : item
                    .getLast_chapter_title().replace(item.getName(), "").replaceFirst(" ", ""));
            // The rating widgets and follow_num are shown in opposite ways, so a recycled holder
            // switching sorts gets all four visibilities reset.
            if ("rate".equals(sort)) {
                dataView.ratingBar.setVisibility(View.VISIBLE);
                dataView.rate_star.setVisibility(View.VISIBLE);
                dataView.rate_num.setVisibility(View.VISIBLE);
                dataView.follow_num.setVisibility(View.GONE);
                dataView.ratingBar.setRating(item.getInt_mark());
                dataView.rate_star.setText(item.getRate_star());
                dataView.rate_num.setText(dataView.rate_num.getResources().getString(R.string.book_info_rate_num, item.getRate_num()));
            } else {
                dataView.ratingBar.setVisibility(View.GONE);
                dataView.rate_star.setVisibility(View.GONE);
                dataView.rate_num.setVisibility(View.GONE);
                dataView.follow_num.setVisibility(View.VISIBLE);
                // "hot" shows the view count, "update" and "new" show the modify time; any other
                // sort value sets no text here.
                if ("hot".equals(sort)) {
                    dataView.follow_num.setText(dataView.follow_num.getContext()
                            .getString(R.string.all_views_num, item.getAll_views()));
                }
                if ("update".equals(sort) || "new".equals(sort)) {
                    dataView.follow_num.setText(item.getModify_time());
                }
            }
            // Badge priority is original first, then hot, then new; null clears the image a
            // recycled holder may still carry.
            if (item.isIs_original()) {
                dataView.book_status.setImageResource(R.drawable.ic_og);
            } else if (item.is_hot()) {
                dataView.book_status.setImageResource(R.drawable.ic_hot);
            } else if (item.is_new()) {
                dataView.book_status.setImageResource(R.drawable.ic_new);
            } else {
                dataView.book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports a single item when the list is empty.
        return (list.size() == 0) ? 1 : list.size();
    }

    /**
     * Implemented by the activity: ogBookClick opens a book by id, and reload restarts loading
     * from page 1.
     */
    interface OnCategoryLoveBookClickListener {
        void ogBookClick(String bookId);

        void reload();
    }

    /**
     * Holds the views of one book row, looked up once per inflate so that binding does no repeated
     * findViewById.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private TextView author_and_category;
        private TextView book_name;
        private SimpleDraweeView book_cover;
        private TextView last_chapter_title;
        private TextView follow_num;
        private ImageView book_status;
        private RatingBar ratingBar;
        private TextView rate_star;
        private TextView rate_num;

        private DataView(@NonNull View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author_and_category = itemView.findViewById(R.id.author_and_category);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            follow_num = itemView.findViewById(R.id.follow_num);
            book_status = itemView.findViewById(R.id.book_status);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            rate_star = itemView.findViewById(R.id.rate_star);
            rate_num = itemView.findViewById(R.id.rate_num);
        }
    }

    /**
     * The footer has static content, so nothing is bound to it; its view type alone tells the
     * activity's scroll check where the list ends.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses the same view ids as NoData, because both inflate no_data_layout.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        private Button no_data_button;
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;

        private LoadingView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * The footer marks that another page can be requested; the activity's scroll listener detects
     * it by its position in the list, not through this holder.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {
        private Button no_data_button;
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;

        private NoData(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }
}
