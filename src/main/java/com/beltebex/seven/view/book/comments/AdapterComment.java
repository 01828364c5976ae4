/*
 * Feeds a RecyclerView from one mixed list of objects: getItemViewType maps each entry's class to
 * a view type, onCreateViewHolder inflates the matching layout into a holder, and onBindViewHolder
 * fills that holder from the entry at the same position. Comment entries get most of the work,
 * showing author, rating, text, an optional image, a like count, up to four liker avatars and up
 * to three replies. Taps on them go to the CommentClickListener given at construction. Reply text
 * carries clickable spans that call back into this adapter, which relays them to that same
 * listener. Long presses on the viewer's own comments and the offline retry button post events to
 * the default EventBus instead.
 */
package com.beltebex.seven.view.book.comments;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.ad.EntityNativeAd;
import com.beltebex.seven.entity.comment.EventBusCommentLongClick;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.EventBusNoNetwork;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.ClickableMovementMethod;
import com.beltebex.seven.utils.CustomClickableSpan;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.RegularUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing the span listener lets every reply span built during binding call back through this
 * one adapter instead of needing a listener object per row.
 */
class AdapterComment extends RecyclerView.Adapter implements CustomClickableSpan.OnSpanClickListener {

    /**
     * Held by reference, not copied, so whoever adds or removes entries must also notify the
     * adapter; every position and cast in binding indexes straight into this list.
     */
    private ArrayList<Object> objects;
    /**
     * Receives every tap on a comment row; long presses and the offline retry go through EventBus
     * instead.
     */
    private CommentClickListener commentClickListener;

    /**
     * View type codes only need to be distinct, because getItemViewType's result is handed back
     * unchanged to onCreateViewHolder.
     */
    private final int TYPE_LOADING = 1;
    private final int TYPE_DATA = 2;
    private final int TYPE_NO_DATA = 3;
    private final int TYPE_LOAD_MORE = 4;
    private final int TYPE_NO_MORE = 5;
    private final int TYPE_RELOAD = 6;
    private final int TYPE_NATIVE_AD = 7;

