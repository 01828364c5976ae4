/*
 * Shows a paged, sortable list of books and opens a book's detail screen when a row is tapped.
 * initView sets everything up and makes the first request. From then on, a swipe, the retry button
 * or a sort tab restarts at page 1 through firstLoading. Scrolling onto the load-more footer
 * requests the next page. The presenter answers through resultOfCategoryLoveBook, which rewrites
 * `list` on the main thread; the adapter renders that same list object. A successful page always
 * ends the list with either a load-more footer or a no-more footer, while a failure replaces the
 * list with a single no-data row.
 */
package com.beltebex.seven.view.category_love;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class CategoryLoveBookListActivity extends BaseActivity implements CategoryLoveTaskContract.ViewInterface,
        SwipeRefreshLayout.OnRefreshListener, CategoryLoveListAdapter.OnCategoryLoveBookClickListener, View.OnClickListener {

    private CategoryLoveTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True when the next result must replace the list, false when it must be appended;
     * firstLoading sets it to true and the scroll listener sets it to false before each request.
     */
    private boolean isRefresh = true;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number sent to the server; firstLoading resets it to 1 and each load-more
     * adds one before requesting.
     */
    private int page = 1;
    private CategoryLoveListAdapter adapter;
    private TextView sort_update;
    private TextView sort_hot;
    private TextView sort_rate;
    private TextView sort_new;
    /**
     * These values are sent to the server and also compared as literals ("rate", "hot", "update",
     * "new") inside the adapter, so the two sets must stay identical.
     */
    private final String SORT_UPDATE = "update";
    private final String SORT_HOT = "hot";
    private final String SORT_RATE = "rate";
    private final String SORT_NEW = "new";
    private String sort = SORT_HOT;
    /**
     * The adapter holds this same instance and never copies it, so every change here must be
     * followed by a notify call on the adapter.
     */
    private ArrayList<Object> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_love_book_list);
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
        // The presenter's constructor calls setPresenter with itself, so this field is assigned
        // the same object twice.
        presenterInterface = new CategoryLoveTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.og_book_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.home_category);
        }
        sort_update = findViewById(R.id.sort_update);
        sort_hot = findViewById(R.id.sort_hot);
        sort_rate = findViewById(R.id.sort_rate);
        sort_new = findViewById(R.id.sort_new);
        sort_update.setOnClickListener(this);
        sort_hot.setOnClickListener(this);
        sort_rate.setOnClickListener(this);
        sort_new.setOnClickListener(this);
        // Must run after the four tabs are looked up, because it sets their colours to highlight
        // the default "hot" tab.
        sortSelected();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Loading placeholder shown until the first response clears the list.
        list.add(new EntityLoading());
        adapter = new CategoryLoveListAdapter(list, this, sort);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration
                (this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checks once scrolling has stopped, so a fling past the footer triggers at
                // most one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = linearLayoutManager.findLastVisibleItemPosition();
                    // The adapter reports one item for an empty list, so pos can be 0 while `list`
                    // is empty; the size check prevents the get from throwing. The isRefreshing
                    // check stops a second page request while any request is still pending.
                    if (pos < list.size() && list.get(pos) instanceof EntityLoadMore
                            && !swipeRefreshLayout.isRefreshing()) {
                        isRefresh = false;
                        // Example: after page 1 has loaded, this requests page 2, and
                        // isRefresh=false makes the result append after the existing rows.
                        page++;
                        swipeRefreshLayout.setRefreshing(true);
                        // The page size of 20 must match the 20 used in resultOfCategoryLoveBook
                        // to decide whether more pages exist.
                        presenterInterface.getCategoryLoveBook(sort, page, 20);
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
     * Shared entry point for startup, swipe-to-refresh, the retry button and sort changes: resets
     * to page 1 and marks the result as a replacement.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getCategoryLoveBook(sort, page, 20);
    }

    @Override
    public void setPresenter(CategoryLoveTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfCategoryLoveBook(final BookListEntity bookListEntity, final String errorMsg, final boolean isRetry) {
        // Moves the list update onto the main thread, where the adapter and views must be changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A null entity comes from the presenter's failure or no-network path. The whole
                // list, including any pages already loaded, is replaced by the no-data row that
                // carries the retry button.
                if (bookListEntity == null) {
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(errorMsg);
                } else if ("success".equals(bookListEntity.getError_code())) {
                    // On a refresh, clearing also removes the loading placeholder and the rows of
                    // the previous sort.
                    if (isRefresh) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // When appending, the old load-more footer is removed first so that it does
                    // not end up between two pages.
                    if (list.size() > 0 && list.get(list.size() - 1) instanceof EntityLoadMore) {
                        list.remove(list.size() - 1);
                        adapter.notifyDataSetChanged();
                    }
                    list.addAll(bookListEntity.getList());
                    // A short page marks the end. For example, pages of 20 and then 7 give 27
                    // books followed by NoMore. If the last page holds exactly 20 books, the
                    // footer is LoadMore, and the next request returns 0 books and then ends with
                    // NoMore.
                    if (bookListEntity.getList().size() < 20) {
                        list.add(new EntityNoMore());
                    } else {
                        list.add(new EntityLoadMore());
                    }
                    adapter.notifyDataSetChanged();
                } else {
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
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reload() {
        firstLoading();
    }

    /**
     * Called by the adapter with the id taken from the tapped row's tag.
     */
    @Override
    public void ogBookClick(String bookId) {
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // An unrecognised view id leaves `sort` unchanged, but the list still reloads below.
        switch (v.getId()) {
            case R.id.sort_update:
                sort = SORT_UPDATE;
                break;
            case R.id.sort_new:
                sort = SORT_NEW;
                break;
            case R.id.sort_hot:
                sort = SORT_HOT;
                break;
            case R.id.sort_rate:
                sort = SORT_RATE;
                break;
            default:
                break;
        }
        // The adapter's sort is updated before the reload, so rows bound after the new result use
        // the new sort's layout of rating or count.
        adapter.setSort(sort);
        sortSelected();
        firstLoading();
    }

    /**
     * Colours the tab that matches `sort` orange and the other three with the title colour; a
     * value that matches none of the four leaves the colours as they were.
     */
    private void sortSelected() {
        if (SORT_UPDATE.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_orange));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_title));
        }
        if (SORT_HOT.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_orange));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_title));
        }
        if (SORT_RATE.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_orange));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_title));
        }
        if (SORT_NEW.equals(sort)) {
            sort_update.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_hot.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_rate.setTextColor(getResources().getColor(R.color.color_font_title));
            sort_new.setTextColor(getResources().getColor(R.color.color_font_orange));
        }
    }
}
