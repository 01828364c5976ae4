package com.beltebex.seven.view.article_comment_list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.CommentReplyEntity;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.ClickableMovementMethod;
import com.beltebex.seven.utils.CustomClickableSpan;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * One article comment row (item_article_comment), shared by the article page's preview, the
 * article comment list and the comment detail screen: the writer, text, picture, likes with the
 * users who liked, the first replies, and a delete link on the reader's own comments.
 */
public class ArticleCommentRow extends RecyclerView.ViewHolder implements CustomClickableSpan.OnSpanClickListener {

    /**
     * Taps on a row. onLikeClickListener gets the row's adapter position.
     */
    public interface Listener {
        void onLikeClickListener(int position);

        void onImageClickListener(FileInfo fileInfo);

        void onUserClickListener(UserInfo userInfo);

        void onCmtClickListener(CommentNoBookEntity commentNoBookEntity);

        void onReplyUserClickListener(String userId, String userName, String headImage, int isVip);

        void deleteCmt(CommentNoBookEntity commentNoBookEntity);
    }

    private Listener listener;
    private View comment_root;
    private SimpleDraweeView header_image;
    private View ic_vip;
    private TextView user_name;
    private TextView comment_time;
    public TextView delete;
    private TextView comment;
    private SimpleDraweeView comment_image;
    private TextView like_num;
    private LinearLayout like_users;
    private TextView cmt_num;
    private LinearLayout cmt_root;

    public ArticleCommentRow(@NonNull ViewGroup parent, Listener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_comment, parent, false));
        this.listener = listener;
        comment_root = itemView.findViewById(R.id.comment_root);
        header_image = itemView.findViewById(R.id.header_image);
        ic_vip = itemView.findViewById(R.id.ic_vip);
        user_name = itemView.findViewById(R.id.user_name);
        comment_time = itemView.findViewById(R.id.comment_time);
        delete = itemView.findViewById(R.id.delete);
        comment = itemView.findViewById(R.id.comment);
        comment_image = itemView.findViewById(R.id.comment_image);
        like_num = itemView.findViewById(R.id.like_num);
        like_users = itemView.findViewById(R.id.like_users);
        cmt_num = itemView.findViewById(R.id.cmt_num);
        cmt_root = itemView.findViewById(R.id.cmt_root);
    }

    /**
     * A top-level comment. Delete is offered only when canDelete and the comment is the reader's.
     */
    public void bind(final CommentNoBookEntity entity, int position, boolean canDelete) {
        bindCommon(entity.getUser(), entity.getAdd_time(), entity.getContent(), entity.getFile_info(),
                entity.getLike_num(), entity.is_liked(), position);
        comment_root.setOnClickListener(v -> listener.onCmtClickListener(entity));
        delete.setVisibility(canDelete && isMine(entity.getUser()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> listener.deleteCmt(entity));

        like_users.removeAllViews();
        if (entity.getLike_users() != null) {
            for (UserInfo likeUser : entity.getLike_users()) {
                SimpleDraweeView head = new SimpleDraweeView(like_users.getContext());
                int size = like_users.getResources().getDimensionPixelSize(R.dimen.view_space_24);
                head.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                head.setImageURI(likeUser.getHead_pic() + "?t=" + likeUser.getPic_time());
                head.setOnClickListener(v -> listener.onUserClickListener(likeUser));
                like_users.addView(head);
            }
        }

        cmt_num.setVisibility(View.VISIBLE);
        cmt_num.setText(TextUtils.isEmpty(entity.getSub_num()) ? "0" : entity.getSub_num());
        cmt_root.removeAllViews();
        ArrayList<CommentReplyEntity> sub = entity.getSub();
        cmt_root.setVisibility(sub == null || sub.isEmpty() ? View.GONE : View.VISIBLE);
        if (sub != null) {
            for (CommentReplyEntity reply : sub) {
                TextView line = new TextView(cmt_root.getContext());
                line.setMovementMethod(ClickableMovementMethod.getInstance());
                UserInfo u = reply.getUser() == null ? new UserInfo() : reply.getUser();
                line.setText(RegularUtils.formatContent(line.getContext(), u.getUser_id(), u.getUser_name() == null ? "" : u.getUser_name(),
                        u.getHead_pic(), u.getPic_time(), u.getIs_vip(), reply.getContent(), this));
                cmt_root.addView(line);
            }
        }
    }

    /**
     * A reply on the detail screen: no nested replies, no like-user heads. The host sets delete's
     * click itself.
     */
    public void bindReply(CommentReplyEntity reply, int position) {
        bindCommon(reply.getUser(), reply.getAdd_time(), reply.getContent(), reply.getFile_info(),
                reply.getLike_num(), reply.is_liked(), position);
        comment_root.setOnClickListener(null);
        delete.setVisibility(isMine(reply.getUser()) ? View.VISIBLE : View.GONE);
        like_users.removeAllViews();
        cmt_num.setVisibility(View.GONE);
        cmt_root.setVisibility(View.GONE);
    }

    private void bindCommon(final UserInfo user, String time, String content, final FileInfo fileInfo,
                            String likeNum, boolean liked, int position) {
        if (user != null) {
            header_image.setImageURI(user.getHead_pic() + "?t=" + user.getPic_time());
            header_image.setOnClickListener(v -> listener.onUserClickListener(user));
            user_name.setText(user.getUser_name());
            user_name.setOnClickListener(v -> listener.onUserClickListener(user));
            ic_vip.setVisibility(1 == user.getIs_vip() ? View.VISIBLE : View.INVISIBLE);
        }
        comment_time.setText(time);
        comment.setText(RegularUtils.formatCommentForPersonPage(comment.getContext(), content, this));
        comment.setMovementMethod(ClickableMovementMethod.getInstance());
        if (fileInfo != null) {
            comment_image.setVisibility(View.VISIBLE);
            comment_image.setImageURI(fileInfo.getThumb_url());
            comment_image.setOnClickListener(v -> listener.onImageClickListener(fileInfo));
        } else {
            comment_image.setVisibility(View.GONE);
        }
        like_num.setText(TextUtils.isEmpty(likeNum) ? "0" : likeNum);
        like_num.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.ic_like_full : R.drawable.ic_like_empty, 0, 0, 0);
        like_num.setOnClickListener(v -> listener.onLikeClickListener(position));
    }

    private static boolean isMine(UserInfo user) {
        String me = CustomSharedPreferences.getInstance().getStringValue("key_user_id");
        return user != null && !TextUtils.isEmpty(me) && me.equals(user.getUser_id());
    }

    @Override
    public void onSpanClickListener(String id, String userName, String userHeaderPic, int is_vip) {
        listener.onReplyUserClickListener(id, userName, userHeaderPic, is_vip);
    }
}
