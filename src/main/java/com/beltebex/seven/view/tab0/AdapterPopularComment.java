/*
 * Drives the home tab's popular comment list from one mixed list that can hold loading, comment,
 * load-more and reload entries. Each entry is mapped by its class to a view type with its own
 * layout. Comment rows show author, VIP badge, rating, like state, text, an optional picture, time
 * and book name. Every tap is sent to the CommentClickListener using data kept in the views' tags.
 * Reply links in the comment text are built by RegularUtils with this adapter as their span
 * listener, and onSpanClickListener forwards them as reply-user clicks. The reload row's button
 * asks the listener to reload, while loading and load-more rows only show their layouts.
 */
package com.beltebex.seven.view.tab0;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.ClickableMovementMethod;
import com.beltebex.seven.utils.CustomClickableSpan;
import com.beltebex.seven.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

class AdapterPopularComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustomClickableSpan.OnSpanClickListener {

    /**
     * Holds every row in display order; its entry classes decide the view types, and its size is
     * the item count.
     */
    private ArrayList<Object> commentEntityArrayList;
    private CommentClickListener commentClickListener;
    /**
     * View type constants. getItemViewType maps each entry class to one of them, and
     * onCreateViewHolder inflates by the same values.
     */
    private final int TAG_LOADING = 0;
    private final int TAG_COMMENT = 1;
    private final int TAG_LOAD_MORE = 2;
    private final int TAG_RELOAD = 3;

