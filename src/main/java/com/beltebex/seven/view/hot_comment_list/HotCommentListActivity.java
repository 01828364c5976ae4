/*
 * Shows a paged list of popular book comments with pull-to-refresh and more pages loaded as the
 * user scrolls. onCreate builds the presenter, which registers itself back through setPresenter,
 * and then requests page 1. Each result arrives in resultPopularCommentsList, which rewrites
 * dataList and its trailing status row before notifying the adapter. The page counter and the
 * isRefresh, isLoading and isNoMore flags decide whether a result replaces or extends the list and
 * whether another request may start. Adapter click callbacks open book, user, image and feedback
 * screens or toggle a comment's like, sending logged-out users to the login screen first.
 */
package com.beltebex.seven.view.hot_comment_list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentEntity;
import com.beltebex.seven.entity.common.CommentListEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;

import java.util.ArrayList;

public class HotCommentListActivity extends BaseActivity implements HotCommentTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterHotComment.CommentClickListener {

    /**
     * Assigned only through setPresenter, which the presenter's constructor calls; it is not set
     * directly in this class.
     */
    private HotCommentTaskContract.PresenterInterface presenterInterface;

    // 下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    // 布局管理器
    private LinearLayoutManager linearLayoutManager;
    // 适配器
    private AdapterHotComment adapterHotComment;
    // 数据
    private ArrayList<Object> dataList = new ArrayList<>();
    // 状态
    private boolean isRefresh = true;
    /**
     * True from the moment a request is sent until its result has been handled, so refresh, reload
     * and loadMore never start a second request on top of one in flight.
     */
    private boolean isLoading = false;
    /**
     * Set once a short page arrives or a request fails. It blocks loadMore until a refresh or reload clears it.
     */
    private boolean isNoMore = false;

