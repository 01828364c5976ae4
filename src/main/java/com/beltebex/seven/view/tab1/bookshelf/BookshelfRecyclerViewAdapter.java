/*
 * Binds a bookshelf list to a RecyclerView, showing one placeholder row when the list is empty and
 * one book row per BookshelfEntity otherwise. onBindViewHolder fills each row from its entity,
 * adds a colored label to updated books, and shows heading tags from positionTag only in sort
 * modes 0 and 1 outside search. Clicks are not handled here: the row, long-press, checkbox and
 * placeholder each post an EventBus event, and the book events carry the entity stored in the
 * view's tag. The caller owns the list, the tag map and the batch and search flags, and must
 * rebind rows for changes to show.
 */
package com.beltebex.seven.view.tab1.bookshelf;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.bookshelf.EventBusAddBook;
import com.beltebex.seven.entity.bookshelf.EventBusShelfBookClick;
import com.beltebex.seven.entity.bookshelf.EventBusShelfBookLongClick;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BookshelfRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's later edits appear here after a notify; every
     * element is cast to BookshelfEntity when bound.
     */
    private ArrayList<Object> list;
    /**
     * Built once in the constructor and shared by every row that shows the update label.
     */
    private ForegroundColorSpan foregroundColorSpan;
    private String isNew;
    /**
     * Maps an adapter position to the heading text shown in that row's tag view.
     */
    private SparseArray<String> positionTag;
    /**
     * Read on each bind to show or hide the row checkboxes, so a change reaches only rows bound
     * afterward.
     */
    private boolean batch = false;
    /**
     * When true, heading tags are hidden whatever the sort mode.
     */
    private boolean isSearch;

    private boolean isBatch() {
        return batch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    void setBatch(boolean batch) {
        this.batch = batch;
    }

    BookshelfRecyclerViewAdapter(Context context, ArrayList<Object> list, SparseArray<String> positionTag) {
        this.context = context;
        this.list = list;
        this.positionTag = positionTag;
        foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_font_orange));
        isNew = context.getString(R.string.is_new);
    }

    private final int TYPE_NULL = 0;
    private final int TYPE_DATA = 1;

    public boolean isSearch() {
        return isSearch;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields the placeholder type, and getItemCount then reports 1, so position
        // 0 becomes the placeholder row.
        if (list.size() == 0) {
            return TYPE_NULL;
        } else {
            return TYPE_DATA;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == TYPE_NULL) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.fragment_bookshelf_no_data, parent, false));
        } else {
            return new DataView(LayoutInflater.from(context).inflate(R.layout.bookshelf_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof NoData) {
            ((NoData) holder).add_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventBusAddBook());
                }
            });
        }

        if (holder instanceof DataView) {
            // Reached only with a non-empty list, because an empty list produces only the NoData
            // holder.
            final BookshelfEntity bookshelfEntity = (BookshelfEntity) list.get(position);
            DataView dataView = (DataView) holder;
            dataView.book_cover.setImageURI(bookshelfEntity.getInfo().getCover());

            dataView.book_name.setText(bookshelfEntity.getInfo().getName());

            String lastTitle;

            if (bookshelfEntity.getInfo().getLast_chapter_title() == null) {
                lastTitle = "";
            } else {
                // Strips the book name and then the first space, e.g. name "Tides" and title
                // "Tides Chapter 9" give " Chapter 9" and then "Chapter 9".
                lastTitle = bookshelfEntity.getInfo().getLast_chapter_title().replace(bookshelfEntity.getInfo().getName(), "").replaceFirst(" ", "");
            }

            if (bookshelfEntity.is_update()) {

                lastTitle = lastTitle + " " + isNew;

                // The span runs from the first occurrence of the label to the end, e.g. "Chapter
                // 9" plus a space and a 3-char label makes 13 chars, and indices 10 to 13 are
                // colored.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lastTitle);
                spannableStringBuilder.setSpan(foregroundColorSpan, lastTitle.indexOf(isNew), lastTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                dataView.last_chapter_title.setText(spannableStringBuilder);
            } else {
                dataView.last_chapter_title.setText(lastTitle);
            }

            // If trimming throws, for example when the book name is null, the catch shows the
            // untrimmed title instead.
            try {
                ((DataView) holder).last_read_chapter_title.setText(bookshelfEntity.getTitle() == null ? "" : bookshelfEntity.getTitle().replace(bookshelfEntity.getInfo().getName(), "").replaceFirst(" ", ""));
            } catch (Exception ignored) {
                dataView.last_read_chapter_title.setText(bookshelfEntity.getTitle() == null ? "" : bookshelfEntity.getTitle());
            }

            // Both branches set visibility because holders are recycled; without the else branch a
            // pinned flag would stay on a reused row.
            if ("1".equals(bookshelfEntity.getSet_top())) {
                dataView.top_flag.setVisibility(View.VISIBLE);
            } else {
                dataView.top_flag.setVisibility(View.GONE);
            }

            // The entity is stored on the view rather than captured, and is rewritten on every
            // bind, so the listeners post the book the row currently shows.
            dataView.book_item_root.setTag(bookshelfEntity);
            dataView.book_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventBusShelfBookClick((BookshelfEntity) view.getTag()));
                }
            });
            dataView.book_item_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    EventBus.getDefault().post(new EventBusShelfBookLongClick((BookshelfEntity) view.getTag()));
                    return true;
                }
            });

            // The checkbox posts the same click event as the row, so both reach the same receiver
            // code.
            dataView.checkbox.setTag(bookshelfEntity);
            dataView.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventBusShelfBookClick((BookshelfEntity) view.getTag()));
                }
            });

            if (isBatch()) {
                dataView.checkbox.setVisibility(View.VISIBLE);
            } else {
                dataView.checkbox.setVisibility(View.GONE);
            }

            // Checked state is read from the entity on every bind, so selection survives recycling
            // as long as the entity's flag is kept current.
            if (bookshelfEntity.isChecked()) {
                dataView.checkbox.setChecked(true);
            } else {
                dataView.checkbox.setChecked(false);
            }

            // Heading tags appear only when the stored sort setting is 0 or 1 and no search is
            // active; any other sort value hides them.
            if (CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort") == 0 || 1 == CustomSharedPreferences.getInstance().getIntValue("key_of_bookshelf_sort")) {

                if (!isSearch()) {
                    dataView.tag.setVisibility(View.VISIBLE);
                    // Positions with no entry get empty text rather than being left alone, so a
                    // recycled row doesn't keep another row's heading.
                    if (-1 != positionTag.indexOfKey(position)) {
                        dataView.tag.setText(positionTag.get(position));
                    } else {
                        dataView.tag.setText("");
                    }
                } else {
                    dataView.tag.setVisibility(View.GONE);
                }
            } else {
                dataView.tag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reporting 1 for an empty list gives RecyclerView a single row to hold the placeholder.
        if (list.size() == 0) {
            return 1;
        } else {
            return list.size();
        }
    }

    private class DataView extends RecyclerView.ViewHolder {

        private ConstraintLayout book_item_root;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView last_chapter_title;
        private TextView last_read_chapter_title;
        private ImageView top_flag;
        private CheckBox checkbox;
        private TextView tag;

        private DataView(View itemView) {
            super(itemView);

            book_item_root = itemView.findViewById(R.id.book_item_root);
            book_cover = itemView.findViewById(R.id.book_cover);
            book_name = itemView.findViewById(R.id.book_name);
            last_chapter_title = itemView.findViewById(R.id.last_chapter_title);
            last_read_chapter_title = itemView.findViewById(R.id.last_read_chapter_title);
            top_flag = itemView.findViewById(R.id.top_flag);
            checkbox = itemView.findViewById(R.id.checkbox);
            tag = itemView.findViewById(R.id.tag);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {

        private RelativeLayout add_root;

        private NoData(View itemView) {
            super(itemView);
            add_root = itemView.findViewById(R.id.add_root);
        }
    }
}
