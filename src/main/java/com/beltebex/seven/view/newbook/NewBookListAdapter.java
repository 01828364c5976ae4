/*
 * Turns the activity's shared list of BookInfo objects into RecyclerView rows. An empty list still
 * counts as one item, and that item binds as a placeholder. The placeholder shows either a
 * no-network message with a retry button or a plain no-data message, chosen by the noNetwork flag
 * the activity sets before each notify. Taps on a book row and on the retry button are posted to
 * EventBus, where the activity handles them.
 */
package com.beltebex.seven.view.newbook;

import android.content.Context;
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
import com.beltebex.seven.entity.common.EventBusNoNetwork;
import com.beltebex.seven.entity.newbook.EventBusNewBookClick;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<Object> list;
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder to choose
     * the layout.
     */
    private int TYPE_NULL = 0;
    private int TYPE_DATA = 1;
    /**
     * Set by the activity from each response, and read only when the placeholder is bound.
     */
    private boolean noNetwork;

    NewBookListAdapter(Context context, ArrayList<Object> list) {
        this.context = context;
        this.list = list;
    }

    public boolean isNoNetwork() {
        return noNetwork;
    }

    public void setNoNetwork(boolean noNetwork) {
        this.noNetwork = noNetwork;
    }

    /**
     * The type depends only on whether the list is empty, not on position. With no books
     * getItemCount is 1, so position 0 gets the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if(list.size() == 0)
            return TYPE_NULL;
        return TYPE_DATA;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if(TYPE_NULL == i) {
            return new NoData(LayoutInflater.from(context).inflate(R.layout.no_data_layout, viewGroup, false));
        } else {
            return new DataView(LayoutInflater.from(context).inflate(R.layout.discover_book_list_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's class, fixed by the view type, chooses the binding branch.
        if (viewHolder instanceof NoData) {
            if (isNoNetwork()) {
                ((NoData) viewHolder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                ((NoData) viewHolder).text1.setText(R.string.no_network_place_holder_msg);
                ((NoData) viewHolder).text2.setText(R.string.no_network_place_holder_msg_2);
                ((NoData) viewHolder).no_data_button.setVisibility(View.VISIBLE);
                ((NoData) viewHolder).no_data_button.setText(R.string.no_network_place_holder_button);
                ((NoData) viewHolder).no_data_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity receives this event and reloads page 1.
                        EventBus.getDefault().post(new EventBusNoNetwork());
                    }
                });
            } else {
                ((NoData) viewHolder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
                ((NoData) viewHolder).text1.setText(R.string.place_holder_msg_1);
                ((NoData) viewHolder).text2.setText("");
                ((NoData) viewHolder).no_data_button.setVisibility(View.INVISIBLE);
            }
        } else if (viewHolder instanceof DataView) {
            // A DataView is only created when the list is non-empty, so position i always indexes
            // a real list element here.
            BookInfo bookInfo = (BookInfo) list.get(i);
            ((DataView) viewHolder).root_view.setTag(bookInfo);
            ((DataView) viewHolder).root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventBusNewBookClick((BookInfo)v.getTag()));
                }
            });
            ((DataView) viewHolder).book_cover.setImageURI(bookInfo.getCover());

            ((DataView) viewHolder).book_name.setText(bookInfo.getName());

            // For author "A" and category_str "Fantasy,Romance" the text becomes "A | Fantasy".
            // Only the first category is used.
            StringBuilder author_category = new StringBuilder();
            author_category.append(bookInfo.getAuthor());

            // split always returns at least one element, so the size check passes. An empty
            // category_str gives [""], which appends an empty category after the separator.
            List<String> category = Arrays.asList(bookInfo.getCategory_str().split(","));
            if(category.size() > 0) {
                if(!TextUtils.isEmpty(bookInfo.getAuthor())) {
                    author_category.append(" | ");
                }
                author_category.append(category.get(0));
            }
            ((DataView) viewHolder).author_and_category.setText(author_category.toString());

            ((DataView) viewHolder).last_chapter_title.setText(bookInfo.getLast_chapter_title() == null ? "" : bookInfo.getLast_chapter_title().replace(bookInfo.getName(), "").replaceFirst(" ", ""));

            ((DataView) viewHolder).follow_num.setText(context.getString(R.string.all_views_num, bookInfo.getAll_views()));

            // Only one badge is shown, in the priority original, hot, new. The else branch clears
            // it so a recycled row does not keep the badge of an earlier book.
            if(bookInfo.isIs_original()) {
                ((DataView) viewHolder).book_status.setImageResource(R.drawable.ic_og);
            } else if(bookInfo.is_hot()) {
                ((DataView) viewHolder).book_status.setImageResource(R.drawable.ic_hot);
            } else if(bookInfo.is_new()) {
                ((DataView) viewHolder).book_status.setImageResource(R.drawable.ic_new);
            }else {
                ((DataView) viewHolder).book_status.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder can show.
        return list.size() == 0 ? 1 : list.size();
    }

    /**
     * Holds the placeholder's image, two message lines and retry button.
     */
    private class NoData extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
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

    /**
     * Holds the views of one book row, with root_view as the tap target.
     */
    private class DataView extends RecyclerView.ViewHolder {
        private ConstraintLayout root_view;
        private SimpleDraweeView book_cover;
        private TextView book_name;
        private TextView author_and_category;
        private TextView last_chapter_title;
        private TextView follow_num;
        private ImageView book_status;
        private DataView(@NonNull View itemView) {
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
}
