package com.beltebex.seven.view.article_comment_list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.view.comment.StatusRow;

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
            return StatusRow.plain(parent, R.layout.item_load_more);
        } else if (viewType == TYPE_NO_MORE) {
            return StatusRow.plain(parent, R.layout.view_no_more);
        }
        return new StatusRow(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleCommentRow) {
            ((ArticleCommentRow) holder).bind((CommentNoBookEntity) data.get(position), position, true);
        } else if (holder instanceof StatusRow) {
            int type = getItemViewType(position);
            if (type == TYPE_LOADING) {
                ((StatusRow) holder).showLoading();
            } else if (type == TYPE_NO_DATA) {
                ((StatusRow) holder).showNoData(R.string.comment_list_null_msg, 0);
            } else {
                ((StatusRow) holder).showReload(R.string.no_network_place_holder_msg, commentClickListener::onReloadClickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
