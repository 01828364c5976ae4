package com.beltebex.seven.view.chapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.chapter.BookChapterEntity;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.book.chapters.ChapterListAdapter;
import com.beltebex.seven.view.book.chapters.ChapterListFragment;

/**
 * The reader's chapter picker (extras "book_id", "author", "book_name", "cover", "bookUrl",
 * "reading_id"): the book's chapter list; a tap finishes with RESULT_OK, "chapter_id" and
 * "is_new". The menu reverses the order of the list.
 */
public class BookChapterActivity extends BaseActivity implements ChapterListAdapter.OnChapterClickListener {

    private static final String KEY_SORT = "key_of_chapter_list_sort";
    private BookInfo bookInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_chapter);
        bookInfo = new BookInfo();
        bookInfo.setId(getIntent().getStringExtra("book_id"));
        bookInfo.setAuthor(getIntent().getStringExtra("author"));
        bookInfo.setName(getIntent().getStringExtra("book_name"));
        bookInfo.setCover(getIntent().getStringExtra("cover"));
        bookInfo.setUrl(getIntent().getStringExtra("bookUrl"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(bookInfo.getName());
        }
        showChapters();
    }

    private void showChapters() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.book_chapter_container, ChapterListFragment.getInstance(bookInfo))
                .commit();
    }

    @Override
    public void onChapterClick(BookChapterEntity chapter) {
        Intent data = new Intent();
        data.putExtra("chapter_id", chapter.getId());
        data.putExtra("is_new", chapter.is_new());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book_chapter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.chapter_sort) {
            CustomSharedPreferences.getInstance().setBooleanValue(KEY_SORT,
                    !CustomSharedPreferences.getInstance().getBooleanValue(KEY_SORT));
            showChapters();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
