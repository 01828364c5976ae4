/*
 * Binds the for-you screen's shared list to rows and picks each row's layout from the class of its
 * item. The four marker classes give loading, no-data, load-more and no-more rows; any other item
 * is treated as a BookInfo. getItemViewType maps each item to an int type, onCreateViewHolder
 * inflates a holder for that type, and onBindViewHolder fills holders by checking their class. The
 * list is the same ArrayList the activity changes, so the activity must notify after each change;
 * clicks go back through OnForYouBookClickListener.
 */
package com.beltebex.seven.view.for_you;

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

public class ForYouListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; each maps to exactly one holder class in onCreateViewHolder, so only their
     * distinctness matters.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NULL = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_DATA = 4;

    private OnForYouBookClickListener onForYouBookClickListener;

    private ArrayList<Object> list;

    /**
     * Keeps the caller's list itself, so changes the activity makes show up once it notifies the
     * adapter.
     */
    ForYouListAdapter(ArrayList<Object> list, OnForYouBookClickListener onForYouBookClickListener) {
        this.list = list;
        this.onForYouBookClickListener = onForYouBookClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not one of the four markers becomes TYPE_DATA and is later cast to
        // BookInfo, so data items must be BookInfo.
        if (list.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (list.get(position) instanceof EntityNoData) {
            return TYPE_NULL;
        } else if (list.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (list.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_LOADING == viewType) {
            // The loading row reuses the no-data layout; onBindViewHolder sets its own image and
            // text and hides the button, so the two rows differ only in content.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_LOAD_MORE == viewType) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (TYPE_NO_MORE == viewType) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }
        return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.for_you_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoData) {
            NoData noData = (NoData) holder;
            // The no-data row always shows the no-network picture and messages, whatever the
            // cause, and its visible button calls reload.
            noData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            noData.text1.setText(R.string.no_network_place_holder_msg);
            noData.text2.setText(R.string.no_network_place_holder_msg_2);
            noData.no_data_button.setVisibility(View.VISIBLE);
            noData.no_data_button.setText(R.string.no_network_place_holder_button);
            noData.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onForYouBookClickListener.reload();
                }
            });
        }

        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE, unlike GONE, keeps the button's space, so the loading row keeps the same
            // layout as the no-data row.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof DataView) {
            BookInfo bookInfo = (BookInfo) list.get(position);

            DataView dataView = (DataView) holder;

            // The id is stored as the view's tag, and the click listener reads it back from the
            // clicked view.
            dataView.root_view.setTag(bookInfo.getId());
            dataView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onForYouBookClickListener.ogBookClick((String) view.getTag());
                }
            });

            // The Fresco view loads the image from the cover URI string.
            dataView.book_cover.setImageURI(bookInfo.getCover());

            dataView.book_name.setText(bookInfo.getName());

            StringBuilder author_category = new StringBuilder();
            author_category.append(bookInfo.getAuthor());

            // Only the first comma-separated category is shown. Author "Writer" with categories
            // "Fantasy,Romance" gives "Writer | Fantasy"; the separator is skipped when the author
            // is empty, giving "Fantasy".
            if (bookInfo.getCategory_str() != null) {
                List<String> category = Arrays.asList(bookInfo.getCategory_str().split(","));
                if (category.size() > 0) {
                    if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                        author_category.append(" | ");
                    }
                    author_category.append(category.get(0));
                }
            }
            dataView.author_and_category.setText(author_category.toString());

            // Every occurrence of the book name is removed from the chapter title, then the first
            // space. Name "Sky" and title "Sky Chapter 12" become " Chapter 12" and then "Chapter
            // 12".
            dataView.last_chapter_title.setText(bookInfo.getLast_chapter_title() == null ? "" :
                    bookInfo.getLast_chapter_title().replace(bookInfo.getName(), "").replaceFirst(" ", ""));

            dataView.ratingBar.setRating(bookInfo.getInt_mark());
            dataView.rate_star.setText(bookInfo.getRate_star());
            // The rating count is inserted into the book_info_rate_num format string.
            dataView.rate_num.setText(dataView.rate_num.getResources().getString(R.string.book_info_rate_num, bookInfo.getRate_num()));

            // Only one badge is shown, checked in order original, then hot, then new; with none of
            // them the image is cleared, so a reused holder doesn't keep an earlier book's badge.
            if (bookInfo.isIs_original()) {
                dataView.book_status.setImageResource(R.drawable.ic_og);
            } else if (bookInfo.is_hot()) {
                dataView.book_status.setImageResource(R.drawable.ic_hot);
            } else if (bookInfo.is_new()) {
                dataView.book_status.setImageResource(R.drawable.ic_new);
            } else {
                dataView.book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Book row holder; views are looked up once here and reused on every bind.
     */
    private class DataView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView author_and_category;
        private TextView last_chapter_title;
        private ImageView book_status;
        private RatingBar ratingBar;
        private TextView rate_star, rate_num;

        private DataView(View view) {
            super(view);

            root_view = view.findViewById(R.id.root_view);
            book_cover = view.findViewById(R.id.book_cover);
            book_name = view.findViewById(R.id.book_name);
            author_and_category = view.findViewById(R.id.author_category);
            last_chapter_title = view.findViewById(R.id.last_chapter);
            book_status = view.findViewById(R.id.book_status);
            ratingBar = view.findViewById(R.id.ratingBar);
            rate_star = view.findViewById(R.id.rate_star);
            rate_num = view.findViewById(R.id.rate_num);

        }
    }

    /**
     * Holds the same views as NoData; keeping a separate class lets onBindViewHolder tell the two
     * apart with instanceof.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {

        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            no_data_image = view.findViewById(R.id.no_data_image);
            no_data_button = view.findViewById(R.id.no_data_button);
        }
    }


    /**
     * Load-more and no-more rows show fixed layouts and need no binding.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        private LoadMoreView(View view) {
            super(view);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        private NoMoreView(View view) {
            super(view);
        }
    }

    /**
     * Implemented by the activity: reload restarts from page 1, and ogBookClick gets the tapped
     * book's id.
     */
    interface OnForYouBookClickListener {
        void reload();
        void ogBookClick(String book_id);
    }
}