    AdapterComment(ArrayList<Object> objects, CommentClickListener commentClickListener) {
        this.objects = objects;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Tests the entry's class against each placeholder and ad type in turn; anything that matches
     * none is treated as a comment, so the list may hold only these classes or
     * CommentNoBookEntity, or the cast during binding fails.
     */
    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        } else if (objects.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        } else if (objects.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        } else if (objects.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        } else if (objects.get(position) instanceof EntityReload) {
            return TYPE_RELOAD;
        } else if (objects.get(position) instanceof EntityNativeAd) {
            return TYPE_NATIVE_AD;
        } else {
            return TYPE_DATA;
        }
    }

    /**
     * Chooses a holder class per view type; the holder class then decides which branch of
     * onBindViewHolder runs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            // Loading, empty and offline rows all inflate the same placeholder layout and differ
            // only in the text, image and button set during binding.
            return new LoadingView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NO_DATA) {
            return new NoDataView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false));
        } else if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_more, parent, false));
        } else if (viewType == TYPE_RELOAD) {
            return new ReloadView(LayoutInflater.from(parent.getContext()).inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == TYPE_NATIVE_AD) {
            return new HolderNativeAd(LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false));
        } else {
            return new CommentView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_new, parent, false));
        }
    }

    /**
     * The checks are separate ifs rather than an else chain, but each holder class extends
     * RecyclerView.ViewHolder directly, so exactly one branch matches any holder. LoadMoreView and
     * NoMoreView match none and keep their layouts as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingView) {
            LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            // INVISIBLE rather than GONE keeps the button's space, so the shared placeholder
            // layout keeps the same height in every state.
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof NoDataView) {
            NoDataView noDataView = (NoDataView) holder;
            noDataView.text1.setText(R.string.comment_list_null_msg);
            noDataView.text2.setText(R.string.comment_list_null_msg_2);
            noDataView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            noDataView.no_data_button.setVisibility(View.INVISIBLE);
            noDataView.text2.setOnClickListener(v -> {
            });
        }

        if (holder instanceof ReloadView) {
            ReloadView reloadView = (ReloadView) holder;
            reloadView.text1.setText("");
            reloadView.text2.setText(R.string.no_network_place_holder_msg_2);
            reloadView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_network);
            // Only the offline placeholder shows the button, because only this state offers an
            // action.
            reloadView.no_data_button.setVisibility(View.VISIBLE);
            reloadView.no_data_button.setText(R.string.no_network_place_holder_button);
            // Posts a bare event with no data; whatever subscribes to EventBusNoNetwork decides
            // how to retry.
            reloadView.no_data_button.setOnClickListener(v -> EventBus.getDefault().post(new EventBusNoNetwork()));
        }

        if (holder instanceof CommentView) {

            // Safe only because getItemViewType sent every non-placeholder, non-ad entry here; the
            // entry is re-read by position on each bind.
            CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) objects.get(position);

            CommentView commentView = (CommentView) holder;
            // Listeners read the entity from the view's tag rather than capturing it, so each
            // rebind swaps the data the click reports.
            commentView.comment_root.setTag(commentNoBookEntity);
            commentView.comment_root.setOnClickListener(v -> {
                commentClickListener.onCommentClickListener((CommentNoBookEntity) v.getTag());
            });

            // Compares the comment author's id with the id stored under key_user_id; only the
            // viewer's own comments get the long press.
            if (commentNoBookEntity.getUser().getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                commentView.comment_root.setOnLongClickListener(v -> {
                    EventBus.getDefault().post(new EventBusCommentLongClick(v,(CommentNoBookEntity) v.getTag()));
                    // Returning true consumes the long press, so the click listener on
                    // comment_root does not run when the finger lifts.
                    return true;
                });
            } else {
                // Needed because holders are recycled: a holder last bound to one of the viewer's
                // own comments would otherwise keep that long-press listener on someone else's
                // comment.
                commentView.comment_root.setOnLongClickListener(null);
            }

            // The picture time is added as a query parameter, so a new pic_time gives a different
            // URI and the image view loads the new avatar instead of showing one cached under the
            // old address.
            commentView.header_image.setImageURI(commentNoBookEntity.getUser().getHead_pic() + "?t=" + commentNoBookEntity.getUser().getPic_time());
            commentView.header_image.setTag(commentNoBookEntity.getUser());
            commentView.header_image.setOnClickListener(v -> {
                commentClickListener.onUserClickListener((UserInfo) v.getTag());
            });
            // Only the exact value 1 shows the badge; 0 or any other value hides it, and INVISIBLE
            // keeps the name from shifting.
            if (1 == commentNoBookEntity.getUser().getIs_vip()) {
                commentView.ic_vip.setVisibility(View.VISIBLE);
            } else {
                commentView.ic_vip.setVisibility(View.INVISIBLE);
            }
            commentView.user_name.setText(commentNoBookEntity.getUser().getUser_name());
            commentView.user_name.setTag(commentNoBookEntity.getUser());
            commentView.user_name.setOnClickListener(v -> {
                commentClickListener.onUserClickListener((UserInfo) v.getTag());
            });

            // Null or empty stars become 0 because TextUtils.isEmpty accepts null; any other value
            // must parse as a float, so "3.5" shows three and a half stars.
            commentView.ratingBar.setRating(Float.parseFloat(TextUtils.isEmpty(commentNoBookEntity.getStars()) ? "0" : commentNoBookEntity.getStars()));

            commentView.comment_time.setText(commentNoBookEntity.getAdd_time());
            commentView.comment.setText(commentNoBookEntity.getContent());

            // With no attached file the image view is GONE so it takes no space; a tap on a shown
            // image reports its FileInfo, not the comment.
            if (commentNoBookEntity.getFile_info() != null) {
                commentView.comment_image.setVisibility(View.VISIBLE);
                commentView.comment_image.setImageURI(commentNoBookEntity.getFile_info().getThumb_url());
                commentView.comment_image.setTag(commentNoBookEntity.getFile_info());
                commentView.comment_image.setOnClickListener(v -> {
                    commentClickListener.onImageClickListener((FileInfo) v.getTag());
                });
            } else {
                commentView.comment_image.setVisibility(View.GONE);
            }


            commentView.like_num.setText(commentNoBookEntity.getLike_num());
            // The tag stores this row's position as of this bind, and onLikeClickListener gets
            // that index rather than the entity, so the caller looks the comment up in its own
            // list.
            commentView.like_num.setTag(position);
            if (commentNoBookEntity.is_liked()) {
                Drawable drawable = commentView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_full);
                // setCompoundDrawables draws with the bounds already set on the drawable, so
                // without this line the heart would have zero size and not appear; the minimum
                // size is used as its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                commentView.like_num.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = commentView.like_num.getContext().getResources().getDrawable(R.drawable.ic_like_empty);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                commentView.like_num.setCompoundDrawables(drawable, null, null, null);
            }
            commentView.like_num.setOnClickListener(v -> {
                commentClickListener.onLikeClickListener((Integer) v.getTag());
            });


            // All four avatar slots are hidden first, because a recycled holder may still show
            // avatars from a comment with more likers.
            commentView.like_user_1.setVisibility(View.INVISIBLE);
            commentView.like_user_2.setVisibility(View.INVISIBLE);
            commentView.like_user_3.setVisibility(View.INVISIBLE);
            commentView.like_user_4.setVisibility(View.INVISIBLE);

            // Fills slots in list order while the list is long enough: two likers show slots 1 and
            // 2 and leave 3 and 4 hidden, and likers past the fourth are not shown. A null list
            // leaves all four hidden.
            if (commentNoBookEntity.getLike_users() != null) {
                if (commentNoBookEntity.getLike_users().size() > 0) {
                    commentView.like_user_1.setVisibility(View.VISIBLE);
                    commentView.like_user_1.setImageURI(commentNoBookEntity.getLike_users().get(0).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(0).getPic_time());
                    commentView.like_user_1.setTag(commentNoBookEntity.getLike_users().get(0));
                    commentView.like_user_1.setOnClickListener(v -> {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    // Same rule as the author badge: only the value 1 shows it.
                    if (1 == commentNoBookEntity.getLike_users().get(0).getIs_vip()) {
                        commentView.ic_vip_1.setVisibility(View.VISIBLE);
                    } else {
                        commentView.ic_vip_1.setVisibility(View.INVISIBLE);
                    }
                }
                if (commentNoBookEntity.getLike_users().size() > 1) {
                    commentView.like_user_2.setVisibility(View.VISIBLE);
                    commentView.like_user_2.setImageURI(commentNoBookEntity.getLike_users().get(1).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(1).getPic_time());
                    commentView.like_user_2.setTag(commentNoBookEntity.getLike_users().get(1));
                    commentView.like_user_2.setOnClickListener(v -> {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    if (1 == commentNoBookEntity.getLike_users().get(1).getIs_vip()) {
                        commentView.ic_vip_2.setVisibility(View.VISIBLE);
                    } else {
                        commentView.ic_vip_2.setVisibility(View.INVISIBLE);
                    }
                }
                if (commentNoBookEntity.getLike_users().size() > 2) {
                    commentView.like_user_3.setVisibility(View.VISIBLE);
                    commentView.like_user_3.setImageURI(commentNoBookEntity.getLike_users().get(2).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(2).getPic_time());
                    commentView.like_user_3.setTag(commentNoBookEntity.getLike_users().get(2));
                    commentView.like_user_3.setOnClickListener(v -> {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    if (1 == commentNoBookEntity.getLike_users().get(2).getIs_vip()) {
                        commentView.ic_vip_3.setVisibility(View.VISIBLE);
                    } else {
                        commentView.ic_vip_3.setVisibility(View.INVISIBLE);
                    }
                }
                if (commentNoBookEntity.getLike_users().size() > 3) {
                    commentView.like_user_4.setVisibility(View.VISIBLE);
                    commentView.like_user_4.setImageURI(commentNoBookEntity.getLike_users().get(3).getHead_pic() + "?t=" + commentNoBookEntity.getLike_users().get(3).getPic_time());
                    commentView.like_user_4.setTag(commentNoBookEntity.getLike_users().get(3));
                    commentView.like_user_4.setOnClickListener(v -> {
                        commentClickListener.onUserClickListener((UserInfo) v.getTag());
                    });
                    if (1 == commentNoBookEntity.getLike_users().get(3).getIs_vip()) {
                        commentView.ic_vip_4.setVisibility(View.VISIBLE);
                    } else {
                        commentView.ic_vip_4.setVisibility(View.INVISIBLE);
                    }
                }
            }


            // A null reply count shows "0"; the count comes from the entity, not from the size of
            // the reply list below.
            commentView.cmt_num.setText(null == commentNoBookEntity.getSub_num() ? "0" : commentNoBookEntity.getSub_num());
            // A null or empty reply list hides the whole reply block; otherwise the block is shown
            // and its rows filled.
            if (commentNoBookEntity.getSub() != null) {
                if (commentNoBookEntity.getSub().size() == 0) {
                    commentView.cmt_root.setVisibility(View.GONE);
                } else {
                    commentView.cmt_root.setVisibility(View.VISIBLE);

                    // Every reply row starts GONE so that a recycled holder drops rows left from a
                    // comment with more replies.
                    commentView.cmt_1.setVisibility(View.GONE);
                    commentView.cmt_2.setVisibility(View.GONE);
                    commentView.cmt_3.setVisibility(View.GONE);
                    commentView.cmt_more.setVisibility(View.GONE);

                    // Shows at most three replies in list order; four or more also show the "more"
                    // row, so five replies show rows 1 to 3 plus cmt_more.
                    if (commentNoBookEntity.getSub().size() > 0) {
                        commentView.cmt_1.setVisibility(View.VISIBLE);

                        // formatContent builds the displayed text from the reply author's details
                        // and content, passing this adapter as the span callback, so tapping the
                        // author part ends in onSpanClickListener.
                        commentView.cmt_1.setText(RegularUtils.formatContent(commentView.cmt_1.getContext(),
                                commentNoBookEntity.getSub().get(0).getUser().getUser_id(),
                                commentNoBookEntity.getSub().get(0).getUser().getUser_name(),
                                commentNoBookEntity.getSub().get(0).getUser().getHead_pic(),
                                commentNoBookEntity.getSub().get(0).getUser().getPic_time(),
                                commentNoBookEntity.getSub().get(0).getUser().getIs_vip(),
                                commentNoBookEntity.getSub().get(0).getContent(),
                                this));
                    }
                    if (commentNoBookEntity.getSub().size() > 1) {
                        commentView.cmt_2.setVisibility(View.VISIBLE);

                        commentView.cmt_2.setText(RegularUtils.formatContent(commentView.cmt_2.getContext(),
                                commentNoBookEntity.getSub().get(1).getUser().getUser_id(),
                                commentNoBookEntity.getSub().get(1).getUser().getUser_name(),
                                commentNoBookEntity.getSub().get(1).getUser().getHead_pic(),
                                commentNoBookEntity.getSub().get(1).getUser().getPic_time(),
                                commentNoBookEntity.getSub().get(1).getUser().getIs_vip(),
                                commentNoBookEntity.getSub().get(1).getContent(),
                                this));
                    }
                    if (commentNoBookEntity.getSub().size() > 2) {
                        commentView.cmt_3.setVisibility(View.VISIBLE);

                        commentView.cmt_3.setText(RegularUtils.formatContent(commentView.cmt_3.getContext(),
                                commentNoBookEntity.getSub().get(2).getUser().getUser_id(),
                                commentNoBookEntity.getSub().get(2).getUser().getUser_name(),
                                commentNoBookEntity.getSub().get(2).getUser().getHead_pic(),
                                commentNoBookEntity.getSub().get(2).getUser().getPic_time(),
                                commentNoBookEntity.getSub().get(2).getUser().getIs_vip(),
                                commentNoBookEntity.getSub().get(2).getContent(),
                                this));
                    }
                    if (commentNoBookEntity.getSub().size() > 3) {
                        commentView.cmt_more.setVisibility(View.VISIBLE);//有更多子评论
                    }
                }
            } else {
                commentView.cmt_root.setVisibility(View.GONE);
            }

            // Set visible on every bind, so every comment row offers feedback whoever wrote it.
            commentView.ivFeedback.setVisibility(View.VISIBLE);
            commentView.ivFeedback.setTag(commentNoBookEntity);
            commentView.ivFeedback.setOnClickListener(v -> {
                commentClickListener.onFeedbackClickListener((CommentNoBookEntity) v.getTag());
            });
        }

        // The ad supplies its own ready-made view, and this holder only hosts it.
        if (holder instanceof HolderNativeAd) {
            EntityNativeAd nativeAd = (EntityNativeAd) objects.get(position);
            HolderNativeAd holderNativeAd = (HolderNativeAd) holder;
            // Clears whatever ad a recycled container held; the incoming ad view must not still be
            // attached to another container, since a view can have only one parent.
            holderNativeAd.ad_container.removeAllViews();
            holderNativeAd.ad_container.addView(nativeAd.getNativeAdView());
        }
    }

    /**
     * Counts placeholder and ad entries too, because they are rows like comments.
     */
    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Invoked by the reply spans built in formatContent; it passes the replying user's details
     * straight to the listener, with no position or comment attached.
     */
    @Override
    public void onSpanClickListener(String reply_user_id, String reply_user_name, String reply_user_head_pic, int is_reply_user_vip) {
        commentClickListener.onReplyUserClickListener(reply_user_id, reply_user_name, reply_user_head_pic, is_reply_user_vip);
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets values and
     * listeners.
     */
    class CommentView extends RecyclerView.ViewHolder {

        private LinearLayout comment_root;
        private SimpleDraweeView header_image;
        private View ic_vip;
        private TextView user_name;
        private RatingBar ratingBar;
        private TextView comment_time;
        private TextView comment;
        private SimpleDraweeView comment_image;
        private TextView like_num;
        private SimpleDraweeView like_user_1;
        private SimpleDraweeView like_user_2;
        private SimpleDraweeView like_user_3;
        private SimpleDraweeView like_user_4;
        private View ic_vip_1;
        private View ic_vip_2;
        private View ic_vip_3;
        private View ic_vip_4;
        private TextView cmt_num;
        private LinearLayout cmt_root;
        private TextView cmt_1;
        private TextView cmt_2;
        private TextView cmt_3;
        private TextView cmt_more;
        private ImageView ivFeedback;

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
            like_user_1 = itemView.findViewById(R.id.like_user_1);
            like_user_2 = itemView.findViewById(R.id.like_user_2);
            like_user_3 = itemView.findViewById(R.id.like_user_3);
            like_user_4 = itemView.findViewById(R.id.like_user_4);
            ic_vip_1 = itemView.findViewById(R.id.ic_vip_1);
            ic_vip_2 = itemView.findViewById(R.id.ic_vip_2);
            ic_vip_3 = itemView.findViewById(R.id.ic_vip_3);
            ic_vip_4 = itemView.findViewById(R.id.ic_vip_4);
            cmt_num = itemView.findViewById(R.id.cmt_num);
            cmt_root = itemView.findViewById(R.id.cmt_root);
            cmt_1 = itemView.findViewById(R.id.cmt_1);
            // The movement method is set once per holder here, not in binding; without it the
            // spans in reply text would not receive taps.
            cmt_1.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_2 = itemView.findViewById(R.id.cmt_2);
            cmt_2.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_3 = itemView.findViewById(R.id.cmt_3);
            cmt_3.setMovementMethod(ClickableMovementMethod.getInstance());
            cmt_more = itemView.findViewById(R.id.cmt_more);
            ivFeedback = itemView.findViewById(R.id.ivFeedback);
        }
    }

    /**
     * Holder for the loading placeholder; binding fills its fields with loading text and image.
     */
    private class LoadingView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        LoadingView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holder for the empty-list placeholder, with the same views as LoadingView and different
     * content set during binding.
     */
    private class NoDataView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        NoDataView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Nothing is bound into the load-more row, so the holder keeps no views.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        LoadMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * The end-of-list row is likewise static and has no views to fill.
     */
    private class NoMoreView extends RecyclerView.ViewHolder {

        NoMoreView(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the offline placeholder; it is the only placeholder whose button is shown and
     * wired.
     */
    private class ReloadView extends RecyclerView.ViewHolder {

        TextView text1;
        TextView text2;
        ImageView no_data_image;
        Button no_data_button;

        ReloadView(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Holds the container into which each bind places the ad's own view.
     */
    private class HolderNativeAd extends RecyclerView.ViewHolder {

        FrameLayout ad_container;

        HolderNativeAd(View itemView) {
            super(itemView);
            ad_container = itemView.findViewById(R.id.ad_container);
        }
    }

    /**
     * Implemented by the screen that owns the list; every callback runs on the thread that
     * delivers the tap, after the adapter has read the data from the tapped view's tag.
     */
    interface CommentClickListener {

        /**
         * Called for a tap anywhere on a comment row not handled by a child view.
         */
        void onCommentClickListener(CommentNoBookEntity commentUseEntity);

        /**
         * Shared by the author's avatar and name and by all four liker avatars, so the receiver
         * cannot tell which was tapped.
         */
        void onUserClickListener(UserInfo userInfo);

        void onImageClickListener(FileInfo fileInfo);

        /**
         * Receives the adapter position saved at the last bind, not the comment.
         */
        void onLikeClickListener(int position);

        /**
         * The only callback that comes from reply text spans rather than a view listener.
         */
        void onReplyUserClickListener(String reply_user_id, String reply_user_name, String reply_user_head_pic, int is_reply_user_vip);

        void onFeedbackClickListener(CommentNoBookEntity commentUseEntity);
    }
}
