/*
 * Shows one chapter's comments in a paged, pull-to-refresh list and handles likes, deletion,
 * feedback and navigation for each row. The data list mixes comment entities with status markers
 * (loading, reload, load-more, no-more, no-data) that AdapterComment draws as rows, and the
 * trailing marker decides whether scrolling to the bottom fetches another page. Requests go
 * through the presenter created in onViewCreated, and their results come back through the
 * resultOf... methods and are applied on the UI thread. isLoading stops overlapping fetches,
 * isRefresh tells the result handler whether to replace the list or append to it, and page
 * advances only on success. Likes and deletions change the local list at once, before the server
 * answers.
 */
package com.beltebex.seven.view.chapter_comment_list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.chapter_comment_list.EventBusRefreshChapterComments;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCommentFragment extends BaseFragment implements ListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterComment.CommentClickListener {

    /**
     * Held only so attachment can check the host's type; the interface declares no methods, so
     * nothing is ever called on it.
     */
    private OnNewFragmentListener mListener;

    /**
     * Filled by the ListTaskPresenter constructor through setPresenter; it is null until
     * onViewCreated runs.
     */
    private ListTaskContract.PresenterInterface presenterInterface;

    private String bookId;
    private String chapterId;

    /**
     * Handed to AdapterComment; every change here is followed by a notify call so the RecyclerView
     * redraws from the same contents.
     */
    private ArrayList<Object> data = new ArrayList<>();
    /**
     * Next page to request; refreshes reset it to 1 and each successful result increments it, so a
     * failed load-more retries the same page.
     */
    private int page = 1;
    /**
     * sub_num and user_num are passed unchanged to every list request.
     */
    private final int sub_num = 4;
    private final int user_num = 4;
    /**
     * Sent with every list request; nothing in this class changes it.
     */
    private String order = "time";
    private AdapterComment adapterComment;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True makes the next successful result clear the list before adding rows; false appends to
     * what is shown.
     */
    private boolean isRefresh = true;
    /**
     * Set when a list request starts and cleared when any result for it arrives, so refresh,
     * reload and scroll cannot send a second request meanwhile.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AlertDialog deleteCmtDialog;


    /**
     * chapterId and bookId are expected to be set before onViewCreated, because the first fetch
     * reads chapterId there and later requests and intents read both.
     */
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public NewCommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_comment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnNewFragmentListener, otherwise attaching throws a
        // RuntimeException.
        if (context instanceof OnNewFragmentListener) {
            mListener = (OnNewFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            // Detaching the presenter first means responses still in flight are dropped instead of
            // reaching this destroyed fragment.
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(ListTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfGetCommentList(final CommentListNoBookEntity entity, String errorMsg, boolean networkError) {

        // With no activity the fragment is detached, so the result is discarded rather than posted
        // to the UI thread.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner and isLoading are reset for every outcome so the next refresh or
                // scroll can start a request.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (entity == null) {
                    // A failure changes the list only when it holds just the Loading placeholder
                    // (first load or reload), turning it into a Reload row; comments already on
                    // screen are kept and the failure shows nothing.
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                } else {
                    // Only an error code of "success" counts as data; any other code is handled
                    // below like a transport failure.
                    if ("success".equals(entity.getError_code())) {
                        if (isRefresh) {
                            data.clear();
                            adapterComment.notifyDataSetChanged();
                        }
                        // A trailing load-more marker is dropped before new comments are appended
                        // so it cannot end up mid-list.
                        if (data.size() > 0 && (data.get(data.size() - 1) instanceof EntityLoadMore)) {
                            data.remove(data.size() - 1);
                            adapterComment.notifyDataSetChanged();
                        }
                        data.addAll(entity.getList());

                        // Picks the tail marker: a refresh with no comments gives NoData, a full
                        // page of 20 (the limit sent in every request) gives LoadMore, and fewer
                        // gives NoMore. If the last real page has exactly 20, the next fetch
                        // returns 0, and the list (still 20 comments) ends with NoMore.
                        if (data.size() == 0) {
                            data.add(new EntityNoData());
                        } else if (entity.getList().size() == 20) {
                            data.add(new EntityLoadMore());
                        } else {
                            data.add(new EntityNoMore());
                        }
                        adapterComment.notifyDataSetChanged();
                        page++;
                    } else {
                        // A non-success code is treated like a failure: only the bare Loading
                        // placeholder becomes a Reload row.
                        if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                            data.clear();
                            data.add(new EntityReload());
                            adapterComment.notifyDataSetChanged();
                        }
                    }
                }

            }
        });

    }

    /**
     * Like results are not shown; the change made in onLikeClickListener stays as it is whatever
     * the server answers.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity responseEntity, String errorMsg, boolean networkError) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity responseEntity, String errorMsg, boolean networkError) {

    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity responseEntity, final String errorMsg, boolean networkError) {

        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list was already updated when the user confirmed, so this only reports: the
                // server's message if a response was parsed, else the error text, else nothing.
                if (responseEntity != null) {
                    ToastUtils.getInstance().showLongMessage(responseEntity.getError_msg());
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.getInstance().showLongMessage(errorMsg);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 but keeps the current rows until the result arrives;
        // it is ignored while a request is running.
        initData();
    }

    @Override
    public void onLikeClickListener(int position) {

        // An empty stored token counts as logged out, and the tap opens the login screen instead
        // of liking.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
        } else {

            // position indexes data directly, so it must point at a comment row, not a status
            // marker.
            CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) data.get(position);

            // like_num is stored as a string and parsed here; a non-numeric value makes
            // Integer.valueOf throw. For example "12" becomes 11 on unlike or 13 on like, then is
            // stored back as text.
            int like = Integer.valueOf(commentNoBookEntity.getLike_num());

            if (commentNoBookEntity.is_liked()) {

                commentNoBookEntity.setIs_liked(false);

                like--;
                commentNoBookEntity.setLike_num(like + "");

                if (commentNoBookEntity.getLike_users() != null) {
                    for (UserInfo userInfo : commentNoBookEntity.getLike_users()) {
                        // Only the first entry whose id matches the stored user id is removed; the
                        // break is required, because removing and then continuing the for-each
                        // would throw ConcurrentModificationException.
                        if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                            commentNoBookEntity.getLike_users().remove(userInfo);
                            break;
                        }
                    }
                }

                // The request is sent after the local change, so the row already shows the new
                // state while the server handles it.
                presenterInterface.getCmtLikeDestroy(bookId, chapterId, commentNoBookEntity.getCmt_id());

            } else {

                commentNoBookEntity.setIs_liked(true);

                like++;
                commentNoBookEntity.setLike_num(like + "");

                // The liker entry is built from the stored profile values, not fetched, and is
                // inserted at index 0 so the current user appears first.
                UserInfo userInfo = new UserInfo();
                userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
                userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
                userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
                userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));

                if (commentNoBookEntity.getLike_users() == null) {
                    commentNoBookEntity.setLike_users(new ArrayList<UserInfo>());
                }
                commentNoBookEntity.getLike_users().add(0, userInfo);

                presenterInterface.getCmtLikeCreate(bookId, chapterId, commentNoBookEntity.getCmt_id());

            }

            // Redraws only the tapped row, which is enough because the list's size and order did
            // not change.
            adapterComment.notifyItemChanged(position);
        }



    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        // The image viewer gets a one-element list with index 0, so only the tapped image can be
        // browsed.
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(fileInfo);
        ImageClickEntity entity = new ImageClickEntity();
        entity.setIndex(0);
        entity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", entity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // pic_time is appended as a query parameter, so the image URL changes whenever the stored
        // picture time changes.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(getActivity(), ChapterCommentDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapter_id", chapterId);
        // The comment entity itself is passed as an extra, along with the fragment's book and
        // chapter ids.
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {

        // Unlike initData, a reload also resets the list to a single Loading row, so a failure
        // turns it back into a Reload row.
        if (!isLoading) {

            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            data.clear();
            data.add(new EntityLoading());
            adapterComment.notifyDataSetChanged();
            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
        }
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String userHead, int userVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", userHead);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", userVip);
        startActivity(intent);
    }

    @Override
    public void deleteCmt(final CommentNoBookEntity commentNoBookEntity) {

        // Built for each call so the confirm button acts on the comment clicked now
        deleteCmtDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.comment_list_del_cmt_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The comment is removed locally before the request is sent, and it is not
                        // put back if the delete fails; resultOfDeleteCmt only shows a message.
                        data.remove(commentNoBookEntity);
                        adapterComment.notifyDataSetChanged();
                        presenterInterface.deleteCmt(chapterId, commentNoBookEntity.getCmt_id());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel needs no action; the AlertDialog button dismisses the dialog by
                    // itself.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        deleteCmtDialog.show();
    }

    @Override
    public void onFeedbackClickListener(CommentNoBookEntity commentNoBookEntity) {
        // A logged-out user goes to login without the tag extra the like path sends.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getContext(), ActivityLogin.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            intent.putExtra("style", 22);
            intent.putExtra("book_id", bookId);
            // The chapter id comes from the comment entity rather than from the fragment's
            // chapterId.
            intent.putExtra("chapter_id", commentNoBookEntity.getChapter_id());
            intent.putExtra("cmt_id", commentNoBookEntity.getCmt_id());
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter's constructor calls setPresenter, which must happen before initData,
        // because initData calls presenterInterface.
        new ListTaskPresenter(this);

        // initView must come first because initData uses swipeRefreshLayout.
        initView(view);
        initData();
    }

    private void initView(View view) {

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.comment_list);

        linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Seeds the placeholder that resultOfGetCommentList looks for when deciding whether a
        // failure should show a Reload row.
        data.add(new EntityLoading());

        adapterComment = new AdapterComment(data, this);
        recyclerView.setAdapter(adapterComment);

        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, OrientationHelper.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling stops, no request is running, the list ends
                // with a LoadMore marker and the last row is visible. For example, with 20
                // comments plus the marker, getItemCount() is 21, so it fires once position 20 is
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading) {
                    if (data.size() > 0 && (data.get(data.size() - 1) instanceof EntityLoadMore)) {
                        if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                            isLoading = true;
                            // isRefresh false makes the result append to the list instead of
                            // replacing it.
                            isRefresh = false;
                            swipeRefreshLayout.setRefreshing(true);
                            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
                        }
                    }
                }
            }
        });
    }

    private void initData() {

        // The rows are left in place here; a successful result clears them because isRefresh is
        // true, and a failure keeps them.
        if (!isLoading) {
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getCommentList(chapterId, page, 20, order, sub_num, user_num);
        }

    }

    /**
     * Declares no methods; it serves only as the type the host activity must implement.
     */
    interface OnNewFragmentListener {

    }


    /**
     * MAIN delivery runs the handler on the UI thread, so initData can touch the swipe layout
     * directly; the event is ignored while a request is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshChapterComments event) {
        initData();
    }
}
