package com.beltebex.seven.view.person_page.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.utils.ClickableMovementMethod;
import com.beltebex.seven.utils.CustomClickableSpan;
import com.beltebex.seven.utils.RegularUtils;
import com.beltebex.seven.view.comment.StatusRow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The comments a user wrote, each with the book it is on, mixed with the list's status rows. The
 * class of each element picks its row type.
 */
class AdapterPersonComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {

    private final int TYPE_LOADING = 0;
    private final int TYPE_DATA = 1;
    private final int TYPE_RELOAD = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;

    private ArrayList<Object> dataList;
    private OnPersonCommentClickListener onPersonCommentClickListener;

    interface OnPersonCommentClickListener {
        void onBookClickListener(String bookId);

        void onLikeClickListener(int position);

        void onImageClickListener(FileInfo fileInfo);

        void onReplyUserClickListener(String userId, String userName, String headImage, int isVip);

        void onReloadClickListener();
    }

    AdapterPersonComment(ArrayList<Object> dataList, OnPersonCommentClickListener onPersonCommentClickListener) {
        this.dataList = dataList;
        this.onPersonCommentClickListener = onPersonCommentClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = dataList.get(position);
        if (o instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (o instanceof CommentEntity) {
            return TYPE_DATA;
        } else if (o instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (o instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else {
            return TYPE_NO_MORE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DATA) {
            return new ItemView(inflater.inflate(R.layout.item_person_comment, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return StatusRow.plain(parent, R.layout.item_load_more);
        } else if (viewType == TYPE_NO_MORE) {
            return StatusRow.plain(parent, R.layout.view_no_more);
        }
        return new StatusRow(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StatusRow) {
            int type = getItemViewType(position);
            if (type == TYPE_LOADING) {
                ((StatusRow) holder).showLoading();
            } else if (type == TYPE_NO_DATA) {
                ((StatusRow) holder).showNoData(R.string.person_no_comment, 0);
            } else {
                ((StatusRow) holder).showReload(R.string.no_network_place_holder_msg, onPersonCommentClickListener::onReloadClickListener);
            }
        } else if (holder instanceof ItemView) {
            ItemView item = (ItemView) holder;
            CommentEntity comment = (CommentEntity) dataList.get(position);
            item.book_name.setText(comment.getBook() == null ? "" : comment.getBook().getName());
            item.root.setTag(comment.getBook_id());
            item.root.setOnClickListener(v -> onPersonCommentClickListener.onBookClickListener((String) v.getTag()));
            item.comment.setText(RegularUtils.formatCommentForPersonPage(item.comment.getContext(), comment.getContent(), this));
            item.comment_time.setText(comment.getAdd_time());
            if (comment.getFile_info() != null) {
                item.comment_image.setVisibility(View.VISIBLE);
                item.comment_image.setImageURI(comment.getFile_info().getThumb_url());
                item.comment_image.setTag(comment.getFile_info());
                item.comment_image.setOnClickListener(v -> onPersonCommentClickListener.onImageClickListener((FileInfo) v.getTag()));
            } else {
                item.comment_image.setVisibility(View.GONE);
            }
            item.like_num.setText(comment.getLike_num());
            item.like_num.setCompoundDrawablesWithIntrinsicBounds(comment.is_liked() ? R.drawable.ic_like_full : R.drawable.ic_like_empty, 0, 0, 0);
            item.like_num.setTag(position);
            item.like_num.setOnClickListener(v -> onPersonCommentClickListener.onLikeClickListener((Integer) v.getTag()));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onSpanClickListener(String id, String userName, String userHeaderPic, int is_vip) {
        onPersonCommentClickListener.onReplyUserClickListener(id, userName, userHeaderPic, is_vip);
    }

    private class ItemView extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private TextView book_name;
        private TextView comment;
        private SimpleDraweeView comment_image;
        private TextView comment_time;
        private TextView like_num;

        private ItemView(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.person_comment_root);
            book_name = itemView.findViewById(R.id.book_name);
            comment = itemView.findViewById(R.id.comment);
            comment.setMovementMethod(ClickableMovementMethod.getInstance());
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_time = itemView.findViewById(R.id.comment_time);
            like_num = itemView.findViewById(R.id.like_num);
        }
    }
}
