package com.beltebex.seven.view.article_comment_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;

import java.util.ArrayList;

/**
 * An article's comments mixed with one status row (loading, reload, no data, load more, no more).
 * The class of each element picks its row type.
 */
class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;

    private ArrayList<Object> data;
    private CommentClickListener commentClickListener;

    interface CommentClickListener extends ArticleCommentRow.Listener {
        void onReloadClickListener();
    }

    AdapterComment(ArrayList<Object> data, CommentClickListener commentClickListener) {
        this.data = data;
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof CommentNoBookEntity) {
            return TYPE_DATA;
        } else if (o instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (o instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (o instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            return new ArticleCommentRow(parent, commentClickListener);
        } else if (viewType == TYPE_LOAD_MORE) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false)) {
            };
        } else if (viewType == TYPE_NO_MORE) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false)) {
            };
        }
        return new PlaceHolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleCommentRow) {
            ((ArticleCommentRow) holder).bind((CommentNoBookEntity) data.get(position), position, true);
        } else if (holder instanceof PlaceHolderView) {
            PlaceHolderView view = (PlaceHolderView) holder;
            int type = getItemViewType(position);
            view.text2.setText("");
            view.no_data_button.setVisibility(type == TYPE_RELOAD ? View.VISIBLE : View.INVISIBLE);
            if (type == TYPE_LOADING) {
                view.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
                view.text1.setText(R.string.place_holder_msg_1);
            } else if (type == TYPE_NO_DATA) {
                view.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
                view.text1.setText(R.string.comment_list_null_msg);
            } else {
                view.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
                view.text1.setText(R.string.no_network_place_holder_msg);
                view.text2.setText(R.string.no_network_place_holder_msg_2);
                view.no_data_button.setText(R.string.no_network_place_holder_button);
                view.no_data_button.setOnClickListener(v -> commentClickListener.onReloadClickListener());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class PlaceHolderView extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private ImageView no_data_image;
        private Button no_data_button;

        private PlaceHolderView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }
}
