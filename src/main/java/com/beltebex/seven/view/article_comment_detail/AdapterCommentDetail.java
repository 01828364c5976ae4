package com.beltebex.seven.view.article_comment_detail;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.view.article_comment_list.ArticleCommentRow;
import com.beltebex.seven.view.comment.StatusRow;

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
            return StatusRow.plain(parent, R.layout.item_load_more);
        } else if (viewType == TYPE_NO_MORE) {
            return StatusRow.plain(parent, R.layout.view_no_more);
        }
        return new StatusRow(parent);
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
        } else if (o instanceof EntityReload) {
            ((StatusRow) holder).showReload(R.string.no_network_place_holder_msg, onDetailClickListener::onReloadClickListener);
        } else if (holder instanceof StatusRow) {
            ((StatusRow) holder).showLoading();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
