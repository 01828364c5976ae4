/*
 * Paged message list with pull-to-refresh. onCreate builds the toolbar, the refresh layout and the
 * RecyclerView, then asks the presenter for the first 20 messages. Results come back through
 * resultGetAllMessage, which updates the rows, the trailing marker row and the paging cursor.
 * Scrolling to a load-more footer requests the next page after pre_id. Clicks reported through
 * MessageClickListener open the matching user, comment, book or website screen. isLoading stops a
 * second request from starting while one is pending.
 */
package com.beltebex.seven.view.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.message.MessageEntity;
import com.beltebex.seven.entity.message.MessageResponseEntity;
import com.beltebex.seven.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.book_comment_detail.BookCommentDetailActivity;
import com.beltebex.seven.view.chapter_comment_detail.ChapterCommentDetailActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        MessageTaskContract.ViewInterface, MessageAdapter.MessageClickListener {
    /**
     * Assigned only in setPresenter, so it must already be set by the time initView reaches
     * firstLoading and the scroll listener fires.
     */
    private MessageTaskContract.PresenterInterface presenterInterface;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView messageRecyclerView;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Mixed list read by MessageAdapter: MessageEntity rows followed by a marker row
     * (EntityLoading, EntityLoadMore, EntityNoMore or EntityNoData).
     */
    private ArrayList<Object> messageEntityArrayList = new ArrayList<>();
    /**
     * Paging cursor holding the id of the last MessageEntity in the list. Null requests the first
     * page.
     */
    private String pre_id;

    /**
     * True when the pending request is a full reload, so its result replaces the list instead of
     * being appended.
     */
    private boolean isRefresh = true;
    /**
     * Set when a request starts and cleared in resultGetAllMessage. Both refresh and load-more do
     * nothing while it is true.
     */
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its work before the activity is torn down.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private void initView() {
        new MessageTaskPresenter(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar can be null. The up arrow enabled here is handled in
        // onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.message_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Placeholder row shown until the first result arrives. resultGetAllMessage removes it as
        // a trailing non-message row.
        messageEntityArrayList.add(new EntityLoading());
        messageAdapter = new MessageAdapter(messageEntityArrayList, this);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        messageRecyclerView = findViewById(R.id.message_recycler_view);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        messageRecyclerView.setAdapter(messageAdapter);
        messageRecyclerView.addItemDecoration(new CustomRecyclerItemDecoration(this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));

        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when the last visible row is the EntityLoadMore footer, which is
                // added only after a full page of 20.
                if (messageEntityArrayList.size() > 0 && !isLoading) {
                    int currentPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (messageEntityArrayList.size() > currentPosition && messageEntityArrayList.get(currentPosition) instanceof EntityLoadMore) {
                        // Append mode: the next page starts after pre_id and is added below the
                        // existing rows.
                        isRefresh = false;
                        isLoading = true;
                        swipeRefreshLayout.setRefreshing(true);
                        presenterInterface.getAllMessage(pre_id, 20);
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

    private void firstLoading() {
        if (!isLoading) {
            // Resetting the cursor requests the newest page. A refresh made during a load is
            // ignored, not queued.
            pre_id = null;
            isRefresh = true;
            isLoading = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getAllMessage(pre_id, 20);
        }
    }

    @Override
    public void setPresenter(MessageTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void resultGetAllMessage(final MessageResponseEntity messageResponseEntity, String lastTime, boolean isLast) {
        // Results may arrive off the main thread, so every list and view change is posted to the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                // On a null response or an error code other than "success", the rows are left as
                // they are. An indefinite Snackbar offers a retry, which reloads from the first
                // page.
                if (messageResponseEntity == null) {
                    Snackbar.make(messageRecyclerView, R.string.no_network_place_holder_msg_2, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.no_network_place_holder_button, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    firstLoading();
                                }
                            })
                            .show();
                } else if ("success".equals(messageResponseEntity.getError_code())) {
                    // A refresh clears everything, so the new first page replaces the old rows.
                    if (isRefresh) {
                        messageEntityArrayList.clear();
                        messageAdapter.notifyDataSetChanged();
                    }
                    // 删除剩余的loading布局
                    if (messageEntityArrayList.size() > 0) {
                        if (!(messageEntityArrayList.get(messageEntityArrayList.size() - 1) instanceof MessageEntity)) {
                            messageEntityArrayList.remove(messageEntityArrayList.size() - 1);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                    if (messageResponseEntity.getList() != null && messageResponseEntity.getList().size() > 0) {
                        messageEntityArrayList.addAll(messageResponseEntity.getList());
                        messageAdapter.notifyDataSetChanged();
                    }

                    // Example: a first page of 20 gives 20 rows plus EntityLoadMore. A next page
                    // of 7 removes that footer, appends the 7 and ends with EntityNoMore, for 27
                    // messages. An empty first page leaves only EntityNoData. With a null list and
                    // rows already shown, no footer is added.
                    if (messageEntityArrayList.size() == 0) {
                        messageEntityArrayList.add(new EntityNoData());
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        if (messageResponseEntity.getList() != null) {
                            if (messageResponseEntity.getList().size() == 20) {
                                messageEntityArrayList.add(new EntityLoadMore());
                                messageAdapter.notifyDataSetChanged();
                            } else {
                                messageEntityArrayList.add(new EntityNoMore());
                                messageAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Walks back past the marker row to the last real message to set the next
                    // cursor. If none is found, pre_id keeps its current value.
                    if (messageEntityArrayList.size() > 0) {
                        for (int i = messageEntityArrayList.size() - 1; i >= 0; i--) {
                            if (messageEntityArrayList.get(i) instanceof MessageEntity) {
                                MessageEntity entity = (MessageEntity) messageEntityArrayList.get(i);
                                pre_id = entity.getId();
                                break;
                            }
                        }
                    } else {
                        pre_id = null;
                    }
                } else {
                    Snackbar.make(messageRecyclerView, R.string.no_network_place_holder_msg_2, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.no_network_place_holder_button, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    firstLoading();
                                }
                            })
                            .show();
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
    public void userClickListener(String userId, String headImage, String userName, int isVip) {
        // Opens the profile of the clicked user, passing the id, avatar, name and VIP flag from
        // the row.
        Intent intent = new Intent(MessageActivity.this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", isVip);
        startActivity(intent);
    }

    @Override
    public void bookCmtClickListener(String bookId, CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(MessageActivity.this, BookCommentDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    @Override
    public void chapterCmtClickListener(String bookId, String chapterId, CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(MessageActivity.this, ChapterCommentDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    @Override
    public void articleCmtClickListener(String articleId, CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(MessageActivity.this, ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    /**
     * Opens the about_website string resource in a viewer through ACTION_VIEW.
     */
    @Override
    public void websiteClickListener(String link) {
        Uri uri = Uri.parse(getString(R.string.about_website));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void bookNameClickListener(String bookId) {
        Intent intent = new Intent(MessageActivity.this, BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }
}
