/*
 * Renders a user's published articles in a RecyclerView. The backing list mixes article entities
 * with marker objects for the loading, reload, no-data, load-more and end-of-list rows.
 * getItemViewType maps each element's class to a type constant, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder fills the holder according to its runtime class. The
 * list is shared by reference with its owner, which changes it and calls notify; the adapter only
 * reads it. Taps on an article, on the reload button and on the empty-state text are passed to the
 * OnPublishClickListener.
 */
package com.beltebex.seven.view.person_page.publish;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.person_page.EntityArticleForPerson;

import java.util.ArrayList;

class AdapterPublish extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType and onCreateViewHolder must agree on these constants. TYPE_NO_MORE is the
     * fallback for any element that no earlier check matches.
     */
    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;

    /**
     * The adapter holds the same list object as the owner, so changes the owner makes appear here
     * once it calls a notify method.
     */
    private ArrayList<Object> objects;
    private OnPublishClickListener onPublishClickListener;

    AdapterPublish(ArrayList<Object> objects, OnPublishClickListener onPublishClickListener) {
        this.objects = objects;
        this.onPublishClickListener = onPublishClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, and the final else returns TYPE_NO_MORE for everything else,
        // including null or an object of an unexpected class. Such an element is shown as the
        // end-of-list row instead of causing an error.
        if (objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (objects.get(position) instanceof EntityArticleForPerson) {
            return TYPE_DATA;
        } else if (objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (objects.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_NO_MORE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The loading, no-data and reload rows all inflate no_data_layout and differ only in what
        // this method writes into them. In the loading row the button is INVISIBLE, so it is
        // hidden but still takes up its space.
        if (holder instanceof LoadingView) {
            ((LoadingView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            ((LoadingView) holder).text1.setText(R.string.place_holder_msg_1);
            ((LoadingView) holder).text2.setText("");
            ((LoadingView) holder).no_data_button.setVisibility(View.INVISIBLE);
        }

        // In the empty state the first text line, not the hidden button, is the tap target that
        // leads to writing an article.
        if (holder instanceof NoDataView) {
            ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_publish_article);
            ((NoDataView) holder).text1.setText(R.string.person_no_article);
            ((NoDataView) holder).text2.setText("");
            ((NoDataView) holder).no_data_button.setVisibility(View.INVISIBLE);
            ((NoDataView) holder).text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPublishClickListener.writeArticle();
                }
            });
        }

        if (holder instanceof ItemView) {
            // This cast holds because ItemView is created only for TYPE_DATA, and getItemViewType
            // returns TYPE_DATA only for EntityArticleForPerson.
            EntityArticleForPerson entityArticleForPerson = (EntityArticleForPerson) objects.get(position);
            ((ItemView) holder).rootView.setTag(entityArticleForPerson.getId());
            ((ItemView) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPublishClickListener.onArticleClickListener((String) v.getTag());
                }
            });
            ((ItemView) holder).title.setText(entityArticleForPerson.getTitle());
            ((ItemView) holder).views.setText(entityArticleForPerson.getViews());
            ((ItemView) holder).time.setText(entityArticleForPerson.getAdd_time());
        }

        // The reload row makes the button visible and sends its click to onReloadClickListener,
        // which lets the owner restart the request.
        if (holder instanceof ReloadView) {
            ((ReloadView) holder).text2.setText(R.string.no_network_place_holder_msg_2);
            ((ReloadView) holder).no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            ((ReloadView) holder).no_data_button.setVisibility(View.VISIBLE);
            ((ReloadView) holder).no_data_button.setText(R.string.no_network_place_holder_button);
            ((ReloadView) holder).no_data_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPublishClickListener.onReloadClickListener();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Marker rows are counted too, so the list shows a placeholder row only while the owner
        // keeps a marker in it.
        return objects.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The loading, reload and no-data types inflate the same layout but get different holder
        // classes, and onBindViewHolder's instanceof checks branch on those classes.
        if (viewType == TYPE_LOADING) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            return new LoadingView(v);
        } else if (viewType == TYPE_DATA) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_publish_article_list, parent, false);
            return new ItemView(v);
        } else if (viewType == TYPE_RELOAD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            return new ReloadView(v);
        } else if (viewType == TYPE_NO_DATA) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false);
            return new NoDataView(v);
        } else if (viewType == TYPE_LOAD_MORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new LoadMoreView(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false);
            return new NoMoreView(v);
        }
    }

    /**
     * Looks up the four placeholder widgets once, when the holder is created, so binding only has
     * to set their content.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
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

    private class ItemView extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView title;
        private TextView views;
        private TextView time;

        private ItemView(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_person_publish_article);
            title = itemView.findViewById(R.id.title);
            views = itemView.findViewById(R.id.views);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * The load-more and no-more rows have no fields to fill, so onBindViewHolder does nothing for
     * them.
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

    private class ReloadView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private ReloadView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class NoDataView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private NoDataView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Callbacks the host implements. onArticleClickListener receives the id that was stored in the
     * row's tag.
     */
    interface OnPublishClickListener {

        void onArticleClickListener(String aid);

        void onReloadClickListener();

        void writeArticle();

    }
}
