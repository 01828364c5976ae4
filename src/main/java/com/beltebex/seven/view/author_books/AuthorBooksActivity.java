/*
 * Shows the books of one author, whose name arrives as the "author" intent extra. onCreate builds
 * the list and the presenter, then starts the first request. Results come back through
 * resultOfGetBooks, which replaces the contents of the shared list and notifies the adapter.
 * Pulling to refresh and tapping reload both go through initData, where the isLoading flag stops a
 * second request from starting while one is pending.
 */
package com.beltebex.seven.view.author_books;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.author_books.AuthorBookListEntity;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.view.book.BookInfoActivity;

import java.util.ArrayList;

public class AuthorBooksActivity extends BaseActivity implements AuthorBooksTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterAuthorBooks.AuthorBooksClickListener {

    private AuthorBooksTaskContract.PresenterInterface presenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * This is the same instance the adapter reads, so it is changed only on the main thread and
     * each change is followed by a notify call.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    /**
     * Set when a request starts and cleared when its result arrives.
     */
    private boolean isLoading = false;
    private AdapterAuthorBooks adapterAuthorBooks;
    private String author;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_books);
        // Read before initData, which sends it to the presenter.
        author = getIntent().getStringExtra("author");
        // initView must run first. It creates the presenter, which registers itself through
        // setPresenter, and initData then calls that presenter.
        initView();
        initData();
    }

    private void initView() {
        // The instance is not kept here. Its constructor hands itself to this activity through
        // setPresenter.
        new AuthorBooksTaskPresenter(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.author_books_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.author_books_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with the loading marker, so the list shows a placeholder until the first result
        // arrives.
        objects.add(new EntityLoading());
        adapterAuthorBooks = new AdapterAuthorBooks(objects, this);
        recyclerView.setAdapter(adapterAuthorBooks);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
    }

    private void initData() {
        // Calls made while a request is pending are ignored, so a swipe during a load does not
        // send a duplicate request.
        if (!isLoading) {
            isLoading = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getBooks(author);
        }
    }

    @Override
    public void setPresenter(AuthorBooksTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetBooks(final AuthorBookListEntity bookListEntity, final String message, boolean is_fail) {
        // The thread this callback runs on is not fixed here, so list changes and adapter
        // notifications are posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                // A null entity means the request failed or there was no network, and the list
                // collapses to the reload placeholder.
                if (bookListEntity == null) {
                    objects.clear();
                    objects.add(new EntityReload());
                    adapterAuthorBooks.notifyDataSetChanged();
                } else {
                    // Only an error code of "success" counts. For example, three books become four
                    // rows with the end marker last, and zero books become the single no-data row.
                    if ("success".equals(bookListEntity.getError_code())) {
                        objects.clear();

                        objects.addAll(bookListEntity.getBook_list());
                        if (objects.size() == 0) {
                            objects.add(new EntityNoData());
                        } else {
                            objects.add(new EntityNoMore());
                        }
                        adapterAuthorBooks.notifyDataSetChanged();
                    } else {
                        objects.clear();
                        objects.add(new EntityReload());
                        adapterAuthorBooks.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }


    @Override
    public void onBookClickListener(String bookId) {
        // Passes the id under "book_id" for BookInfoActivity to read.
        Intent goToBook = new Intent(this, BookInfoActivity.class);
        goToBook.putExtra("book_id", bookId);
        startActivity(goToBook);
    }

    @Override
    public void onReloadClickListener() {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter makes it drop any response that arrives after this screen is
        // gone.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
