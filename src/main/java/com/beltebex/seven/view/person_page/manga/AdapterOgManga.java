/*
 * Renders a person's uploaded manga in a RecyclerView from one mixed list of objects, where book
 * entries sit alongside marker objects for loading, reload, no data, load more and no more.
 * getItemViewType maps each element's class to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the holder. The three placeholder states share one
 * layout and differ only in the text, image and button set at bind time. The list is held by
 * reference, so the owner changes it and calls the notify methods itself, while clicks on books,
 * on the reload button and on the empty-state text go to the OnOgMangaClickListener.
 */
package com.beltebex.seven.view.person_page.manga;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.beltebex.seven.entity.common.EntityReload;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AdapterOgManga extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the owner: the constructor stores the reference as given, so the owner's changes
     * show up once it notifies the adapter.
     */
    private ArrayList<Object> dataList;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder. Each must
     * stay distinct, and any element that is not one of the markers counts as TYPE_DATA.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private OnOgMangaClickListener onOgMangaClickListener;

    /**
     * Callbacks to the owner: a tapped book, a tap on the reload button, and a tap on the
     * empty-list text to start an upload.
     */
    interface OnOgMangaClickListener {
        void onBookClickListener(BookInfo book);

        void onReloadClickListener();

        void uploadManga();
    }

    AdapterOgManga(ArrayList<Object> dataList, OnOgMangaClickListener onOgMangaClickListener) {
        this.dataList = dataList;
        this.onOgMangaClickListener = onOgMangaClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        }
        if (dataList.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        }
        if (dataList.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        }
        if (dataList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        if (dataList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        return TYPE_DATA;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // Loading, reload and no-data all inflate the same placeholder layout; the holder
            // class alone decides which state is drawn at bind time.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        }
        if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        }
        return new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE hides the button but keeps its space, so the text and image stay where
            // they sit in the shared layout.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) holder;
            noDataView.text1.setText(R.string.person_no_og_books);
            noDataView.text2.setText("");
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_publish_manga);
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
            // In the empty state the first text line is the tap target that asks the owner to
            // start a manga upload.
            noDataView.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgMangaClickListener.uploadManga();
                }
            });
        }
        if (holder instanceof DataView) {
            final BookInfo data = (BookInfo) dataList.get(position);
            DataView dataView = (DataView) holder;
            // The book is stored as the row's tag and read back in the click handler, so a
            // recycled row always reports the book it is currently bound to.
            dataView.root_view.setTag(data);
            dataView.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgMangaClickListener.onBookClickListener((BookInfo) v.getTag());
                }
            });
            dataView.book_cover.setImageURI(data.getCover());
            dataView.book_name.setText(data.getName());
            StringBuilder sb = new StringBuilder();
            sb.append(data.getAuthor());
            // split returns at least one element for a non-null string, so the first category is
            // used even when the string has no comma. For author "A" and categories "Action,Drama"
            // the line reads "A | Action"; with an empty author the separator is skipped and it
            // reads "Action".
            List<String> categoryList = Arrays.asList(data.getCategory_str().split(","));
            if (categoryList.size() > 0) {
                if (!TextUtils.isEmpty(data.getAuthor())) {
                    sb.append(" | ");
                }
                sb.append(categoryList.get(0));
            }
            dataView.author_and_category.setText(sb.toString());
            if (data.getLast_chapter_title() == null) {
                dataView.last_chapter_title.setText("");
            } else {
                // Removes the book name from the chapter title and then the first space. For name
                // "Sky" and title "Sky Chapter 3", the replace gives " Chapter 3" and replaceFirst
                // gives "Chapter 3".
                dataView.last_chapter_title.setText(data.getLast_chapter_title().replace(data.getName(), "").replaceFirst(" ", ""));
            }
            dataView.follow_num.setText(dataView.follow_num.getContext().getString(R.string.all_views_num, data.getAll_views()));
            // Badge priority is original, then hot, then new.
            if (data.isIs_original()) {
                dataView.book_status.setImageResource(R.drawable.ic_og);
            } else {
                if (data.is_hot()) {
                    dataView.book_status.setImageResource(R.drawable.ic_hot);
                } else if (data.is_new()) {
                    dataView.book_status.setImageResource(R.drawable.ic_new);
                } else {
                    // Clearing the image matters because holders are reused; without it a row
                    // could keep a badge from the book it showed before.
                    dataView.book_status.setImageDrawable(null);
                }
            }
        }
        if (holder instanceof ReloadView) {
            ReloadView reloadView = (ReloadView) holder;
            // Only the second line, the no-network image and a visible retry button are set here;
            // the retry tap goes to onReloadClickListener.
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            reloadView.no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOgMangaClickListener.onReloadClickListener();
                }
            });
        }
        if (holder instanceof PrivacyView) {
            PrivacyView privacyView = (PrivacyView) holder;
            privacyView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            privacyView.text1.setText(R.string.person_privacy);
            privacyView.text2.setText("");
            privacyView.no_data_button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts markers as well as books, since each marker is drawn as a row too.
        return dataList.size();
    }

    /**
     * Row for one book: cover, name, author and first category, trimmed last chapter title, view
     * count and a status badge.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name, author_and_category,
                last_chapter_title, follow_num;
        private ImageView book_status;

        private DataView(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            author_and_category = itemView.findViewById(R.id.author_and_category);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            follow_num = itemView.findViewById(R.id.follow_num);
            book_status = itemView.findViewById(R.id.book_status);
        }
    }

    /**
     * These placeholder holders look up the same four ids: two text lines, an image and a button.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        Button no_data_button;

        private ReloadView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoDataView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class PrivacyView extends RecyclerView.ViewHolder {
        private TextView text1, text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private PrivacyView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Load-more and no-more rows carry static layouts and bind nothing.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        private LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(View itemView) {
            super(itemView);
        }
    }
}
