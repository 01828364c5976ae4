package com.beltebex.seven.view.article_comment_detail;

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
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.view.article_comment_list.ArticleCommentRow;

import java.util.ArrayList;

/**
 * The comment at the top, then its replies and one status row (loading, reload, load more, no
 * more).
 */
class AdapterCommentDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_COMMENT = 0;
    private final int TYPE_REPLY = 1;
    private final int TYPE_LOADING = 2;
    private final int TYPE_RELOAD = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;

    private ArrayList<Object> dataList;
    private OnDetailClickListener onDetailClickListener;

    interface OnDetailClickListener extends ArticleCommentRow.Listener {
        void deleteReply(CommentReplyEntity reply);

        void onReloadClickListener();
    }

    AdapterCommentDetail(ArrayList<Object> dataList, OnDetailClickListener onDetailClickListener) {
        this.dataList = dataList;
        this.onDetailClickListener = onDetailClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = dataList.get(position);
        if (o instanceof CommentNoBookEntity) {
            return TYPE_COMMENT;
        } else if (o instanceof CommentReplyEntity) {
            return TYPE_REPLY;
        } else if (o instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (o instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT || viewType == TYPE_REPLY) {
            return new ArticleCommentRow(parent, onDetailClickListener);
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
        Object o = dataList.get(position);
        if (o instanceof CommentNoBookEntity) {
            ((ArticleCommentRow) holder).bind((CommentNoBookEntity) o, position, true);
        } else if (o instanceof CommentReplyEntity) {
            ArticleCommentRow row = (ArticleCommentRow) holder;
            row.bindReply((CommentReplyEntity) o, position);
            row.delete.setOnClickListener(v -> onDetailClickListener.deleteReply((CommentReplyEntity) o));
        } else if (holder instanceof PlaceHolderView) {
            PlaceHolderView view = (PlaceHolderView) holder;
            boolean reload = o instanceof EntityReload;
            view.no_data_image.setImageResource(reload ? R.drawable.ic_place_holder_no_network : R.drawable.ic_place_holder_no_message);
            view.text1.setText(reload ? R.string.no_network_place_holder_msg : R.string.place_holder_msg_1);
            view.text2.setText(reload ? view.text2.getContext().getString(R.string.no_network_place_holder_msg_2) : "");
            view.no_data_button.setVisibility(reload ? View.VISIBLE : View.INVISIBLE);
            view.no_data_button.setText(R.string.no_network_place_holder_button);
            view.no_data_button.setOnClickListener(v -> onDetailClickListener.onReloadClickListener());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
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
