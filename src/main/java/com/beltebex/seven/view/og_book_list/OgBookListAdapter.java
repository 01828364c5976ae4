/*
 * Draws the shared list from OgBookListActivity by choosing a row layout from each element's
 * class. The four marker entities become a loading, no-data, load-more or no-more row, and any
 * other element is drawn as a BookInfo row. Which details a book row shows depends on the current
 * sort key set by the activity. Row clicks and the no-data reload button report back through
 * OnOgBookClickListener.
 */
package com.beltebex.seven.view.og_book_list;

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

public class OgBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Object> list;
    private OnOgBookClickListener onOgBookClickListener;
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder. They only
     * need to be distinct.
     */
    private int TYPE_LOADING = 0, TYPE_NULL = 1, TYPE_LOAD_MORE = 2, TYPE_NO_MORE = 3, TYPE_DATA = 4;
    private String sort;

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * The list is held by reference, not copied, so the activity's edits show up here once it
     * calls a notify method.
     */
    OgBookListAdapter(ArrayList<Object> list, OnOgBookClickListener onOgBookClickListener, String sort) {
        this.list = list;
        this.onOgBookClickListener = onOgBookClickListener;
        this.sort = sort;
    }

    /**
     * Any element that is not one of the four markers is treated as data, and onBindViewHolder
     * casts it to BookInfo.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (list.get(position) instanceof EntityNoData) {
            return TYPE_NULL;
        } else if (list.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (list.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_DATA;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loading and no-data rows inflate the same layout and differ only in what
        // onBindViewHolder puts into it.
        if (TYPE_NULL == viewType) {
            return new NoData(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_LOADING == viewType) {
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (TYPE_LOAD_MORE == viewType) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (TYPE_NO_MORE == viewType) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.og_book_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The no-data row shows the no-network text and a visible button that asks the activity to
        // reload from page 1.
        if (holder instanceof NoData) {
            ((NoData) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((NoData) holder).text1.setText(R.string.no_network_place_holder_msg);
            ((NoData) holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((NoData) holder).no_data_button.setVisibility(View.VISIBLE);
            ((NoData) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((NoData) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOgBookClickListener.reload();
                }
            });
        }

        // INVISIBLE hides the button but keeps its space, so the loading placeholder keeps the
        // same layout as the no-data one.
        if (holder instanceof LoadingView) {
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof DataView) {
            // The book id is stored in the view's tag and read back in the click handler, so a
            // reused holder always reports the book it was last bound to.
            final BookInfo bookInfo = (BookInfo) list.get(position);
            ((DataView) holder).root_view.setTag(bookInfo.getId());
            ((DataView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOgBookClickListener.ogBookClick((String) view.getTag());
                }
            });

            ((DataView) holder).book_cover.setImageURI(bookInfo.getCover());
            // 书名
            ((DataView) holder).book_name.setText(bookInfo.getName());
            // 作者 & 类型
            StringBuilder builder = new StringBuilder();
            // Builds "author | first category". Example: author "A" and categories "x,y" give "A |
            // x". With an empty author the separator is left out.
            builder.append(bookInfo.getAuthor());
            if (bookInfo.getCategory_str() != null) {
                // String.split drops trailing empty strings, so a value made only of commas gives
                // an empty list and no category is appended. That is why the size check below is
                // needed.
                List<String> category = Arrays.asList(bookInfo.getCategory_str().split(","));
                if (category.size() > 0) {
                    if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                        builder.append(" | ");
                    }
                    builder.append(category.get(0));
                }
            }
            ((DataView) holder).author_and_category.setText(builder.toString());
            // 章节标题
            ((DataView) holder).last_chapter_title.setText(bookInfo.getLast_chapter_title() == null ? "" : bookInfo.getLast_chapter_title().replace(bookInfo.getName(), "").replaceFirst(" ", ""));
            // Every visibility is set on each bind because holders are reused between sort modes.
            // In rate mode the rating widgets are shown and follow_num is hidden; in the other
            // modes it is the reverse.
            if ("rate".equals(sort)) {
                ((DataView) holder).ratingBar.setVisibility(View.VISIBLE);
                ((DataView) holder).rate_star.setVisibility(View.VISIBLE);
                ((DataView) holder).rate_num.setVisibility(View.VISIBLE);
                ((DataView) holder).follow_num.setVisibility(View.GONE);

                ((DataView) holder).ratingBar.setRating(bookInfo.getInt_mark());
                ((DataView) holder).rate_star.setText(bookInfo.getRate_star());
                ((DataView) holder).rate_num.setText(((DataView) holder).rate_num.getResources().getString(R.string.book_info_rate_num, bookInfo.getRate_num()));
            } else {
                ((DataView) holder).ratingBar.setVisibility(View.GONE);
                ((DataView) holder).rate_star.setVisibility(View.GONE);
                ((DataView) holder).rate_num.setVisibility(View.GONE);
                ((DataView) holder).follow_num.setVisibility(View.VISIBLE);

                // Hot shows the view count and update or new shows the modify time. Any other sort
                // value leaves follow_num with whatever text the holder had before.
                if ("hot".equals(sort)) {
                    ((DataView) holder).follow_num.setText(((DataView) holder).follow_num.getContext().getString(R.string.all_views_num, bookInfo.getAll_views()));
                }
                if ("update".equals(sort) || "new".equals(sort)) {
                    ((DataView) holder).follow_num.setText(bookInfo.getModify_time());
                }
            }

            // Only one badge is shown, in the priority original, then hot, then new. Otherwise the
            // image is cleared so a reused holder does not keep an old badge.
            if (bookInfo.isIs_original()) {
                ((DataView) holder).book_status.setImageResource(R.drawable.ic_og);
            } else if (bookInfo.is_hot()) {
                ((DataView) holder).book_status.setImageResource(R.drawable.ic_hot);
            } else if (bookInfo.is_new()) {
                ((DataView) holder).book_status.setImageResource(R.drawable.ic_new);
            } else {
                ((DataView) holder).book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the activity: ogBookClick opens a book by id, and reload restarts loading
     * from page 1.
     */
    interface OnOgBookClickListener {

        void ogBookClick(String bookId);

        void reload();
    }

    /**
     * Holds the views of one book row, looked up once when the holder is created.
     */
    private class DataView extends RecyclerView.ViewHolder {

        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name, author_and_category, last_chapter_title, follow_num;
        private ImageView book_status;
        private RatingBar ratingBar;
        private TextView rate_star, rate_num;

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
     * Holds no views. The activity's scroll listener checks the list element, not this holder, to
     * decide when to load the next page.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        private LoadMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        private NoMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Has the same fields as NoData because both inflate no_data_layout.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Filled with no-network text in onBindViewHolder. Its button is the only way back to loading
     * from this state.
     */
    private class NoData extends RecyclerView.ViewHolder {

        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoData(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }
}
