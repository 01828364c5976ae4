package com.beltebex.seven.view.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.book.BookInfoResponseEntity;
import com.beltebex.seven.entity.chapter.BookChapterEntity;
import com.beltebex.seven.entity.chapter.BookChapterResponseEntity;
import com.beltebex.seven.entity.comment.EventBusCreateComment;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.content.ReadedRealmEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.author_books.AuthorBooksActivity;
import com.beltebex.seven.view.book.chapters.ChapterListAdapter;
import com.beltebex.seven.view.book.chapters.ChapterListFragment;
import com.beltebex.seven.view.book.comments.CommentListFragment;
import com.beltebex.seven.view.book.details.BookDetailsFragment;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The book page, opened with extra "book_id" (and "from"="comment" to start on the comments tab).
 * It loads the book through book/info/, then hosts the details, chapters and comments pages.
 * Started for a result, it answers RESULT_OK with "isFollowing".
 */
public class BookInfoActivity extends BaseActivity implements BookInfoTaskContract.ViewInterface,
        View.OnClickListener, ChapterListAdapter.OnChapterClickListener {

    private static final int TAB_COMMENTS = 2;

    private BookInfoTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private BookInfo bookInfo;
    private boolean isFollowing;
    /** Set while the read button waits for the chapter list. */
    private boolean readPending;

    private ProgressBar loading;
    private LinearLayout reloadRoot;
    private LinearLayout content;
    private SimpleDraweeView cover;
    private TextView name, author, views, rateNum, follow;
    private RatingBar rating;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_info);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        bookId = getIntent().getStringExtra("book_id");

        loading = findViewById(R.id.book_info_loading);
        reloadRoot = findViewById(R.id.book_info_reload);
        Button reload = findViewById(R.id.book_info_reload_button);
        content = findViewById(R.id.book_info_content);
        cover = findViewById(R.id.book_cover);
        name = findViewById(R.id.book_name);
        author = findViewById(R.id.book_author);
        views = findViewById(R.id.book_views);
        rateNum = findViewById(R.id.book_rate_num);
        rating = findViewById(R.id.book_rating);
        follow = findViewById(R.id.book_follow);
        TextView read = findViewById(R.id.book_read);
        TextView writeComment = findViewById(R.id.book_write_comment);
        viewPager = findViewById(R.id.book_view_pager);
        TabLayout tabLayout = findViewById(R.id.book_tabs);
        tabLayout.setupWithViewPager(viewPager);

        reload.setOnClickListener(this);
        author.setOnClickListener(this);
        follow.setOnClickListener(this);
        read.setOnClickListener(this);
        writeComment.setOnClickListener(this);

        new BookInfoTaskPresenter(this);
        loadBook();
    }

    private void loadBook() {
        loading.setVisibility(View.VISIBLE);
        reloadRoot.setVisibility(View.GONE);
        presenterInterface.getBookInfo(bookId);
    }

    @Override
    public void setPresenter(BookInfoTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfGetBookInfo(final BookInfoResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                loading.setVisibility(View.GONE);
                if (entity != null && "success".equals(entity.getError_code()) && entity.getInfo() != null) {
                    showBook(entity.getInfo());
                } else {
                    reloadRoot.setVisibility(View.VISIBLE);
                    ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
                }
            }
        });
    }

    private void showBook(BookInfo info) {
        bookInfo = info;
        content.setVisibility(View.VISIBLE);
        setTitle(info.getName());
        cover.setImageURI(info.getCover());
        name.setText(info.getName());
        author.setText(info.getAuthor());
        views.setText(getString(R.string.book_info_views, TextUtils.isEmpty(info.getAll_views()) ? "0" : info.getAll_views()));
        rating.setRating(TextUtils.isEmpty(info.getRate_star()) ? 0 : Float.parseFloat(info.getRate_star()));
        rateNum.setText(getString(R.string.book_info_rates, TextUtils.isEmpty(info.getRate_num()) ? "0" : info.getRate_num()));
        setFollowing(info.isIs_following());

        // Each page keeps the book that getInstance gives it, so all three are made here, before
        // the pager creates their views.
        final Fragment[] pages = {BookDetailsFragment.getInstance(info),
                ChapterListFragment.getInstance(info), CommentListFragment.getInstance(info)};
        final String[] titles = {getString(R.string.book_info_tab_details),
                getString(R.string.book_info_tab_chapters), getString(R.string.book_info_tab_comments)};
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        if ("comment".equals(getIntent().getStringExtra("from"))) {
            viewPager.setCurrentItem(TAB_COMMENTS, false);
        }
    }

    private void setFollowing(boolean following) {
        isFollowing = following;
        follow.setText(following ? R.string.book_info_following : R.string.book_info_follow);
        follow.setEnabled(!following);
        Intent data = new Intent();
        data.putExtra("isFollowing", following);
        setResult(Activity.RESULT_OK, data);
    }

    private boolean isLoggedIn() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(this, ActivityLogin.class));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.book_info_reload_button) {
            loadBook();
        } else if (bookInfo == null) {
            return;
        } else if (id == R.id.book_author) {
            Intent intent = new Intent(this, AuthorBooksActivity.class);
            intent.putExtra("author", bookInfo.getAuthor());
            startActivity(intent);
        } else if (id == R.id.book_follow) {
            if (!isFollowing && isLoggedIn()) {
                follow.setEnabled(false);
                presenterInterface.follow(bookId);
            }
        } else if (id == R.id.book_read) {
            read();
        } else if (id == R.id.book_write_comment) {
            viewPager.setCurrentItem(TAB_COMMENTS);
            // CommentListFragment opens the editor (or the login screen) on this event.
            EventBus.getDefault().post(new EventBusCreateComment());
        }
    }

    @Override
    public void resultOfFollow(final BaseHttpResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (entity != null && "success".equals(entity.getError_code())) {
                    if (bookInfo != null) {
                        bookInfo.setIs_following(true);
                    }
                    setFollowing(true);
                    ToastUtils.getInstance().showShortMessage(R.string.book_info_follow_done);
                } else {
                    follow.setEnabled(true);
                    ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
                }
            }
        });
    }

    /**
     * Opens the chapter read last, or else the first chapter, which the chapter list gives.
     */
    private void read() {
        ArrayList<ReadedRealmEntity> readed = DBUtils.getInstance().getReadedChapterInfo(bookId);
        if (readed != null && readed.size() > 0) {
            openReader(readed.get(0).getChapterId());
        } else if (!readPending) {
            readPending = true;
            presenterInterface.getChapters(bookId);
        }
    }

    @Override
    public void resultOfGetChapters(final BookChapterResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                readPending = false;
                if (entity != null && "success".equals(entity.getError_code())) {
                    if (entity.getList() != null && entity.getList().size() > 0) {
                        openReader(entity.getList().get(0).getId());
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
                }
            }
        });
    }

    @Override
    public void onChapterClick(BookChapterEntity chapter) {
        openReader(chapter.getId());
    }

    private void openReader(String chapterId) {
        if (bookInfo == null || chapterId == null) {
            return;
        }
        Intent intent = new Intent(this, ContentViewActivity.class);
        intent.putExtra("book_id", bookInfo.getId());
        intent.putExtra("author", bookInfo.getAuthor());
        intent.putExtra("book_name", bookInfo.getName());
        intent.putExtra("cover", bookInfo.getCover());
        intent.putExtra("bookUrl", bookInfo.getUrl());
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("copy_limit", bookInfo.getCopy_limit());
        intent.putExtra("show_ads", bookInfo.getShow_ads());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
