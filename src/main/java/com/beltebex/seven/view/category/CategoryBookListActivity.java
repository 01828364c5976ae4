/*
 * Shows one category's books as a paged list, narrowed by four horizontal rows of filter choices:
 * alphabetic, year, status and sort. On start it asks the presenter for the filter options, fills
 * the four rows, then loads page 1 of books. After that, a swipe, a filter tap or scrolling to a
 * load-more footer asks for books through the single getBooks gate. The isLoading and
 * refreshPending flags keep at most one book request in flight. Every presenter result is moved
 * onto the UI thread before the shared lists and adapters are touched.
 */
package com.beltebex.seven.view.category;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.category.EntityFilterItem;
import com.beltebex.seven.entity.category.EntityFilterType;
import com.beltebex.seven.entity.category.EntityResponseFilter;
import com.beltebex.seven.entity.category.EntityResponseFilterBook;
import com.beltebex.seven.entity.category.EventStartBookInfoFromList;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.view.book.BookInfoActivity;

import java.util.ArrayList;

public class CategoryBookListActivity extends BaseActivity implements CategoryBookListActivityTaskContract.ViewInterface, OnListBookClickListener, OnBookFilterClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept as a field, unlike the other filter rows, so the filter result can scroll it to a
     * preselected letter.
     */
    private RecyclerView filterAlphabetic;
    /**
     * The four selection fields are sent with every book request. Null means no choice was made
     * here, because marking the first item of a row only tells the adapter and does not set the
     * field.
     */
    private String alphabetic;
    private AdapterAlphabetic adapterAlphabetic;
    /**
     * The four item lists are owned here and shared by reference with their adapters, so they are
     * cleared and refilled in place and then followed by notifyDataSetChanged.
     */
    private ArrayList<EntityFilterItem> alphabeticType = new ArrayList<>();

    private String year;
    private AdapterYear adapterYear;
    private ArrayList<EntityFilterItem> yearType = new ArrayList<>();

    private String status;
    private AdapterStatus adapterStatus;
    private ArrayList<EntityFilterItem> statusType = new ArrayList<>();

    private String sort;
    private AdapterSort adapterSort;
    private ArrayList<EntityFilterItem> sortType = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private AdapterFilterBookList adapterFilterBookList;
    /**
     * Once a page has loaded, this holds book entries followed by one footer, either
     * EntityLoadMore or EntityNoMore; the footer type decides whether scrolling may fetch another
     * page.
     */
    private ArrayList<Object> entityFilterBookInfoArrayList = new ArrayList<>();
    /**
     * Next page to request, counting from 1; a refresh resets it to 1 and it moves forward only
     * after a successful page.
     */
    private int page = 1;
    /**
     * True when the next result should replace the list rather than be appended to it; load-more
     * sets it false, and refreshes set it true.
     */
    private boolean isRefresh = true;

    private String category_id, category_name;
    private CategoryBookListActivityTaskContract.PresenterInterface presenterInterface;

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter so that callbacks arriving later are dropped rather
        // than reaching a destroyed activity.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_book_list);
        // The category id and name, status and alphabetic come from the launching intent; status
        // and alphabetic act as preselected filters and may be null.
        category_id = getIntent().getStringExtra("category_id");
        category_name = getIntent().getStringExtra("category_name");
        status = getIntent().getStringExtra("status");
        alphabetic = getIntent().getStringExtra("alphabetic");
        // The presenter's constructor calls setPresenter, so presenterInterface is set here, which
        // has to happen before initData uses it.
        new CategoryBookListActivityTaskPresenter(this);
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        filterAlphabetic = findViewById(R.id.filter_alphabetic);
        RecyclerView filterYear = findViewById(R.id.filter_year);
        RecyclerView filterStatus = findViewById(R.id.filter_status);
        RecyclerView filterSort = findViewById(R.id.filter_sort);
        RecyclerView filterBooks = findViewById(R.id.filter_books);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.category_title);
        }
        swipeRefreshLayout.setOnRefreshListener(this);

        filterAlphabetic.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The alphabetic and status adapters receive the preselected value from the intent; the
        // year and sort adapters start with none.
        adapterAlphabetic = new AdapterAlphabetic(alphabeticType, alphabetic, this);
        filterAlphabetic.setAdapter(adapterAlphabetic);

        filterYear.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterYear = new AdapterYear(yearType, this);
        filterYear.setAdapter(adapterYear);

        filterStatus.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterStatus = new AdapterStatus(statusType, status, this);
        filterStatus.setAdapter(adapterStatus);

        filterSort.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapterSort = new AdapterSort(sortType, this);
        filterSort.setAdapter(adapterSort);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        filterBooks.setLayoutManager(linearLayoutManager);
        adapterFilterBookList = new AdapterFilterBookList(entityFilterBookInfoArrayList, this);
        filterBooks.setAdapter(adapterFilterBookList);
        filterBooks.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, RecyclerView.VERTICAL));
        // Infinite scroll: once scrolling stops with the last row visible and the list ends in a
        // load-more footer, the next page is requested as a non-refresh.
        filterBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The footer sits at getItemCount() - 1, so this passes only when the footer
                    // itself is on screen; with an empty list both sides are -1, and the size
                    // check below is what stops a request.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 1) {
                        if (entityFilterBookInfoArrayList.size() > 0 && entityFilterBookInfoArrayList.get(entityFilterBookInfoArrayList.size() - 1) instanceof EntityLoadMore) {
                            isRefresh = false;
                            swipeRefreshLayout.setRefreshing(true);
                            getBooks();
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // isLoading is raised during the filter request so that a swipe in the meantime only sets
        // refreshPending and does not start a book request with no filters loaded; the filter
        // result lowers it and calls getBooks.
        isLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getBookFilters();
    }

    @Override
    public void setPresenter(CategoryBookListActivityTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetBookFilters(final EntityResponseFilter entityResponseFilter, final String errorMsg, final boolean isNetworkErr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on every outcome; on a failed filter request the spinner stops and no
                // books load until a later swipe or filter tap.
                isLoading = false;
                if (entityResponseFilter == null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    if ("success".equals(entityResponseFilter.getError_code())) {
                        // All four lists are emptied before being refilled, so a repeated result
                        // does not duplicate items. A type absent from the response leaves its row
                        // empty, and types other than the four handled names are ignored.
                        alphabeticType.clear();
                        adapterAlphabetic.notifyDataSetChanged();
                        yearType.clear();
                        adapterYear.notifyDataSetChanged();
                        statusType.clear();
                        adapterStatus.notifyDataSetChanged();
                        sortType.clear();
                        adapterSort.notifyDataSetChanged();
                        for (EntityFilterType filterType : entityResponseFilter.getList()) {
                            if ("alphabetic".equals(filterType.getType())) {
                                // Each row starts with an extra item built from the type name in
                                // both arguments, placed ahead of the server's items.
                                alphabeticType.add(new EntityFilterItem(filterType.getType(), filterType.getType()));
                                alphabeticType.addAll(filterType.getData());
                                // With no preselected letter, the first item's key is marked
                                // selected in the adapter only. With a preselected letter, the row
                                // scrolls to the matching item, or to the last one if several
                                // match.
                                if (TextUtils.isEmpty(alphabetic)) {
                                    if (alphabeticType.size() > 0) {
                                        adapterAlphabetic.setSelectedFilter(alphabeticType.get(0).getKey());
                                    }
                                } else {
                                    for (int i = 0; i < alphabeticType.size(); i++) {
                                        if (alphabetic.equals(alphabeticType.get(i).getKey())) {
                                            filterAlphabetic.scrollToPosition(i);
                                        }
                                    }
                                }
                                adapterAlphabetic.notifyDataSetChanged();
                            } else if ("year".equals(filterType.getType())) {
                                yearType.add(new EntityFilterItem(filterType.getType(), filterType.getType()));
                                yearType.addAll(filterType.getData());
                                if (TextUtils.isEmpty(year)) {
                                    if (yearType.size() > 0) {
                                        adapterYear.setSelectedFilter(yearType.get(0).getKey());
                                    }
                                }
                                adapterYear.notifyDataSetChanged();
                            } else if ("status".equals(filterType.getType())) {
                                statusType.add(new EntityFilterItem(filterType.getType(), filterType.getType()));
                                statusType.addAll(filterType.getData());
                                if (TextUtils.isEmpty(status)) {
                                    if (statusType.size() > 0) {
                                        adapterStatus.setSelectedFilter(statusType.get(0).getKey());
                                    }
                                }
                                adapterStatus.notifyDataSetChanged();
                            } else if ("sort".equals(filterType.getType())) {
                                sortType.add(new EntityFilterItem(filterType.getType(), filterType.getType()));
                                sortType.addAll(filterType.getData());
                                if (TextUtils.isEmpty(sort)) {
                                    if (sortType.size() > 0) {
                                        adapterSort.setSelectedFilter(sortType.get(0).getKey());
                                    }
                                }
                                adapterSort.notifyDataSetChanged();
                            }
                        }
                        // Nothing has set isRefresh false by this point, so this loads page 1.
                        getBooks();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Guards against overlapping requests. Load-more calls made while one is pending are dropped;
     * a refresh is remembered and sent once the pending book result arrives.
     */
    private boolean isLoading = false;
    private boolean refreshPending = false;

    /**
     * Single entry point for book requests. While one is in flight, a load-more is dropped and a
     * refresh is recorded in refreshPending for the result handler to replay. Otherwise it clears
     * refreshPending, resets page to 1 for a refresh and asks for 20 books.
     */
    private void getBooks() {
        if (isLoading) {
            if (isRefresh) {
                refreshPending = true;
            }
            return;
        }
        isLoading = true;
        refreshPending = false;
        if (isRefresh) {
            page = 1;
        }
        // The page size of 20 has to match the >= 20 check in resultOfGetCategoryBooks, which
        // decides whether another page is offered.
        presenterInterface.getCategoryBooks(category_id, category_name, alphabetic, year, status, sort, page, 20);
    }

    @Override
    public void resultOfGetCategoryBooks(final EntityResponseFilterBook bookListEntity, String errorMsg, boolean isNetworkErr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A result that a later refresh superseded is discarded and the refresh is sent.
                if (refreshPending) {
                    // isLoading has to be lowered first, or getBooks would only set refreshPending
                    // again.
                    isLoading = false;
                    // The spinner is left running for the replayed request, and isRefresh is
                    // forced true because the discarded request may have been a load-more.
                    isRefresh = true;
                    getBooks();
                    return;
                }
                // Otherwise the spinner and isLoading are cleared on every outcome, so a later
                // refresh or scroll can retry.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                // A null or non-success result leaves the list, footer and page unchanged, so
                // scrolling to the same load-more footer again retries the same page.
                if (bookListEntity != null) {
                    if ("success".equals(bookListEntity.getError_code())) {
                        if (isRefresh) {
                            entityFilterBookInfoArrayList.clear();
                            adapterFilterBookList.notifyDataSetChanged();
                        }
                        // Removes the old load-more footer before appending, so only one footer
                        // remains; after a refresh the list is already empty and this step is
                        // skipped.
                        if (entityFilterBookInfoArrayList.size() > 0 && entityFilterBookInfoArrayList.get(entityFilterBookInfoArrayList.size() - 1) instanceof EntityLoadMore) {
                            entityFilterBookInfoArrayList.remove(entityFilterBookInfoArrayList.get(entityFilterBookInfoArrayList.size() - 1));
                            adapterFilterBookList.notifyDataSetChanged();
                        }
                        entityFilterBookInfoArrayList.addAll(bookListEntity.getList());
                        // Example: page 1 returns 20 books, so a load-more footer follows and page
                        // becomes 2. Page 2 returns 7, so a no-more footer ends the list and
                        // scrolling stops fetching. A full last page still shows load-more, and
                        // the following empty page then ends in no-more.
                        if (bookListEntity.getList().size() >= 20) {
                            entityFilterBookInfoArrayList.add(new EntityLoadMore());
                        } else {
                            entityFilterBookInfoArrayList.add(new EntityNoMore());
                        }
                        adapterFilterBookList.notifyDataSetChanged();
                        page++;
                    }
                }
            }
        });
    }

    @Override
    public void onFilterClick(String filterType, String selectedFilter) {
        if ("alphabetic".equals(filterType)) {
            alphabetic = selectedFilter;
            adapterAlphabetic.notifyDataSetChanged();
        } else if ("year".equals(filterType)) {
            year = selectedFilter;
            adapterYear.notifyDataSetChanged();
        } else if ("status".equals(filterType)) {
            status = selectedFilter;
            adapterStatus.notifyDataSetChanged();
        } else if ("sort".equals(filterType)) {
            sort = selectedFilter;
            adapterSort.notifyDataSetChanged();
        }
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        getBooks();
    }

    @Override
    public void onBookClick(EventStartBookInfoFromList event) {
        // Opens the book's detail screen, passing its id as the book_id extra.
        Intent intent = new Intent(this, BookInfoActivity.class);
        intent.putExtra("book_id", event.getBookId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        getBooks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen; the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
