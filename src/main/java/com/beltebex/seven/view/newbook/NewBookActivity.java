/*
 * Shows a paged list of new books and keeps it in step with the server through the presenter.
 * Pull-to-refresh, the retry button and the first start reload page 1 and replace the rows, while
 * stopping a scroll near the end appends the next page. Results come back through
 * resultOfGetEliteNewBook and are written into the same list object the adapter reads, then the
 * adapter is notified. Row taps and retry taps arrive as EventBus events, received only while the
 * activity is resumed. A tap opens the book detail screen for a result, and that result updates
 * the follow state of the tapped row.
 */
package com.beltebex.seven.view.newbook;

import android.app.Activity;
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
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.common.EventBusNoNetwork;
import com.beltebex.seven.entity.newbook.EventBusNewBookClick;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.book.BookInfoActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBookActivity extends BaseActivity implements NewBookTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView newBookList;
    private NewBookListAdapter adapter;
    private NewBookTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Tells the next result whether to replace the rows (true) or append to them (false), so it
     * must be set before each request is sent.
     */
    private boolean isRefresh = true;
    /**
     * Page number of the latest request, counting from 1. firstLoading resets it to 1 and each
     * scroll-triggered load adds one.
     */
    private int page = 1;
    /**
     * The adapter gets this same instance, so changing it here and then notifying the adapter
     * redraws the rows. It holds BookInfo objects, which onActivityResult casts back.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;

    private final int BOOK_CLICK_REQUEST_CODE = 999;
    /**
     * Position of the book opened for detail, or -1 when indexOf did not find it in the list.
     */
    private int clickBookIndex = -1;
    /**
     * Makes controlAdapter run only on the first successful response of this activity's life.
     */
    private boolean isAdShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book);

        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits click and retry events to
        // the foreground. The isRegistered check avoids EventBus's error on registering the same
        // subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        // the presenter registers itself through setPresenter
        new NewBookTaskPresenter(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        newBookList = findViewById(R.id.new_book_list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);


        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.new_book_title);
        }



        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new NewBookListAdapter(this, list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        newBookList.setLayoutManager(linearLayoutManager);
        newBookList.setAdapter(adapter);
        newBookList.addItemDecoration(new CustomRecyclerItemDecoration(this, this.getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));


        newBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more once the last visible row is within 5 of the end. With 20 rows,
                    // stopping at index 15 or later requests the next page. An idle stop inside
                    // that zone loads again only when rows are shown and no load is pending.
                    if (!swipeRefreshLayout.isRefreshing() && list.size() > 0
                            && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5) {
                        // A scroll load appends, so the result must not clear the rows already
                        // shown.
                        isRefresh = false;
                        page ++;
                        // The spinner is also the in-flight guard tested above, so it goes on
                        // before the request to block a second load from the next idle stop.
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getEliteNewBook(page, 20);
                    }
                }

            }
        });

        // By this point the presenter is already set, because the constructor called at the top of
        // init invokes setPresenter. A first load is only started while no rows exist.
        if(list.size() == 0) {
            firstLoading();
        }
    }


    @Override
    public void onRefresh() {
        firstLoading();
    }

    /**
     * Starts a fresh load. Page 1 with isRefresh true makes the result replace the whole list with
     * the first 20 books.
     */
    private void firstLoading() {
        isRefresh = true;
        page = 1;
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.getEliteNewBook(page, 20);
    }


    @Override
    public void setPresenter(NewBookTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultOfGetEliteNewBook(final BookListEntity bookListEntity, final String message, final boolean noNetwork) {
        // Moves all view and adapter work onto the main thread, whatever thread the presenter
        // delivers the result on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

                // The flag is set before notifying so that an empty list binds the no-network
                // placeholder or the no-data placeholder to match this response.
                adapter.setNoNetwork(noNetwork);
                if(noNetwork) {
                    ToastUtils.getInstance().showShortMessage(message);
                } else if(bookListEntity != null) {
                    // The response body parsed, but only an error_code of "success" adds rows. Any
                    // other code shows the server's error_msg and leaves the list as it was.
                    if("success".equals(bookListEntity.getError_code())) {

                        if(!isAdShow) {
                            isAdShow = true;
                            controlAdapter(bookListEntity.getShow_ads());
                        }

                        // A failed or rejected refresh never reaches this clear, so the rows from
                        // earlier pages stay on screen.
                        if(isRefresh)
                            list.clear();
                        list.addAll(bookListEntity.getList());
                    } else {
                        ToastUtils.getInstance().showShortMessage(bookListEntity.getError_msg());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(message);
                }
                // Runs in every branch, so the placeholder rebinds with the new noNetwork flag
                // even when the list did not change.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNewBookClick event){
        Intent bookDetailIntent = new Intent(this, BookInfoActivity.class);
        bookDetailIntent.putExtra("book_id", event.getBookInfo().getId());
        // indexOf compares with equals and gives -1 when the tapped book is no longer in the list.
        clickBookIndex = list.indexOf(event.getBookInfo());
        startActivityForResult(bookDetailIntent, BOOK_CLICK_REQUEST_CODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusNoNetwork event) {
        // Posted by the placeholder's retry button, and reloads from page 1.
        firstLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed return from the detail screen this activity started, and one
        // that carries data.
        if(Activity.RESULT_OK == resultCode && BOOK_CLICK_REQUEST_CODE == requestCode && data != null) {
            if(list.size() == 0)
                return;
            if(-1 == clickBookIndex)
                return;

            // A missing extra counts as not following.
            boolean isFollowing = data.getBooleanExtra("isFollowing", false);
            ((BookInfo)list.get(clickBookIndex)).setIs_following(isFollowing);

            // Rebinds just the changed row instead of the whole list.
            adapter.notifyItemChanged(clickBookIndex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called once, on the first successful response, with the server's show_ads value. It reads
     * the stored VIP flag from shared preferences.
     */
    private void controlAdapter(int showAds) {
        int isVip = CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP);
    }
}
