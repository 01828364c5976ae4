/*
 * Shows one article's comments in a pull-to-refresh list that loads pages of 20 and fetches the
 * next page when scrolled to the end. onViewCreated creates a ListTaskPresenter, and each page it
 * returns is merged into the shared data list. That list mixes comment rows with marker objects
 * (loading, reload, no data, load more, no more), which the adapter draws as status rows.
 * isLoading keeps list requests from overlapping, isRefresh decides whether a reply replaces or
 * extends the list, and page holds the next page number. Likes and deletions change the list
 * locally before their requests are sent.
 */
package com.beltebex.seven.view.article_comment_list;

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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.article.EventBusRefreshArticleComments;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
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
import com.beltebex.seven.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCommentFragment extends BaseFragment implements ListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterComment.CommentClickListener {

    /**
     * An empty interface; onAttach throws unless the host context implements it.
     */
    interface OnNewFragmentListener {
    }

    private OnNewFragmentListener mListener;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private AdapterComment adapterComment;
    /**
     * The list shared with the adapter. It holds comment rows plus status marker objects, and the
     * result handler inspects its first and last entries to decide what to show.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private AlertDialog deleteCmtDialog;

    private ListTaskContract.PresenterInterface presenterInterface;

    private String articleId;
    /**
     * Next page to request. It is reset to 1 for a refresh or reload and advanced only after a
     * successful reply.
     */
    private int page = 1;
    /**
     * Sent as cmt_sub_num, while user_num is sent as like_user_num, in every list request.
     */
    private final int sub_num = 4;
    private final int user_num = 4;
    /**
     * Sent as order_by; nothing in the fragment changes it.
     */
    private String order = "time";
    /**
     * True when the pending reply should replace the list, false when it should append the next
     * page.
     */
    private boolean isRefresh = true;
    /**
     * Set before each list request and cleared when its reply arrives, so refresh, reload and
     * scroll paging never run at the same time.
     */
    private boolean isLoading = false;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_comment, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks OnNewFragmentListener fails at once with a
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
        // Detaching the presenter first means list, like and delete replies still in flight are
        // ignored.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void setPresenter(ListTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetCommentList(final CommentListNoBookEntity commentListNoBookEntity, String errorInfo, boolean isNoNetwork) {
        // A reply that comes after the fragment has left its activity is discarded.
        if (getActivity() == null) {
            return;
        }

        // UI changes are posted to the main thread because this method is called from the
        // presenter's HTTP listener.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(false);
                // Clearing the flag here allows refresh and scroll paging again, whatever the
                // outcome.
                isLoading = false;

                if (commentListNoBookEntity == null) {
                    // Only a first load, where the loading marker stands alone, turns into a
                    // reload row. If rows already exist they stay, and a trailing load-more marker
                    // remains so scrolling can retry the same page.
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                    return;
                }

                if ("success".equals(commentListNoBookEntity.getError_code())) {
                    // On a refresh the old rows are cleared only now, so they stay visible until
                    // the new page arrives.
                    if (isRefresh) {
                        data.clear();
                        adapterComment.notifyDataSetChanged();
                    }
                    if (data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore) {
                        data.remove(data.size() - 1);
                        adapterComment.notifyDataSetChanged();
                    }
                    data.addAll(commentListNoBookEntity.getList());
                    if (data.size() == 0) {
                        data.add(new EntityNoData());
                    } else if (commentListNoBookEntity.getList().size() == 20) {
                        data.add(new EntityLoadMore());
                    } else {
                        data.add(new EntityNoMore());
                    }
                    adapterComment.notifyDataSetChanged();

                    page++;
                } else {
                    // A reply whose error_code is not "success" is treated the same way as a
                    // failed request.
                    if (data.size() == 1 && data.get(0) instanceof EntityLoading) {
                        data.clear();
                        data.add(new EntityReload());
                        adapterComment.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void resultOfCmtLikeCreate(final BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNoNetwork) {
        // 没有处理
    }

    @Override
    public void resultOfCmtLikeDestroy(final BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNoNetwork) {
        // 没有处理
    }

    @Override
    public void resultOfDeleteCmt(final BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNoNetwork) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the server's message is shown. The row was already removed when the
                // deletion was confirmed, and a null reply shows nothing.
                if (baseHttpResponseEntity != null) {
                    ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Does nothing while another list request is running; the spinner is cleared when that
        // request's reply arrives.
        initData();
    }

    @Override
    public void onLikeClickListener(int position) {
        // Without a stored token the user is sent to the login screen and the like state is left
        // unchanged.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
            return;
        }
        // The adapter reports the position of a comment row, so the cast expects a
        // CommentNoBookEntity at that index.
        CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) data.get(position);
        // like_num is stored as a string and parsed here; Integer.valueOf throws
        // NumberFormatException on a non-numeric value.
        int like_num = Integer.valueOf(commentNoBookEntity.getLike_num());

        // The row is updated before the request is sent. The reply is not applied afterwards,
        // because resultOfCmtLikeCreate and resultOfCmtLikeDestroy have empty bodies.
        if (commentNoBookEntity.is_liked()) {
            // 取消喜欢
            commentNoBookEntity.setIs_liked(false);
            like_num--;
            commentNoBookEntity.setLike_num(String.valueOf(like_num));

            if (commentNoBookEntity.getLike_users() == null) {
                commentNoBookEntity.setLike_users(new ArrayList<>());
            }
            // The break right after removing matters, because continuing a for-each loop over a
            // list such as ArrayList after a removal can throw ConcurrentModificationException.
            for (UserInfo userInfo:commentNoBookEntity.getLike_users()) {
                if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                    commentNoBookEntity.getLike_users().remove(userInfo);
                    break;
                }
            }
            presenterInterface.getCmtLikeDestroy(articleId, commentNoBookEntity.getCmt_id());
        } else {
            // 喜欢
            commentNoBookEntity.setIs_liked(true);
            like_num++;
            commentNoBookEntity.setLike_num(String.valueOf(like_num));

            // The current user is built from stored profile values and placed first among the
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
            presenterInterface.getCmtLikeCreate(articleId, commentNoBookEntity.getCmt_id());
        }

        // Only this row is redrawn.
        adapterComment.notifyItemChanged(position);
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
        fileInfoArrayList.add(fileInfo);
        ImageClickEntity imageClickEntity = new ImageClickEntity();
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(fileInfoArrayList);
        intent.putExtra("imageInfo", imageClickEntity);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The picture time is appended to the head image address as a t query parameter.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(getActivity(), ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Unlike initData, a reload shows the loading marker alone, so if this request fails the
        // list turns back into the reload row.
        if (!isLoading) {
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);
            data.clear();
            data.add(new EntityLoading());
            adapterComment.notifyDataSetChanged();
            presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
        }
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int isVip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void deleteCmt(final CommentNoBookEntity commentNoBookEntity) {
            // On confirmation, the comment is removed from data by equality and the list is
            // redrawn before the server request is sent. The server's reply then only produces a
            // toast.
            deleteCmtDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.comment_list_del_cmt_confirm)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            data.remove(commentNoBookEntity);
                            adapterComment.notifyDataSetChanged();
                            presenterInterface.deleteCmt(articleId, commentNoBookEntity.getCmt_id());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        deleteCmtDialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter sets presenterInterface through setPresenter in its constructor, and
        // initView sets swipeRefreshLayout. Both are used by initData, so this order is required.
        new ListTaskPresenter(NewCommentFragment.this);

        initView(view);
        initData();
    }

    private void initView(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView)v.findViewById(R.id.comment_list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The list starts with the loading marker alone, which is the state the result handler
        // checks for to show a reload row on failure.
        data.add(new EntityLoading());
        adapterComment = new AdapterComment(data, this);
        recyclerView.setAdapter(adapterComment);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, DividerItemDecoration.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is tried only when scrolling has stopped, no list request is running and
                // the list ends with the load-more marker.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && data.size() > 0 && data.get(data.size() - 1) instanceof EntityLoadMore) {
                    // The last item, the load-more marker itself, must be visible.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        isLoading = true;
                        // Appending: the reply keeps the existing rows and replaces the marker
                        // with the new page.
                        isRefresh = false;
                        swipeRefreshLayout.setRefreshing(true);
                        // page already points past the last loaded page, because it is advanced
                        // after each successful reply.
                        presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
                    }
                }
            }
        });
    }

    private void initData() {
        // Existing rows and markers stay in place until the reply arrives.
        if (!isLoading) {
            isLoading = true;
            isRefresh = true;
            page = 1;
            swipeRefreshLayout.setRefreshing(true);

            presenterInterface.getCommentList(articleId, page, 20, order, sub_num, user_num);
        }
    }

    /**
     * Each posted EventBusRefreshArticleComments reloads from page 1 on the main thread, unless a
     * list request is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshArticleComments eventBusRefreshArticleComments) {
        // 评论有更新的时候主动刷新
        initData();
    }
}
