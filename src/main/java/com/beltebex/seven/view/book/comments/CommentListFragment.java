/*
 * Shows the comments of one book as a paged vertical list whose single backing list mixes comment
 * rows with marker rows (loading, load more, no more, no data, reload) and at most one native ad
 * row. init builds the list and asks the presenter for page 1, and each later page is asked for
 * when the user stops scrolling at a trailing load-more row. Results return through the resultOf
 * callbacks and are applied on the UI thread. EventBus events, received between onResume and
 * onDestroy, trigger a full reload, the write-comment flow, a long-press delete menu, or insertion
 * of a new comment at the top. Like taps change the row locally first and only then send the
 * request.
 */
package com.beltebex.seven.view.book.comments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.ad.EntityNativeAd;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.book.EventBusRefreshComments;
import com.beltebex.seven.entity.comment.EventBusCommentLongClick;
import com.beltebex.seven.entity.comment.EventBusCreateComment;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.EventBusNoNetwork;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.seven.view.comment.CommentActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BaseFragment implements CommentListTaskContract.ViewInterface,
        AdapterComment.CommentClickListener {
    /**
     * Request code for CommentActivity; onActivityResult acts only on a result that carries this
     * code.
     */
    private final int INTENT_REQUEST_CODE = 1;
    private CommentListTaskContract.PresenterInterface presenterInterface;
    /**
     * Backing list shared with the adapter, so every change here must be followed by a notify
     * call; its last element decides whether scrolling may load another page.
     */
    private ArrayList<Object> commentEntityArrayList = new ArrayList<>();
    /**
     * Set per instance by getInstance and kept in the fragment arguments.
     */
    private BookInfo mBookInfoEntity;
    private AdapterComment adapterComment;
    /**
     * Next page to request: firstLoading resets it to 1 and only a successful list result
     * increments it, so a failed page is requested again with the same number.
     */
    private int page = 1;
    /**
     * True while a next-page request is pending, so the same page is not requested twice.
     */
    private boolean isLoadingMore = false;
    /**
     * Sort key sent with every list request; nothing in this class changes it.
     */
    private String sort = "time";
    /**
     * Language of the last successful list response, passed on to CommentActivity; it stays null
     * until a page has loaded.
     */
    private String language;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Stores the book both in the field and as Gson JSON in the arguments, so init can rebuild it
     * when the framework recreates the fragment without calling this method.
     */
    public static CommentListFragment getInstance(BookInfo bookInfoEntity) {
        CommentListFragment commentListFragment = new CommentListFragment();
        commentListFragment.mBookInfoEntity = bookInfoEntity;
        Bundle args = new Bundle();
        args.putString("book_info", new Gson().toJson(bookInfoEntity));
        commentListFragment.setArguments(args);
        return commentListFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume, and EventBus rejects a second registration of the same
        // subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View view) {
        // Restores the book from the JSON saved by getInstance when the field is empty.
        if (mBookInfoEntity == null && getArguments() != null) {
            mBookInfoEntity = new Gson().fromJson(getArguments().getString("book_info"), BookInfo.class);
        }
        // firstLoading runs a few lines later and calls presenterInterface, so it must be set by
        // the time this constructor returns.
        new CommentListTaskPresenter(this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        RecyclerView commentList = view.findViewById(R.id.comment_list);
        commentList.setLayoutManager(linearLayoutManager);
        // A single loading marker is shown first; a failed first request later replaces it with a
        // reload row.
        commentEntityArrayList.add(new EntityLoading());
        adapterComment = new AdapterComment(commentEntityArrayList, this);
        commentList.setAdapter(adapterComment);
        commentList.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(),
                getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when no request is pending, scrolling has stopped, the
                // list ends with a load-more row and that row is visible; for example with 20
                // comments plus the load-more row, count is 21 and the last visible position must
                // reach 20.
                if (!isLoadingMore && newState == RecyclerView.SCROLL_STATE_IDLE && commentEntityArrayList.size() > 0 &&
                        commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof
                                EntityLoadMore &&
                        linearLayoutManager.findLastVisibleItemPosition() >=
                                linearLayoutManager.getItemCount() - 1) {
                    isLoadingMore = true;
                    // Page size 20 must match the full-page check in resultOfGetCommentList.
                    presenterInterface.getCommentList(mBookInfoEntity.getId(),
                            page, 20, sort, sub_num, user_num);
                }
            }
        });
        firstLoading();
        loadNativeAd();
    }

    /**
     * Does not clear the list, so callers reset it first; with no book nothing is requested and
     * the loading row stays.
     */
    private void firstLoading() {
        if (mBookInfoEntity != null) {
            page = 1;
            presenterInterface.getCommentList(mBookInfoEntity.getId(), page, 20, sort,
                    sub_num, user_num);
        }
    }

    @Override
    public void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String errorText,
                                       boolean noNetwork) {
        // The result can arrive after the fragment has left its activity; it is then dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on every outcome, so after a failed page the user can retry by scrolling
                // again.
                isLoadingMore = false;
                // A failure swaps in the reload row only while the list still ends with the
                // loading marker, that is on the first page; a failed later page leaves the
                // load-more row in place.
                if (commentListEntity == null) {
                    if (commentEntityArrayList.size() > 0 &&
                            commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof
                                    EntityLoading) {
                        commentEntityArrayList.clear();
                        commentEntityArrayList.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                } else if ("success".equals(commentListEntity.getError_code())) {
                    // Removes at most one loading marker and then at most one load-more marker, so
                    // the new comments follow the existing ones directly.
                    for (int i = 0; i < commentEntityArrayList.size(); i++) {
                        if (commentEntityArrayList.get(i) instanceof EntityLoading) {
                            commentEntityArrayList.remove(i);
                            adapterComment.notifyDataSetChanged();
                            break;
                        }
                    }
                    for (int i = 0; i < commentEntityArrayList.size(); i++) {
                        if (commentEntityArrayList.get(i) instanceof EntityLoadMore) {
                            commentEntityArrayList.remove(i);
                            adapterComment.notifyDataSetChanged();
                            break;
                        }
                    }

                    // New comments are appended after those already shown.
                    commentEntityArrayList.addAll(commentListEntity.getList());

                    // Emptiness is judged on the whole list, not only on this response.
                    if (commentEntityArrayList.size() == 0) {
                        commentEntityArrayList.add(new EntityNoData());
                    } else {
                        // A full page of 20 means more may follow, so a load-more row is added;
                        // for example 7 comments get a no-more row instead.
                        if (commentListEntity.getList().size() == 20) {
                            commentEntityArrayList.add(new EntityLoadMore());
                        } else {
                            commentEntityArrayList.add(new EntityNoMore());
                        }
                    }
                    adapterComment.notifyDataSetChanged();
                    language = commentListEntity.getLang();
                    // The only place the page advances, and only after a successful response.
                    page++;
                } else {
                    if (commentEntityArrayList.size() > 0 &&
                            commentEntityArrayList.get(commentEntityArrayList.size() - 1) instanceof
                                    EntityLoading) {
                        commentEntityArrayList.clear();
                        commentEntityArrayList.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                }
                // Runs after every outcome; insertNativeAd does nothing while the ad row is
                // already present.
                insertNativeAd();
            }
        });
    }

    @Override
    public void resultOfDeleteCmt(BaseHttpResponseEntity deleteCmtEntity, String errorText,
                                  boolean noNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the error text when the response is null and the server message otherwise;
                // the row was already removed before the request.
                ToastUtils.getInstance().showLongMessage(deleteCmtEntity == null ? errorText : deleteCmtEntity.getError_msg());
            }
        });
    }

    @Override
    public void setPresenter(CommentListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork event) {
        // Resets to the single loading marker and reloads page 1; the ad row is dropped here and
        // put back when the result arrives.
        commentEntityArrayList.clear();
        commentEntityArrayList.add(new EntityLoading());
        adapterComment.notifyDataSetChanged();
        firstLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCreateComment event) {
        writeComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCommentLongClick eventBusCommentLongClick) {
        // The menu is anchored to the view that was long-pressed.
        PopupMenu popupMenu = new PopupMenu(getActivity(),
                eventBusCommentLongClick.getView(), Gravity.END);
        popupMenu.inflate(R.menu.menu_comment_long_click);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.delete) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.comment_list_del_cmt_confirm)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The row is removed locally before the server
                                            // replies; if the delete fails, only the toast in
                                            // resultOfDeleteCmt reports it and the row is not
                                            // restored.
                                            commentEntityArrayList.remove(eventBusCommentLongClick
                                                    .getCommentEntity());
                                            adapterComment.notifyDataSetChanged();
                                            presenterInterface.deleteCmt(eventBusCommentLongClick.getCommentEntity().getBook_id(), eventBusCommentLongClick.getCommentEntity().getCmt_id());
                                        }
                                    }
                            )
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }
                            )
                            .create().show();
                }
                // Returns false for every item, including delete.
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onDestroy() {
        // The presenter is told to shut down before the fragment stops listening to events.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void writeComment() {
        // An empty token means no signed-in user, so the login screen opens instead of the comment
        // editor.
        String token = CustomSharedPreferences.getInstance()
                .getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            Intent in = new Intent(getActivity(),
                    ActivityLogin.class);
            in.putExtra("from_activity_tag", 3);
            startActivity(in);
        } else {
            Intent intent = new Intent(getActivity(), CommentActivity.class);
            intent.putExtra("book_id", mBookInfoEntity.getId());
            intent.putExtra("language", language);
            // Started for a result so that the new comment can be inserted at the top on return.
            startActivityForResult(intent, INTENT_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (INTENT_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            // A RESULT_OK with this request code is expected to carry the created comment as a
            // serializable extra.
            CommentNoBookEntity commentEntity = (CommentNoBookEntity) data.getSerializableExtra(
                    "commentEntity");
            if (commentEntity != null) {
                // Both branches put the comment at index 0, so it appears above the ad and every
                // other row.
                if (this.commentEntityArrayList.size() == 0) {
                    this.commentEntityArrayList.add(commentEntity);
                    adapterComment.notifyDataSetChanged();
                } else {
                    this.commentEntityArrayList.add(0, commentEntity);
                    adapterComment.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity cmtLikeCreateEntity, String errorText,
                                      boolean noNetwork) {
    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity cmtLikeDestroyEntity, String errorText,
                                       boolean noNetwork) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshComments event) {
        // Same top insertion as onActivityResult, for a comment delivered by an event.
        CommentNoBookEntity commentEntity = event.getCommentEntity();
        if (commentEntity != null) {
            if (this.commentEntityArrayList.size() == 0) {
                this.commentEntityArrayList.add(commentEntity);
                adapterComment.notifyDataSetChanged();
            } else {
                this.commentEntityArrayList.add(0, commentEntity);
                adapterComment.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLikeClickListener(int index) {
        // Liking requires a signed-in user, judged by a non-empty token.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent in = new Intent(getActivity(),
                    ActivityLogin.class);
            in.putExtra("from_activity_tag", 3);
            startActivity(in);
        } else {
            CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) commentEntityArrayList
                    .get(index);
            // The like count is kept as a string; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            int num = Integer.valueOf(commentNoBookEntity.getLike_num());
            // Toggles the row at once before the request is sent; for example a count of "5"
            // becomes "4" when unliking and "6" when liking.
            if (commentNoBookEntity.is_liked()) {
                commentNoBookEntity.setIs_liked(false);
                commentNoBookEntity.setLike_num(String.valueOf(num - 1));
                if (commentNoBookEntity.getLike_users() == null) {
                    commentNoBookEntity.setLike_users(new ArrayList<>());
                }
                // Removes the first liker whose id matches the current user; the break is needed
                // because removing inside a for-each loop would throw
                // ConcurrentModificationException on the next step.
                for (UserInfo userInfo : commentNoBookEntity.getLike_users()) {
                    if (userInfo.getUser_id()
                            .equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                        commentNoBookEntity.getLike_users().remove(userInfo);
                        break;
                    }
                }
                presenterInterface.getCmtLikeDestroy(mBookInfoEntity.getId(),
                        commentNoBookEntity.getCmt_id());
            } else {
                commentNoBookEntity.setIs_liked(true);
                commentNoBookEntity.setLike_num(String.valueOf(num + 1));
                // The current user is built from stored preferences and placed first among the
                // likers.
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));
                if (commentNoBookEntity.getLike_users() == null) {
                    commentNoBookEntity.setLike_users(new ArrayList<UserInfo>());
                }
                commentNoBookEntity.getLike_users().add(0, userInfo);
                presenterInterface.getCmtLikeCreate(mBookInfoEntity.getId(),
                        commentNoBookEntity.getCmt_id());
            }
            // Only the tapped row is redrawn.
            adapterComment.notifyItemChanged(index);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(fileInfo);
        // Opens the image viewer on a one-image list, starting at index 0.
        ImageClickEntity ImageClickEntity = new ImageClickEntity();
        ImageClickEntity.setIndex(0);
        ImageClickEntity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", ImageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userEntity) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userEntity.getUser_id());
        // The picture time is appended as a query value, for example head pic "a.jpg" and pic time
        // "12" give "a.jpg?t=12".
        intent.putExtra("head_image", userEntity.getHead_pic() + "?t=" +
                userEntity.getPic_time());
        intent.putExtra("user_name", userEntity.getUser_name());
        intent.putExtra("is_vip", userEntity.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage,
                                         int isVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void onCommentClickListener(CommentNoBookEntity commentEntity) {
        Intent intent = new Intent(getActivity(), BookCommentDetailActivity.class);
        intent.putExtra("bookId", mBookInfoEntity.getId());
        intent.putExtra("commentEntity", commentEntity);
        startActivity(intent);
    }

    @Override
    public void onFeedbackClickListener(CommentNoBookEntity entity) {
        String token = CustomSharedPreferences.getInstance().getStringValue("key_token");
        if (TextUtils.isEmpty(token)) {
            // Unlike the other login paths, this one passes no from_activity_tag extra.
            startActivity(new Intent(getContext(), ActivityLogin.class));
        } else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            // Style 21 is passed to FeedbackActivity with the comment's book and comment ids.
            intent.putExtra("style", 21);
            intent.putExtra("book_id", entity.getBook_id());
            intent.putExtra("cmt_id", entity.getCmt_id());
            startActivity(intent);
        }
    }

    /**
     * Both counts are sent unchanged with every list request.
     */
    private final int sub_num = 4;
    private final int user_num = 4;

    private AdUtil adUtil = new AdUtil();
    private EntityNativeAd entityNativeAd;
    /**
     * With position 0 both branches of insertNativeAd insert at index 0, so the ad always becomes
     * the first row.
     */
    private int nativeAdPosition = 0;

    /**
     * The listener is set before the request so the loaded ad can be wrapped and inserted; the ad
     * may arrive before or after the first page.
     */
    private void loadNativeAd() {
        if (getActivity() != null) {
            adUtil.setAdUtilNativeAdListener(admobNativeAd -> {
                entityNativeAd = new EntityNativeAd(admobNativeAd);
                insertNativeAd();
            });
            adUtil.getNativeAd(getActivity(), -1);
        }
    }

    private void insertNativeAd() {
        // The contains check keeps the list to at most one ad row, however often this runs.
        if (entityNativeAd != null && !commentEntityArrayList.contains(entityNativeAd)) {
            if (commentEntityArrayList.size() > nativeAdPosition) {
                commentEntityArrayList.add(nativeAdPosition, entityNativeAd);
            } else {
                commentEntityArrayList.add(0, entityNativeAd);
            }
            adapterComment.notifyDataSetChanged();
        }
    }
}
