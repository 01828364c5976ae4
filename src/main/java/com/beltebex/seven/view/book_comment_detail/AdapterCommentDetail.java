package com.beltebex.seven.view.book_comment_detail;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.comment.StatusRow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Rows of a comment thread: the comment itself first, then its replies and one trailing marker
 * (loading, load more, no more, reload). Used by the book and the chapter comment detail screens.
 */
public class AdapterCommentDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface DetailClickListener {
        void onLikeClickListener(CommentNoBookEntity comment);

        /** Own comment or own reply (CommentNoBookEntity or CommentReplyEntity). */
        void onDeleteClickListener(Object entity);

        /** null answers the comment itself. */
        void onReplyClickListener(CommentReplyEntity reply);

        void onUserClickListener(UserInfo userInfo);

        void onImageClickListener(FileInfo fileInfo);

        void onFeedbackClickListener(CommentNoBookEntity comment);

        void onReloadClickListener();
    }

    private static final int TYPE_HEADER = 0, TYPE_REPLY = 1, TYPE_LOADING = 2, TYPE_LOAD_MORE = 3,
            TYPE_NO_MORE = 4, TYPE_RELOAD = 5;

    private final ArrayList<Object> data;
    private final DetailClickListener listener;

    public AdapterCommentDetail(ArrayList<Object> data, DetailClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof CommentNoBookEntity) {
            return TYPE_HEADER;
        } else if (o instanceof CommentReplyEntity) {
            return TYPE_REPLY;
        } else if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (o instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else if (o instanceof EntityReload) {
            return TYPE_RELOAD;
        }
        return TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderView(inflater.inflate(R.layout.item_comment_detail_header, parent, false));
            case TYPE_REPLY:
                return new ReplyView(inflater.inflate(R.layout.item_comment_reply, parent, false));
            case TYPE_LOAD_MORE:
                return StatusRow.plain(parent, R.layout.item_load_more);
            case TYPE_NO_MORE:
                return StatusRow.plain(parent, R.layout.view_no_more);
            default:
                return new StatusRow(parent);
        }
    }

    private static boolean isMine(UserInfo user) {
        return user != null && user.getUser_id() != null
                && user.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderView) {
            final CommentNoBookEntity comment = (CommentNoBookEntity) data.get(position);
            HeaderView view = (HeaderView) holder;
            bindUser(comment.getUser(), view.header, view.userName);
            view.vip.setVisibility(comment.getUser() != null && 1 == comment.getUser().getIs_vip() ? View.VISIBLE : View.INVISIBLE);
            view.time.setText(comment.getAdd_time());
            view.rating.setRating(TextUtils.isEmpty(comment.getStars()) ? 0 : Float.parseFloat(comment.getStars()));
            view.content.setText(comment.getContent());
            bindImage(comment.getFile_info(), view.image);
            view.likeNum.setText(comment.getLike_num());
            Drawable drawable = view.likeNum.getResources().getDrawable(comment.is_liked() ? R.drawable.ic_like_full : R.drawable.ic_like_empty);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            view.likeNum.setCompoundDrawables(drawable, null, null, null);
            view.likeNum.setOnClickListener(v -> listener.onLikeClickListener(comment));
            view.replyCount.setText(TextUtils.isEmpty(comment.getSub_num()) ? "0" : comment.getSub_num());
            view.delete.setVisibility(isMine(comment.getUser()) ? View.VISIBLE : View.GONE);
            view.delete.setOnClickListener(v -> listener.onDeleteClickListener(comment));
            view.feedback.setOnClickListener(v -> listener.onFeedbackClickListener(comment));
            view.itemView.setOnClickListener(v -> listener.onReplyClickListener(null));
        } else if (holder instanceof ReplyView) {
            final CommentReplyEntity reply = (CommentReplyEntity) data.get(position);
            ReplyView view = (ReplyView) holder;
            bindUser(reply.getUser(), view.header, view.userName);
            view.time.setText(reply.getAdd_time());
            view.content.setText(reply.getContent());
            bindImage(reply.getFile_info(), view.image);
            view.delete.setVisibility(isMine(reply.getUser()) ? View.VISIBLE : View.GONE);
            view.delete.setOnClickListener(v -> listener.onDeleteClickListener(reply));
            view.itemView.setOnClickListener(v -> listener.onReplyClickListener(reply));
        } else if (getItemViewType(position) == TYPE_RELOAD) {
            ((StatusRow) holder).showReload(0, listener::onReloadClickListener);
        } else if (holder instanceof StatusRow) {
            ((StatusRow) holder).showLoading();
        }
    }

    private void bindUser(final UserInfo user, SimpleDraweeView header, TextView name) {
        if (user == null) {
            name.setText("");
            return;
        }
        header.setImageURI(user.getHead_pic() + "?t=" + user.getPic_time());
        name.setText(user.getUser_name());
        header.setOnClickListener(v -> listener.onUserClickListener(user));
        name.setOnClickListener(v -> listener.onUserClickListener(user));
    }

    private void bindImage(final FileInfo fileInfo, SimpleDraweeView image) {
        if (fileInfo == null) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(fileInfo.getThumb_url());
            image.setOnClickListener(v -> listener.onImageClickListener(fileInfo));
        }
    }

    private static class HeaderView extends RecyclerView.ViewHolder {
        SimpleDraweeView header, image;
        View vip;
        TextView userName, time, content, likeNum, replyCount, delete;
        RatingBar rating;
        ImageView feedback;

        HeaderView(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header_image);
            vip = itemView.findViewById(R.id.ic_vip);
            userName = itemView.findViewById(R.id.user_name);
            time = itemView.findViewById(R.id.comment_time);
            rating = itemView.findViewById(R.id.ratingBar);
            content = itemView.findViewById(R.id.comment);
            image = itemView.findViewById(R.id.comment_image);
            likeNum = itemView.findViewById(R.id.like_num);
            replyCount = itemView.findViewById(R.id.cmt_num);
            delete = itemView.findViewById(R.id.detail_delete);
            feedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    private static class ReplyView extends RecyclerView.ViewHolder {
        SimpleDraweeView header, image;
        TextView userName, time, content, delete;

        ReplyView(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.reply_header);
            userName = itemView.findViewById(R.id.reply_user_name);
            time = itemView.findViewById(R.id.reply_time);
            content = itemView.findViewById(R.id.reply_content);
            image = itemView.findViewById(R.id.reply_image);
            delete = itemView.findViewById(R.id.reply_delete);
        }
    }
}
