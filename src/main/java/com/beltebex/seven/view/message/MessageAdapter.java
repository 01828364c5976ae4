/*
 * Feeds a RecyclerView from one shared list that mixes marker objects (loading, no data, load
 * more, no more) with MessageEntity rows, and picks a view type and holder for each item by its
 * runtime class. Message rows get an avatar, a VIP badge, a formatted title and content, a time
 * and an optional book name. Every click on a row, including link and user spans inside the
 * formatted text, is passed to one MessageClickListener supplied at construction. The adapter
 * decides where a click goes but never acts on it itself.
 */
package com.beltebex.seven.view.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.message.MessageEntity;
import com.beltebex.seven.utils.ClickableMovementMethod;
import com.beltebex.seven.utils.CustomClickableSpan;
import com.beltebex.seven.utils.RegularUtils;
import com.beltebex.seven.utils.WebsiteClickableSpan;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Implements both span listener interfaces so that `this` can be handed to RegularUtils when text
 * is formatted. Span clicks then come back through onSpanClickListener and onWebsiteClickListener
 * and are passed on to messageClickListener.
 */
public class MessageAdapter extends RecyclerView.Adapter implements CustomClickableSpan.OnSpanClickListener, WebsiteClickableSpan.OnWebsiteClickListener {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder compares against. They
     * must stay distinct, or two item kinds would share one holder class.
     */
    private int TYPE_LOADING = 0;
    private int TYPE_NO_DATA = 1;
    private int TYPE_LOAD_MORE = 2;
    private int TYPE_NO_MORE = 3;
    private int TYPE_MESSAGE = 4;

    /**
     * The caller's list is stored as is, not copied, so items the caller adds or removes later are
     * what the adapter reads. Any element that is not one of the four marker classes must be a
     * MessageEntity, because onBindViewHolder casts it.
     */
    private ArrayList<Object> messageEntityArrayList;
    private MessageClickListener messageClickListener;

    MessageAdapter(ArrayList<Object> messageEntityArrayList, MessageClickListener messageClickListener) {
        this.messageEntityArrayList = messageEntityArrayList;
        this.messageClickListener = messageClickListener;
    }

