/*
 * Paged list of recommended books with pull-to-refresh and load-more on scroll. The list of
 * Objects is shared with ForYouListAdapter and mixes BookInfo rows with marker objects
 * (EntityLoading, EntityNoData, EntityLoadMore, EntityNoMore) that select the row type.
 * firstLoading requests page 1 and the scroll listener requests the next page; both go through the
 * presenter. resultOfForYouBook then replaces or appends to the list on the UI thread. isRefresh
 * records which kind of request is pending, and the swipe layout's refreshing state keeps
 * load-more from starting while a request is running.
 */
package com.beltebex.seven.view.for_you;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.book.BookInfoActivity;

import java.util.ArrayList;

public class ForYouBookListActivity extends BaseActivity implements ForYouTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, ForYouListAdapter.OnForYouBookClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;

    private ForYouTaskContract.PresenterInterface presenterInterface;

    private ForYouListAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * True when the pending response should replace the list (page 1), false when it should be
     * appended.
     */
    private boolean isRefresh = true;
    /**
     * 1-based number of the last page requested; both request paths use a fixed page size of 20.
     */
    private int page = 1;
    /**
     * Sort key sent with every request; nothing in this class changes it.
     */
    private String sort = "rate";

    private ArrayList<Object> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_you_book_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        new ForYouTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.og_book_list);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.home_for_you);
        }

        swipeRefreshLayout.setOnRefreshListener(this);

        // The loading placeholder shows until the first response arrives; isRefresh is true then,
        // so the placeholder is cleared.
        list.add(new EntityLoading());
        adapter = new ForYouListAdapter(list, this);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal,
                R.dimen.split_line_size, RecyclerView.VERTICAL));

        // Load the next page once scrolling stops with the "load more" item visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling settles, so one fling triggers at most one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // EntityLoadMore is only ever added as the last item, so seeing it means the
                    // user reached the end. For example, after page 1 returns 20 books the list
                    // holds 21 items with EntityLoadMore at index 20, and scrolling it into view
                    // requests page 2.
                    if (!swipeRefreshLayout.isRefreshing() && lastVisibleItemPosition < list.size() && list.get(lastVisibleItemPosition) instanceof EntityLoadMore) {
                        isRefresh = false;
                        page++;
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getForYouBook(sort, page, 20);
                    }
                }
            }
        });

        firstLoading();
    }

    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Also serves pull-to-refresh and the reload button; turning on the spinner also blocks
     * scroll-triggered loading until the response clears it.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getForYouBook(sort, page, 20);
    }

    @Override
    public void setPresenter(ForYouTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfForYouBook(final BookListEntity bookListEntity, final String message, final boolean net_work_error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Cleared first on every outcome, which lets scroll-triggered load-more run again.
                swipeRefreshLayout.setRefreshing(false);

                // A null entity means failure or no network. The whole list, including books
                // already loaded, is replaced by one no-data row whose button calls reload.
                if (bookListEntity == null) {
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(message);
                } else if ("success".equals(bookListEntity.getError_code())) {

                    // For page 1 the old rows, including the initial EntityLoading, are dropped;
                    // for later pages only the trailing EntityLoadMore is removed, so the new
                    // books follow the earlier ones.
                    if (isRefresh) {
                        list.clear();
                    }

                    if (list.size() > 0 && list.get(list.size() - 1) instanceof EntityLoadMore) {
                        list.remove(list.size() - 1);
                    }

                    list.addAll(bookListEntity.getList());

                    // A page shorter than 20 is taken as the last one: 7 books on page 3 end with
                    // EntityNoMore, and nothing loads further. A full page of 20 ends with
                    // EntityLoadMore, so a final page of exactly 20 leads to one more request;
                    // that request returns fewer books and then adds EntityNoMore.
                    if (bookListEntity.getList().size() < 20) {
                        list.add(new EntityNoMore());
                    } else {
                        list.add(new EntityLoadMore());
                    }

                    // The list may have changed at both ends or been cleared, so every row is
                    // rebound.
                    adapter.notifyDataSetChanged();
                } else {
                    // A server error code replaces the list the same way as a failed request, but
                    // the toast shows the server's error_msg.
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(bookListEntity.getError_msg());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reload() {
        firstLoading();
    }

    @Override
    public void ogBookClick(String bookId) {
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }
}
