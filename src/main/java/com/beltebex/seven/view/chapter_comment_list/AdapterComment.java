package com.beltebex.seven.view.chapter_comment_list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.ClickableMovementMethod;
import com.beltebex.seven.utils.CustomClickableSpan;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.RegularUtils;
import com.beltebex.seven.view.comment.StatusRow;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Chapter comments with one trailing marker row (loading, reload, no data, load more, no more).
 * A long press on the user's own comment asks to delete it.
 */
class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {

    private static final int TYPE_DATA = 0, TYPE_LOADING = 1, TYPE_RELOAD = 2, TYPE_NO_DATA = 3,
            TYPE_LOAD_MORE = 4, TYPE_NO_MORE = 5;

    private final ArrayList<Object> data;
    private final CommentClickListener commentClickListener;

    AdapterComment(ArrayList<Object> data, CommentClickListener commentClickListener) {
        this.data = data;
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = data.get(position);
        if (o instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (o instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (o instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (o instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (o instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        return TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DATA) {
            return new CommentView(inflater.inflate(R.layout.item_comment_new, parent, false));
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
            if (type == TYPE_RELOAD) {
                ((StatusRow) holder).showReload(0, commentClickListener::onReloadClickListener);
            } else if (type == TYPE_NO_DATA) {
                ((StatusRow) holder).showNoData(R.string.comment_list_null_msg, R.string.comment_list_null_msg_2);
            } else {
                ((StatusRow) holder).showLoading();
            }
            return;
        }
        if (!(holder instanceof CommentView)) {
            return;
        }
        final CommentNoBookEntity comment = (CommentNoBookEntity) data.get(position);
        final CommentView view = (CommentView) holder;
        final UserInfo user = comment.getUser();
        view.comment_root.setOnClickListener(v -> commentClickListener.onCmtClickListener(comment));
        if (user != null && user.getUser_id() != null
                && user.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
            view.comment_root.setOnLongClickListener(v -> {
                commentClickListener.deleteCmt(comment);
                return true;
            });
        } else {
            view.comment_root.setOnLongClickListener(null);
        }
        if (user != null) {
            view.header_image.setImageURI(user.getHead_pic() + "?t=" + user.getPic_time());
            view.header_image.setOnClickListener(v -> commentClickListener.onUserClickListener(user));
            view.user_name.setText(user.getUser_name());
            view.user_name.setOnClickListener(v -> commentClickListener.onUserClickListener(user));
            view.ic_vip.setVisibility(1 == user.getIs_vip() ? View.VISIBLE : View.INVISIBLE);
        }
        view.ratingBar.setRating(TextUtils.isEmpty(comment.getStars()) ? 0 : Float.parseFloat(comment.getStars()));
        view.comment_time.setText(comment.getAdd_time());
        view.comment.setText(comment.getContent());
        if (comment.getFile_info() != null) {
            view.comment_image.setVisibility(View.VISIBLE);
            view.comment_image.setImageURI(comment.getFile_info().getThumb_url());
            view.comment_image.setOnClickListener(v -> commentClickListener.onImageClickListener(comment.getFile_info()));
        } else {
            view.comment_image.setVisibility(View.GONE);
        }
        view.like_num.setText(comment.getLike_num());
        Drawable drawable = view.like_num.getResources().getDrawable(comment.is_liked() ? R.drawable.ic_like_full : R.drawable.ic_like_empty);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.like_num.setCompoundDrawables(drawable, null, null, null);
        // The position is read when tapped, so rows moved by inserts and deletes stay right.
        view.like_num.setOnClickListener(v -> {
            int index = view.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                commentClickListener.onLikeClickListener(index);
            }
        });
        ArrayList<UserInfo> likers = comment.getLike_users();
        for (int i = 0; i < view.like_users.length; i++) {
            if (likers != null && likers.size() > i) {
                final UserInfo liker = likers.get(i);
                view.like_users[i].setVisibility(View.VISIBLE);
                view.like_users[i].setImageURI(liker.getHead_pic() + "?t=" + liker.getPic_time());
                view.like_users[i].setOnClickListener(v -> commentClickListener.onUserClickListener(liker));
                view.like_vips[i].setVisibility(1 == liker.getIs_vip() ? View.VISIBLE : View.INVISIBLE);
            } else {
                view.like_users[i].setVisibility(View.INVISIBLE);
                view.like_vips[i].setVisibility(View.INVISIBLE);
            }
        }
        view.cmt_num.setText(comment.getSub_num() == null ? "0" : comment.getSub_num());
        ArrayList<CommentReplyEntity> sub = comment.getSub();
        if (sub == null || sub.size() == 0) {
            view.cmt_root.setVisibility(View.GONE);
        } else {
            view.cmt_root.setVisibility(View.VISIBLE);
            for (int i = 0; i < view.cmts.length; i++) {
                if (sub.size() > i && sub.get(i).getUser() != null) {
                    UserInfo replier = sub.get(i).getUser();
                    view.cmts[i].setVisibility(View.VISIBLE);
                    view.cmts[i].setText(RegularUtils.formatContent(view.cmts[i].getContext(), replier.getUser_id(),
                            replier.getUser_name(), replier.getHead_pic(), replier.getPic_time(), replier.getIs_vip(),
                            sub.get(i).getContent(), this));
                } else {
                    view.cmts[i].setVisibility(View.GONE);
                }
            }
            view.cmt_more.setVisibility(sub.size() > view.cmts.length ? View.VISIBLE : View.GONE);
        }
        view.ivFeedback.setVisibility(View.VISIBLE);
        view.ivFeedback.setOnClickListener(v -> commentClickListener.onFeedbackClickListener(comment));
    }

    @Override
    public void onSpanClickListener(String reply_user_id, String reply_user_name, String reply_user_head_pic, int is_reply_user_vip) {
        commentClickListener.onReplyUserClickListener(reply_user_id, reply_user_name, reply_user_head_pic, is_reply_user_vip);
    }

    private static class CommentView extends RecyclerView.ViewHolder {
        LinearLayout comment_root, cmt_root;
        SimpleDraweeView header_image, comment_image;
        View ic_vip;
        TextView user_name, comment_time, comment, like_num, cmt_num, cmt_more;
        RatingBar ratingBar;
        ImageView ivFeedback;
        SimpleDraweeView[] like_users = new SimpleDraweeView[4];
        View[] like_vips = new View[4];
        TextView[] cmts = new TextView[3];

        CommentView(View itemView) {
            super(itemView);
            comment_root = itemView.findViewById(R.id.comment_root);
            header_image = itemView.findViewById(R.id.header_image);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            user_name = itemView.findViewById(R.id.user_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            comment_time = itemView.findViewById(R.id.comment_time);
            comment = itemView.findViewById(R.id.comment);
            comment_image = itemView.findViewById(R.id.comment_image);
            like_num = itemView.findViewById(R.id.like_num);
            like_users[0] = itemView.findViewById(R.id.like_user_1);
            like_users[1] = itemView.findViewById(R.id.like_user_2);
            like_users[2] = itemView.findViewById(R.id.like_user_3);
            like_users[3] = itemView.findViewById(R.id.like_user_4);
            like_vips[0] = itemView.findViewById(R.id.ic_vip_1);
            like_vips[1] = itemView.findViewById(R.id.ic_vip_2);
            like_vips[2] = itemView.findViewById(R.id.ic_vip_3);
            like_vips[3] = itemView.findViewById(R.id.ic_vip_4);
            cmt_num = itemView.findViewById(R.id.cmt_num);
            cmt_root = itemView.findViewById(R.id.cmt_root);
            cmts[0] = itemView.findViewById(R.id.cmt_1);
            cmts[1] = itemView.findViewById(R.id.cmt_2);
            cmts[2] = itemView.findViewById(R.id.cmt_3);
            for (TextView cmt : cmts) {
                cmt.setMovementMethod(ClickableMovementMethod.getInstance());
            }
            cmt_more = itemView.findViewById(R.id.cmt_more);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    interface CommentClickListener {
        void onLikeClickListener(int position);

        void onImageClickListener(FileInfo fileInfo);

        void onUserClickListener(UserInfo userInfo);

        void onCmtClickListener(CommentNoBookEntity commentNoBookEntity);

        void onReloadClickListener();

        void onReplyUserClickListener(String userId, String userName, String userHead, int userVip);

        void deleteCmt(CommentNoBookEntity commentNoBookEntity);

        void onFeedbackClickListener(CommentNoBookEntity commentNoBookEntity);
    }
}