    /**
     * Checks the markers in order and falls back to TYPE_MESSAGE. For example, an EntityNoMore at
     * position 5 yields 3, and any other object yields 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (messageEntityArrayList.get(position) instanceof EntityLoading) {
            return TYPE_LOADING;
        }
        if (messageEntityArrayList.get(position) instanceof EntityNoData) {
            return TYPE_NO_DATA;
        }
        if (messageEntityArrayList.get(position) instanceof EntityLoadMore) {
            return TYPE_LOAD_MORE;
        }
        if (messageEntityArrayList.get(position) instanceof EntityNoMore) {
            return TYPE_NO_MORE;
        }
        return TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        }
        if (viewType == TYPE_NO_DATA) {
            return new NoData(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_data_layout, viewGroup, false));
        }
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_load_more, viewGroup, false));
        }
        if (viewType == TYPE_NO_MORE) {
            return new NoMoreView(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_no_more, viewGroup, false));
        }
        return new MessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // text2 and the button are reset on every bind because a recycled holder keeps whatever
        // its last bind left in those views.
        if (holder instanceof LoadingView) {
            final LoadingView loadingView = (LoadingView) holder;
            loadingView.no_data_image.setImageResource(R.drawable.ic_place_holder_no_message);
            loadingView.text1.setText(R.string.place_holder_msg_1);
            loadingView.text2.setText("");
            loadingView.no_data_button.setVisibility(View.INVISIBLE);
        }

        if (holder instanceof NoData) {
            final NoData noData = (NoData) holder;
            noData.no_data_image.setImageResource(R.drawable.ic_place_holder_no_cmt);
            noData.text1.setText(R.string.message_null);
            noData.text2.setText("");
            noData.no_data_button.setVisibility(View.INVISIBLE);
        }

        // Holders are recycled, so every listener and visibility is set again here for the current
        // entity. The listeners read the entity back from the view tag rather than from the
        // captured local.
        if (holder instanceof MessageViewHolder) {
            final MessageEntity messageEntity = ((MessageEntity) messageEntityArrayList.get(position));
            final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            messageViewHolder.rootMessage.setTag(messageEntity);
            messageViewHolder.rootMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageEntity tag = (MessageEntity) v.getTag();
                    // Maps the message type string to a target: "2"–"4" open a book comment, "5"
                    // and "7" a chapter comment, "6" and "8" an article comment by cmt_id. Any
                    // other type has no case, so the click does nothing.
                    switch (tag.getType()) {
                        case "2":
                        case "3":
                        case "4":
                            messageClickListener.bookCmtClickListener(tag.getCmt().getBook_id(), tag.getCmt());
                            break;
                        case "5":
                        case "7":
                            messageClickListener.chapterCmtClickListener(tag.getCmt().getBook_id(), tag.getCmt().getChapter_id(), tag.getCmt());
                            break;
                        case "6":
                        case "8":
                            messageClickListener.articleCmtClickListener(tag.getCmt().getCmt_id(), tag.getCmt());
                            break;
                    }
                }
            });
            // Appends pic_time as a `t` query parameter, so a changed pic_time produces a
            // different image URI for the same head_pic.
            messageViewHolder.headerImage.setImageURI(messageEntity.getHead_pic() + "?t=" + messageEntity.getPic_time());
            messageViewHolder.headerImage.setTag(messageEntity);
            messageViewHolder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageEntity tag = (MessageEntity) v.getTag();
                    // Passes the avatar URL with the same `?t=` suffix that was used to load the
                    // image.
                    messageClickListener.userClickListener(tag.getOpt_user_id(), tag.getHead_pic() + "?t=" + tag.getPic_time(), tag.getUser_name(), tag.getIs_vip());
                }
            });

            // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows line up
            // whether or not the user is VIP.
            if (1 == messageEntity.getIs_vip()) {
                messageViewHolder.ic_vip.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.ic_vip.setVisibility(View.INVISIBLE);
            }

            messageViewHolder.title.setTag(messageEntity);
            messageViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageEntity tag = (MessageEntity) v.getTag();
                    switch (tag.getType()) {
                        case "2":
                        case "3":
                        case "4":
                            messageClickListener.bookCmtClickListener(tag.getCmt().getBook_id(), tag.getCmt());
                            break;
                        case "5":
                        case "7":
                            messageClickListener.chapterCmtClickListener(tag.getCmt().getBook_id(), tag.getCmt().getChapter_id(), tag.getCmt());
                            break;
                        case "6":
                        case "8":
                            messageClickListener.articleCmtClickListener(tag.getCmt().getCmt_id(), tag.getCmt());
                            break;
                    }
                }
            });
            // The title text is built by RegularUtils from the acting user's fields and the
            // message text, with this adapter as the span listener. Clickable parts of it
            // therefore end in onSpanClickListener. The title's own click listener above handles
            // taps outside any span.
            messageViewHolder.title.setText(RegularUtils.formatMessage(messageViewHolder.title.getContext(),
                    messageEntity.getOpt_user_id(),
                    messageEntity.getUser_name(),
                    messageEntity.getHead_pic(),
                    messageEntity.getPic_time(),
                    messageEntity.getIs_vip(),
                    messageEntity.getText(),
                    this));

            messageViewHolder.content.setTag(messageEntity);
            messageViewHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageEntity tag = (MessageEntity) v.getTag();
                    switch (tag.getType()) {
                        case "2":
                        case "3":
                        case "4":
                            messageClickListener.bookCmtClickListener(tag.getCmt().getBook_id(), tag.getCmt());
                            break;
                        case "5":
                        case "7":
                            messageClickListener.chapterCmtClickListener(tag.getCmt().getBook_id(), tag.getCmt().getChapter_id(), tag.getCmt());
                            break;
                        case "6":
                        case "8":
                            messageClickListener.articleCmtClickListener(tag.getCmt().getCmt_id(), tag.getCmt());
                            break;
                    }
                }
            });
            // The content is formatted with `this` as the website listener, so link spans reach
            // onWebsiteClickListener.
            messageViewHolder.content.setText(RegularUtils.formatWebsite(messageViewHolder.content.getContext(), messageEntity.getContent(), this));
            messageViewHolder.time.setText(messageEntity.getAdd_time());
            // TextUtils.isEmpty treats both null and "" as empty, and either one hides the view.
            // The click listener is attached only in the visible branch. The tag holds the book id
            // as a String, which the listener casts back.
            if (TextUtils.isEmpty(messageEntity.getBook_name())) {
                messageViewHolder.book_name.setVisibility(View.GONE);
            } else {
                messageViewHolder.book_name.setVisibility(View.VISIBLE);
                messageViewHolder.book_name.setTag(messageEntity.getBook_id());
                messageViewHolder.book_name.setText(messageEntity.getBook_name());
                messageViewHolder.book_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageClickListener.bookNameClickListener((String) v.getTag());
                    }
                });
            }
        }
    }

    /**
     * Counts marker rows as well as messages, so a list holding just an EntityLoading has one
     * item.
     */
    @Override
    public int getItemCount() {
        return messageEntityArrayList.size();
    }

