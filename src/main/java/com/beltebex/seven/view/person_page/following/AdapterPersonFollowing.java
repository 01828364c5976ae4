/*
 * Shows a followed user's books in a RecyclerView whose single list mixes book entries with marker
 * objects for loading, reload, no data, load more, no more and privacy states. getItemViewType
 * maps each element's class to a view type, onCreateViewHolder inflates a layout for that type,
 * and onBindViewHolder fills the holder by its class. The list object is shared with the caller,
 * so the caller changes it and then notifies the adapter. Taps are passed to the listener, as a
 * list position for books and as a plain call for the reload button.
 */
package com.beltebex.seven.view.person_page.following;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterPersonFollowing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids, one per kind of list element. They only need to be distinct, since they are
     * produced and consumed inside this adapter.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_PRIVACY = 6;

    /**
     * Not copied: the owner adds and removes elements in this same list, and getItemCount reads
     * its size directly.
     */
    private ArrayList<Object> dataList;

    private OnFollowingClickListener onFollowingClickListener;

    interface OnFollowingClickListener {
        void onReloadClickListener();

        void onBookClickListener(int position);
    }

    AdapterPersonFollowing(ArrayList<Object> dataList, OnFollowingClickListener onFollowingClickListener) {
        this.dataList = dataList;
        this.onFollowingClickListener = onFollowingClickListener;
    }

    /**
     * Anything that matches none of the listed classes becomes TYPE_PRIVACY. A marker class
     * missing from this chain would therefore show the privacy message.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (dataList.get(position) instanceof BookshelfEntity) {
            return TYPE_DATA;
        } else if (dataList.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (dataList.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (dataList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (dataList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else {
            return TYPE_PRIVACY;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // Loading, reload, no data and privacy all use no_data_layout and differ only in what
            // onBindViewHolder puts into it.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_DATA) {
            return new ItemView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_following, parent, false));
        } else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else {
            return new PrivacyView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Binding is chosen by the holder's class, not by viewType. LoadMoreView and NoMoreView
        // match no branch, so their layouts show as inflated.
        if (holder instanceof LoadingView) {
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof NoDataView) {
            ((NoDataView) holder).text1.setText(R.string.person_no_following_msg_1);
            ((NoDataView) holder).text2.setText("");
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((NoDataView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
        if (holder instanceof ItemView) {
            // The cast holds because only BookshelfEntity elements get TYPE_DATA and so an
            // ItemView.
            BookshelfEntity entity = (BookshelfEntity) dataList.get(position);
            ((ItemView) holder).bookCover.setImageURI(entity.getInfo().getCover());
            ((ItemView) holder).bookName.setText(entity.getInfo().getName());
            ((ItemView) holder).rootView.setTag(position);
            ((ItemView) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFollowingClickListener.onBookClickListener((int) v.getTag());
                }
            });
        }
        // Only text2 is set here; text1 keeps the text the layout gives it.
        if (holder instanceof ReloadView) {
            ((ReloadView) holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((ReloadView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((ReloadView) holder).no_data_button.setVisibility(View.VISIBLE);
            ((ReloadView) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((ReloadView) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFollowingClickListener.onReloadClickListener();
                }
            });
        }
        // Privacy reuses the no-comment image, with its own message and no button.
        if (holder instanceof PrivacyView) {
            ((PrivacyView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            ((PrivacyView) holder).text1.setText(R.string.person_privacy);
            ((PrivacyView) holder).text2.setText("");
            ((PrivacyView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes marker rows, so it is never just the number of books.
        return dataList.size();
    }

    /**
     * Holder for one book cell: a cover loaded by URI, the name, and the clickable root.
     */
    private class ItemView extends RecyclerView.ViewHolder {

        private SimpleDraweeView bookCover;
        private TextView bookName;
        private LinearLayout rootView;

        private ItemView(View v) {
            super(v);
            this.rootView = v.findViewById(R.id.root_view);
            this.bookCover = v.findViewById(R.id.book_cover);
            this.bookName = v.findViewById(R.id.book_name);
        }
    }

    private class ReloadView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        Button no_data_button;

        private ReloadView(View v) {
            super(v);
            this.text1 = v.findViewById(R.id.text1);
            this.text2 = v.findViewById(R.id.text2);
            this.no_data_image = v.findViewById(R.id.no_data_image);
            this.no_data_button = v.findViewById(R.id.no_data_button);
        }
    }

    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private LoadingView(View v) {
            super(v);
            this.text1 = v.findViewById(R.id.text1);
            this.text2 = v.findViewById(R.id.text2);
            this.no_data_image = v.findViewById(R.id.no_data_image);
            this.no_data_button = v.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoDataView(View v) {
            super(v);
            this.text1 = v.findViewById(R.id.text1);
            this.text2 = v.findViewById(R.id.text2);
            this.no_data_image = v.findViewById(R.id.no_data_image);
            this.no_data_button = v.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds only the inflated item_load_more layout; nothing in it is bound.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(View v) {
            super(v);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {
        private NoMoreView(View v) {
            super(v);
        }
    }

    private class PrivacyView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private PrivacyView(View v) {
            super(v);
            this.text1 = v.findViewById(R.id.text1);
            this.text2 = v.findViewById(R.id.text2);
            this.no_data_image = v.findViewById(R.id.no_data_image);
            this.no_data_button = v.findViewById(R.id.no_data_button);
        }
    }
}