    AdapterPopularComment(ArrayList<Object> commentEntityArrayList, CommentClickListener commentClickListener) {
        this.commentEntityArrayList = commentEntityArrayList;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Every user action in the list ends here. The adapter itself never changes its list or the
     * like state.
     */
    interface CommentClickListener {
        void onImageClickListener(FileInfo fileInfo);

        /**
         * Called through onSpanClickListener when a reply name inside the comment text is tapped.
         */
        void onReplyUserClickListener(String book_id, String comment_id, String reply_name, int position);

        void onUserClickListener(UserInfo userInfo);

        /**
         * Receives the adapter position captured at the last bind, not a comment id; the caller
         * looks up the comment by that index.
         */
        void onLikeClickListener(int position);

        void onBookClickListener(String book_id);

        void onFeedbackClickListener(CommentEntity commentEntity);

        void onReloadPopularComment();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins; any entry that is not a loading,
        // comment or load-more entry maps to TAG_RELOAD.
        if (commentEntityArrayList.get(position) instanceof EntityLoading) {
            return TAG_LOADING;
        }
        if (commentEntityArrayList.get(position) instanceof CommentEntity) {
            return TAG_COMMENT;
        }
        if (commentEntityArrayList.get(position) instanceof EntityLoadMore) {
            return TAG_LOAD_MORE;
        }
        return TAG_RELOAD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each type from getItemViewType gets its own holder; the final else handles TAG_RELOAD.
        if (viewType == TAG_LOADING) {
            viewHolder = new ViewLoading(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loading, parent, false));
        } else if (TAG_COMMENT == viewType) {
            viewHolder = new DataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item_for_home, parent, false));
        } else if (TAG_LOAD_MORE == viewType) {
            viewHolder = new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else {
            viewHolder = new ViewReload(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reload, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataView) {
            CommentEntity commentEntity = (CommentEntity) commentEntityArrayList.get(position);
            // The avatar, VIP badge and user name are cleared when the comment has no user.
            if (commentEntity.getUser() != null) {
                DataView dataViewHolder = (DataView) holder;
                // The picture time is appended as a t query parameter, so a changed pic_time
                // produces a different URI, which the image view loads as a new image.
                dataViewHolder.header_image.setImageURI(commentEntity.getUser().getHead_pic() + "?t=" + commentEntity.getUser().getPic_time());
                // The UserInfo is kept in the tag, so avatar and name taps both report the author
                // of the comment currently bound.
                dataViewHolder.header_image.setTag(commentEntity.getUser());
                dataViewHolder.header_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    }
                });
                // The badge shows only when is_vip is exactly 1. INVISIBLE keeps the badge's
                // space, so the name does not shift between rows.
                if (1 == commentEntity.getUser().getIs_vip()) {
                    dataViewHolder.ic_vip.setVisibility(View.VISIBLE);
                } else {
                    dataViewHolder.ic_vip.setVisibility(View.INVISIBLE);
                }
                dataViewHolder.user_name.setText(commentEntity.getUser().getUser_name());
                dataViewHolder.user_name.setTag(commentEntity.getUser());
                dataViewHolder.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    }
                });
            } else {
                DataView dataViewHolder = (DataView) holder;
                dataViewHolder.header_image.setImageURI((String) null);
                dataViewHolder.header_image.setTag(null);
                dataViewHolder.header_image.setOnClickListener(null);
                dataViewHolder.ic_vip.setVisibility(View.INVISIBLE);
                dataViewHolder.user_name.setText("");
                dataViewHolder.user_name.setTag(null);
                dataViewHolder.user_name.setOnClickListener(null);
            }
            DataView dataViewHolder = (DataView) holder;
            // The tag holds this row's position as of this bind, and a tap hands that number to
            // onLikeClickListener.
            dataViewHolder.like_root.setTag(position);
            dataViewHolder.like_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onLikeClickListener((Integer) v.getTag());
                }
            });
            // Both branches set the icon, so a recycled row never keeps another comment's like
            // state.
            if (commentEntity.is_liked()) {
                dataViewHolder.ic_like.setImageResource(R.drawable.ic_like_full);
            } else {
                dataViewHolder.ic_like.setImageResource(R.drawable.ic_like_empty);
            }
            dataViewHolder.like_num.setText(commentEntity.getLike_num());
            // Empty or null stars give a rating of 0, and "4" gives four stars. Float.valueOf
            // throws NumberFormatException for text that is not a number.
            if (!TextUtils.isEmpty(commentEntity.getStars())) {
                String rate_num = TextUtils.isEmpty(commentEntity.getStars()) ? "0" : commentEntity.getStars();
                dataViewHolder.ratingBar.setRating(Float.valueOf(rate_num));
            } else {
                dataViewHolder.ratingBar.setRating(0);
            }
            // RegularUtils turns the content into text with clickable spans that report back to
            // this adapter. The spans react to taps because DataView sets a
            // ClickableMovementMethod on this view.
            dataViewHolder.comment.setText(RegularUtils.formatCommentForPersonPage(dataViewHolder.comment.getContext(),
                    commentEntity.getContent(), this));
            // The picture appears only when the comment has file_info; GONE removes its space
            // otherwise. The FileInfo kept in the tag is what onImageClickListener receives.
            if (commentEntity.getFile_info() != null) {
                dataViewHolder.comment_image.setVisibility(View.VISIBLE);
                dataViewHolder.comment_image.setImageURI(commentEntity.getFile_info().getThumb_url());
                dataViewHolder.comment_image.setTag(commentEntity.getFile_info());
                dataViewHolder.comment_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClickListener.onImageClickListener((FileInfo) v.getTag());
                    }
                });
            } else {
                dataViewHolder.comment_image.setVisibility(View.GONE);
            }
            dataViewHolder.comment_time.setText(commentEntity.getAdd_time());
            // The shown name comes from the nested book, while the tag holds the comment's
            // book_id, which the click passes to onBookClickListener.
            dataViewHolder.bookName.setText(commentEntity.getBook().getName());
            dataViewHolder.bookName.setTag(commentEntity.getBook_id());
            dataViewHolder.bookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onBookClickListener((String) v.getTag());
                }
            });
            // The feedback callback receives the whole CommentEntity, not just its id.
            dataViewHolder.ivFeedback.setTag(commentEntity);
            dataViewHolder.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onFeedbackClickListener((CommentEntity) v.getTag());
                }
            });
        }
        // Only the reload row is wired here. Loading and load-more rows get no binding and only
        // show their static layouts.
        if (holder instanceof ViewReload) {
            ((ViewReload) holder).placeHolderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentClickListener.onReloadPopularComment();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return commentEntityArrayList.size();
    }

    /**
     * Forwards the reply span's arguments unchanged to the listener's reply-user callback.
     */
    @Override
    public void onSpanClickListener(String book_id, String comment_id, String reply_name, int position) {
        commentClickListener.onReplyUserClickListener(book_id, comment_id, reply_name, position);
    }

    private class DataView extends RecyclerView.ViewHolder {

        private SimpleDraweeView header_image;
        private TextView user_name;
        private RatingBar ratingBar;
        private RelativeLayout like_root;
        private TextView like_num;
        private ImageView ic_like;
        private TextView comment;
        private SimpleDraweeView comment_image;
        private TextView comment_time;
        private TextView bookName;
        private View ic_vip;
        private ImageView ivFeedback;

        private DataView(View itemView) {
            super(itemView);
            header_image = (SimpleDraweeView) itemView.findViewById(R.id.header_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            like_root = (RelativeLayout) itemView.findViewById(R.id.like_root);
            like_num = (TextView) itemView.findViewById(R.id.like_num);
            ic_like = (ImageView) itemView.findViewById(R.id.ic_like);
            comment = (TextView) itemView.findViewById(R.id.comment);
            // Set once per holder, so every later bind of this row gets tappable spans in the
            // comment text.
            comment.setMovementMethod(ClickableMovementMethod.getInstance());
            comment_image = (SimpleDraweeView) itemView.findViewById(R.id.comment_image);
            comment_time = (TextView) itemView.findViewById(R.id.comment_time);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    private class ViewReload extends RecyclerView.ViewHolder {

        private Button placeHolderButton;

        /**
         * The button found here is the only control bound for reload rows; a tap calls
         * onReloadPopularComment.
         */
        public ViewReload(View itemView) {
            super(itemView);
            placeHolderButton = (Button) itemView.findViewById(R.id.placeHolderButton);
        }
    }

    /**
     * No views are looked up, since the loading row shows its layout and nothing is bound to it.
     */
    private class ViewLoading extends RecyclerView.ViewHolder {
        public ViewLoading(View itemView) {
            super(itemView);
        }
    }

    /**
     * onBindViewHolder does nothing for this holder, so the row only ever shows item_load_more.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {
        private LoadMoreView(View itemView) {
            super(itemView);
        }
    }
}