    /**
     * Forwards the span's user data, but the listener takes headPic before userName, so the two
     * arguments switch places here.
     */
    @Override
    public void onSpanClickListener(String userId, String userName, String headPic, int is_vip) {
        messageClickListener.userClickListener(userId, headPic, userName, is_vip);
    }

    @Override
    public void onWebsiteClickListener(String website) {
        messageClickListener.websiteClickListener(website);
    }

    /**
     * Callbacks the host supplies. The adapter only reports which target was tapped, with the ids
     * read from the entity or its cmt.
     */
    interface MessageClickListener {
        void websiteClickListener(String website);

        void userClickListener(String userId, String headPic, String userName, int is_vip);

        void bookCmtClickListener(String book_id, CommentNoBookEntity cmt);

        void chapterCmtClickListener(String book_id, String chapter_id, CommentNoBookEntity cmt);

        void articleCmtClickListener(String cmt_id, CommentNoBookEntity cmt);

        void bookNameClickListener(String book_id);
    }

    /**
     * The movement method is set once per holder because the views are reused across binds.
     * ClickableMovementMethod is applied to title and content, the two views that receive
     * formatted text.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView headerImage;
        View ic_vip;
        TextView title, content, time, book_name;
        ConstraintLayout rootMessage;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.headerImage);
            ic_vip = itemView.findViewById(R.id.ic_vip);
            title = itemView.findViewById(R.id.title);
            title.setMovementMethod(ClickableMovementMethod.getInstance());
            content = itemView.findViewById(R.id.content);
            content.setMovementMethod(ClickableMovementMethod.getInstance());
            time = itemView.findViewById(R.id.time);
            rootMessage = itemView.findViewById(R.id.rootMessage);
            book_name = itemView.findViewById(R.id.book_name);
        }
    }

    /**
     * Holds the same four views as NoData. Both are filled by onBindViewHolder with different
     * image and string resources.
     */
    private class LoadingView extends RecyclerView.ViewHolder {
        ImageView no_data_image;
        TextView text1, text2;
        Button no_data_button;

        LoadingView(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    private class NoData extends RecyclerView.ViewHolder {
        ImageView no_data_image;
        TextView text1, text2;
        Button no_data_button;

        NoData(@NonNull View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            no_data_image = itemView.findViewById(R.id.no_data_image);
            no_data_button = itemView.findViewById(R.id.no_data_button);
        }
    }

    /**
     * Has no views to bind. It only shows the static item_load_more layout.
     */
    private class LoadMoreView extends RecyclerView.ViewHolder {

        LoadMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }

    private class NoMoreView extends RecyclerView.ViewHolder {

        NoMoreView(@NonNull View itemView) {
            super(itemView);
        }
    }
}
