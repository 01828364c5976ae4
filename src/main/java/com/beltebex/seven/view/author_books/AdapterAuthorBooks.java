/*
 * Feeds a RecyclerView from one mixed list whose elements are either book records or marker
 * objects for loading, reload, no data and end of list. getItemViewType maps each element to a
 * view type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it. The list is the same instance the activity owns and changes, so the rows follow it
 * only after the activity calls notifyDataSetChanged. Taps on a book row or on the reload button
 * go back to the screen through AuthorBooksClickListener.
 */
package com.beltebex.seven.view.author_books;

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
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdapterAuthorBooks extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType and onCreateViewHolder only match on them, so they just
     * need to differ from one another.
     */
    private final int TYPE_LOADING = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_DATA = 6;

    /**
     * Shared with the owning activity, not copied. Each element must be one of the four marker
     * types or a BookInfo, because any other element is cast to BookInfo when it is bound.
     */
    private ArrayList<Object> objects;

    /**
     * Receives the book id when a row is tapped, and is called when the reload button is tapped.
     */
    private AuthorBooksClickListener authorBooksClickListener;

    AdapterAuthorBooks(ArrayList<Object> objects, AuthorBooksClickListener authorBooksClickListener) {
        this.objects = objects;
        this.authorBooksClickListener = authorBooksClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Marker types are checked first. Any element that is none of them falls through to
        // TYPE_DATA.
        if (objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (objects.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else if (objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else {
            return TYPE_DATA;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // Loading, no data and reload all reuse the same placeholder layout. onBindViewHolder
            // gives each one its own image, text and button state.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
        // Any other view type, which here means TYPE_DATA, gets a book row.
        return new BookView(LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_book_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading placeholder: a message and an image, an empty second line, and the button hidden
        // while still taking up its space.
        if (holder instanceof LoadingView) {
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        // Shown after a failed or unsuccessful request. This is the only placeholder whose button
        // is visible, and tapping it asks the listener to load again.
        if (holder instanceof ReloadView) {
            ((ReloadView) holder).text1.setText("");
            ((ReloadView) holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((ReloadView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((ReloadView) holder).no_data_button.setVisibility(View.VISIBLE);
            ((ReloadView) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((ReloadView) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    authorBooksClickListener.onReloadClickListener();
                }
            });
        }
        // Shown when the request succeeded but returned no books. It uses the same layout as the
        // loading placeholder with a different message.
        if (holder instanceof NoDataView) {
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((NoDataView) holder).text1.setText(R.string.place_holder_msg_2);
            ((NoDataView) holder).text2.setText("");
            ((NoDataView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof BookView) {
            // This cast relies on getItemViewType having sent only non-marker elements to
            // BookView.
            BookInfo bookInfo = (BookInfo) objects.get(position);

            ((BookView) holder).root_view.setTag(bookInfo.getId());
            ((BookView) holder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the tag set during binding, so a recycled row reports
                    // the book it currently shows.
                    authorBooksClickListener.onBookClickListener((String) v.getTag());
                }
            });
            ((BookView) holder).book_cover.setImageURI(bookInfo.getCover());
            ((BookView) holder).book_name.setText(bookInfo.getName());

            // Builds "author | first category". For example, author X with category string
            // "Fantasy,Action" gives "X | Fantasy". With an empty author the separator is left out
            // and only "Fantasy" remains.
            StringBuilder authorAndCategory = new StringBuilder();
            authorAndCategory.append(bookInfo.getAuthor());

            List<String> category = Arrays.asList(bookInfo.getCategory_str().split(","));

            if (category.size() > 0) {
                if (!TextUtils.isEmpty(bookInfo.getAuthor())) {
                    authorAndCategory.append(" | ");
                }
                authorAndCategory.append(category.get(0));
            }

            ((BookView) holder).author_and_category.setText(authorAndCategory.toString());
            ((BookView) holder).last_chapter_title.setText(bookInfo.getLast_chapter_title() == null ? "" : bookInfo.getLast_chapter_title().replace(bookInfo.getName(), "").replaceFirst(" ", ""));
            ((BookView) holder).follow_num.setText(((BookView) holder).follow_num.getContext().getString(R.string.all_views_num, bookInfo.getAll_views()));
            // A hot book shows the hot badge even if it is also new. When neither applies, the
            // image is cleared so a recycled row does not keep another book's badge.
            if (bookInfo.is_hot()) {
                ((BookView) holder).book_status.setImageResource(R.drawable.ic_hot);
            } else if (bookInfo.is_new()) {
                ((BookView) holder).book_status.setImageResource(R.drawable.ic_new);
            } else {
                ((BookView) holder).book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Marker elements count as rows too. For example, three books plus the end marker give
        // four rows.
        return objects.size();
    }

    /**
     * Holder for the loading placeholder. Its four views are looked up once here and set again on
     * every bind.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }

    }

    /**
     * Holder for the reload placeholder, using the same view ids as the loading one.
     */
    private class ReloadView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        ReloadView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }

    }

    /**
     * Holder for the no-data placeholder, again with the same four views.
     */
    private class NoDataView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        NoDataView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }

    }

    /**
     * The end-of-list row binds nothing, so this holder keeps only its root view.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {

        NoMoreView(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for one book row. Its views are looked up once, so binding does not repeat the
     * findViewById calls.
     */
    private class BookView extends RecyclerView.ViewHolder {

        ConstraintLayout root_view;
        SimpleDraweeView book_cover;
        ImageView book_status;
        TextView book_name;
        TextView author_and_category;
        TextView last_chapter_title;
        TextView follow_num;

        BookView(@NonNull View itemView) {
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
     * Implemented by the hosting screen to react to taps in the list.
     */
    interface AuthorBooksClickListener {

        /**
         * Receives the id stored on the tapped row's tag.
         */
        void onBookClickListener(String book_id);

        void onReloadClickListener();
    }

}