    // 页码
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_comment_list);
        // The constructor calls setPresenter on this activity, so presenterInterface is already
        // set when loadData runs below; the new instance is kept only through that field.
        new HotCommentTaskPresenter(this);

        // initView must run before loadData because loadData uses swipeRefreshLayout, which
        // initView assigns.
        initView();
        loadData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.home_popular);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // 刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.popular_comment_list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 初始加载状态
        dataList.add(new EntityLoading());

        adapterHotComment = new AdapterHotComment(dataList, this);
        recyclerView.setAdapter(adapterHotComment);

        // 分割线
        recyclerView.addItemDecoration(
                new CustomRecyclerItemDecoration(
                        this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));

        // Checks the position only when scrolling stops. With 21 rows (20 comments plus a footer),
        // getItemCount() - 5 is 16, so coming to rest with row 16 or later visible calls loadMore.
        // loadMore then ignores the call if a request is running or the end was reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 停止滚动且接近底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5) {
                    loadMore();
                }
            }
        });
    }

    private void loadData() {
        // 更改状态
        isLoading = true;

        // The page size 20 must match the 20 that resultPopularCommentsList uses to detect the
        // last page; orderBy is always 0 from here.
        presenterInterface.requestPopularComments(page, 20, 0);
        // The spinner is shown for every request, including loadMore appends, and is hidden again
        // when the result arrives.
        swipeRefreshLayout.setRefreshing(true);
    }

    private void loadMore() {
        if (!isLoading && !isNoMore) {
            // Marks the coming result as an append, so the rows already shown are kept.
            isRefresh = false;
            loadData();
        }
    }

    @Override
    public void setPresenter(HotCommentTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultPopularCommentsList(CommentListEntity commentListEntity, String errorInfo, boolean isNetError) {
        // All changes to dataList and the adapter are posted to the UI thread, so this code does
        // not depend on which thread the presenter calls back on.
        runOnUiThread(() -> {
            // A null entity means a failure or no network. The whole list is replaced by one
            // reload row, even if earlier pages were on screen.
            if (commentListEntity == null) {
                isNoMore = true;
                dataList.clear();
                dataList.add(new EntityReload());
                adapterHotComment.notifyDataSetChanged();
            } else if ("success".equals(commentListEntity.getError_code())) {

                // A refresh clears everything, including the EntityLoading placeholder added in
                // initView, which is why isRefresh starts as true.
                if (isRefresh) {
                    dataList.clear();
                    adapterHotComment.notifyDataSetChanged();
                } else if (dataList.size() > 0) {
                    // When appending, the trailing load-more row is removed first so the new
                    // comments follow the old ones directly.
                    if (dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                        dataList.remove(dataList.size() - 1);
                        adapterHotComment.notifyDataSetChanged();
                    }
                }

                dataList.addAll(commentListEntity.getList());
                // If 12 comments arrive, the list ends with an EntityNoMore row and isNoMore
                // blocks further loads. If exactly 20 arrive, an EntityLoadMore row is added and
                // the next page may be requested; if that page is empty, the list then ends there.
                if (commentListEntity.getList().size() < 20) {
                    isNoMore = true;
                    dataList.add(new EntityNoMore());
                } else {
                    dataList.add(new EntityLoadMore());
                }
                adapterHotComment.notifyDataSetChanged();

                // The page advances only on success. A failed request leaves it unchanged, and
                // onReloadClickListener resets it to 1 anyway.
                page++;
            } else {
                // A response whose error code is not "success" is handled exactly like a transport
                // failure.
                isNoMore = true;
                dataList.clear();
                dataList.add(new EntityReload());
                adapterHotComment.notifyDataSetChanged();
            }

            // 恢复状态
            isLoading = false;
            // This runs on every path, so the next request is allowed and the spinner stops even
            // after an error.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNetError) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String errorInfo, boolean isNetError) {

    }

    @Override
    public void onRefresh() {
        // A pull made while a request is running is ignored. Otherwise paging restarts from page 1
        // and the end-of-list flag is cleared.
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        }
    }

    @Override
    public void onBookClickListener(String bookId) {
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("from", "comment");
        startActivity(intent);
    }

    @Override
    public void onLikeClickListener(int position) {

        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            // The position is taken as an index into dataList that holds a CommentEntity. The flag
            // and count change locally before the request is sent, e.g. like_num "7" becomes "8"
            // and a like-create request goes out.
            CommentEntity commentEntity = (CommentEntity) dataList.get(position);
            int likeCount = Integer.valueOf(commentEntity.getLike_num());
            if (commentEntity.is_liked()) {
                commentEntity.setIs_liked(false);
                commentEntity.setLike_num(String.valueOf(likeCount - 1));
                presenterInterface.getCmtLikeDestroy(commentEntity.getBook_id(), commentEntity.getCmt_id());
            } else {
                commentEntity.setIs_liked(true);
                commentEntity.setLike_num(String.valueOf(likeCount + 1));
                presenterInterface.getCmtLikeCreate(commentEntity.getBook_id(), commentEntity.getCmt_id());
            }

            // Only the touched row is redrawn, so the new count and state show at once.
            adapterHotComment.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(this, ImageDetailActivity.class);

        ArrayList<FileInfo> modelArrayList = new ArrayList<>();
        modelArrayList.add(fileInfo);

        ImageClickEntity imageClickEntity = new ImageClickEntity();
        // A single image is wrapped in a one-item list, so the detail screen opens at index 0.
        imageClickEntity.setIndex(0);
        imageClickEntity.setFileInfoArrayList(modelArrayList);
        intent.putExtra("imageInfo", imageClickEntity);

        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Uses the same reset as onRefresh, so tapping the reload row starts again from page 1.
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        }
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        // The picture time is appended as a query parameter, e.g. head_pic "a.jpg" and pic_time 5
        // give "a.jpg?t=5". The reply-user path below passes headPic unchanged.
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userNmae, String headPic, int isVip) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headPic);
        intent.putExtra("user_name", userNmae);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void onFeedbackClickListener(CommentEntity commentEntity) {
        // Same login gate as liking: with no stored token, the login screen opens instead of
        // feedback.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            Intent intent = new Intent(this, FeedbackActivity.class);
            intent.putExtra("style", 21);
            intent.putExtra("book_id", commentEntity.getBook_id());
            intent.putExtra("cmt_id", commentEntity.getCmt_id());
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 处理顶部工具条的点击事件
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow closes this screen; the item is still passed on to the
            // superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The presenter drops its view reference, so responses that arrive after this point are
        // not delivered to a destroyed activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }

        super.onDestroy();
    }
}
