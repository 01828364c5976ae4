/*
 * Shows a paged list of books that the user can re-sort by update, hot, rate or new, with
 * pull-to-refresh and scroll-to-end loading. It builds a presenter, which registers itself back
 * through setPresenter, then asks it for page 1 of 20 items. Results come back through
 * resultOfOgBook, which edits the list it shares with the adapter and then notifies the adapter.
 * The list's last element is a marker object that tells the adapter what footer to draw and tells
 * the scroll listener whether another page exists.
 */
package com.beltebex.seven.view.og_book_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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

public class OgBookListActivity extends BaseActivity implements OgBookTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, OgBookListAdapter.OnOgBookClickListener, View.OnClickListener {

    private OgBookTaskContract.PresenterInterface presenterInterface;
    /**
     * When true, the next result replaces the whole list. When false, it is appended after the
     * trailing load-more marker is removed.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number. firstLoading resets it to 1 and each scroll-triggered load increments
     * it.
     */
    private int page = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private OgBookListAdapter adapter;
    /**
     * The adapter compares these same values as string literals, so changing a value here also
     * changes what the rows display.
     */
    private final String SORT_UPDATE = "update", SORT_HOT = "hot", SORT_RATE = "rate", SORT_NEW = "new";
    private String sort = SORT_UPDATE;
    private TextView sort_update, sort_hot, sort_rate, sort_new;

    /**
     * This is the same list object the adapter holds, so every change must be followed by a notify
     * call on the adapter. It holds BookInfo rows plus at most one marker entity.
     */
    private ArrayList<Object> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_og_book_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view reference means HTTP callbacks that arrive after the
        // activity is gone are dropped instead of touching dead views.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // The constructor calls setPresenter on this activity, which is what fills
        // presenterInterface. firstLoading at the end of initView depends on that having happened
        // first.
        new OgBookTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.og_book_list);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.home_og_book);
        }

        sort_update = findViewById(R.id.sort_update);
        sort_hot = findViewById(R.id.sort_hot);
        sort_rate = findViewById(R.id.sort_rate);
        sort_new = findViewById(R.id.sort_new);

        sort_update.setOnClickListener(this);
        sort_hot.setOnClickListener(this);
        sort_rate.setOnClickListener(this);
        sort_new.setOnClickListener(this);

        // Runs after the four sort labels are found, because it sets their colours.
        sortSelected();

        swipeRefreshLayout.setOnRefreshListener(this);
        // A loading placeholder fills the list until the first response replaces it.
        list.add(new EntityLoading());
        adapter = new OgBookListAdapter(list, this, sort);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的ItemPosition
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The isRefreshing check blocks a second request while one is in flight. Only
                    // a trailing EntityLoadMore, which is added when the last page was full,
                    // triggers the next page. Example: 20 books at indexes 0–19 and LoadMore at
                    // 20; the scroll stops with 20 visible, so page goes to 2 and it is requested.
                    if (!swipeRefreshLayout.isRefreshing() && lastVisibleItem < list.size() && list.get(lastVisibleItem) instanceof EntityLoadMore) {
                        isRefresh = false;
                        page++;
                        swipeRefreshLayout.setRefreshing(true);
                        // The page size of 20 must match the threshold in resultOfOgBook that
                        // decides between the LoadMore and NoMore footers.
                        presenterInterface.getOgBook(sort, page, 20);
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
     * Shared by pull-to-refresh, the no-data reload button and sort changes: it goes back to page
     * 1 in replace mode and shows the refresh spinner.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getOgBook(sort, page, 20);
    }

    @Override
    public void setPresenter(OgBookTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfOgBook(final BookListEntity bookListEntity, final String message, final boolean isError) {
        // Posts to the UI thread so the shared list and the adapter are only touched there,
        // whatever thread the HTTP listener calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // A null entity is how the presenter reports both failure and no network. Any rows
                // already shown are replaced by the no-data view.
                if (bookListEntity == null) {
                    list.clear();
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstance().showShortMessage(message);
                } else {
                    if ("success".equals(bookListEntity.getError_code())) {
                        if (isRefresh) {
                            list.clear();
                        }
                        // Drops the old LoadMore footer before appending. Example: the list holds
                        // 20 books plus LoadMore and page 2 brings 20 more; the footer is removed,
                        // giving 40 books, and a new LoadMore is added.
                        if (list.size() > 0) {
                            if (list.get(list.size() - 1) instanceof EntityLoadMore) {
                                list.remove(list.size() - 1);
                            }
                        }
                        list.addAll(bookListEntity.getList());
                        // Exactly 20 items counts as a possible further page. If the total is a
                        // multiple of 20, one extra request returns fewer items and only then is
                        // NoMore shown.
                        if (bookListEntity.getList().size() < 20) {
                            list.add(new EntityNoMore());
                        } else {
                            list.add(new EntityLoadMore());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-success code clears the list even during a load-more, so rows from
                        // earlier pages are lost too.
                        list.clear();
                        list.add(new EntityNoData());
                        adapter.notifyDataSetChanged();
                        ToastUtils.getInstance().showShortMessage(bookListEntity.getError_msg());
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes the activity. The call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the adapter's no-data button. It restarts from page 1.
     */
    @Override
    public void reload() {
        firstLoading();
    }

    @Override
    public void ogBookClick(String bookId) {
        Intent intent = new Intent(OgBookListActivity.this, BookInfoActivity.class);
        // BookInfoActivity reads the book id under this extra key.
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // An unrecognised id leaves sort unchanged but still reloads.
        switch (view.getId()) {
            case R.id.sort_update:
                sort = SORT_UPDATE;
                break;
            case R.id.sort_hot:
                sort = SORT_HOT;
                break;
            case R.id.sort_rate:
                sort = SORT_RATE;
                break;
            case R.id.sort_new:
                sort = SORT_NEW;
                break;
        }
        // The adapter is told the new mode before the reload so the rows it binds show the
        // matching fields. firstLoading clears the old rows when the response arrives.
        adapter.setSort(sort);
        sortSelected();
        firstLoading();
    }

    /**
     * Sets the selected sort label to orange and the other three to the title colour. At most one
     * branch matches, because sort holds one of the four keys.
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
