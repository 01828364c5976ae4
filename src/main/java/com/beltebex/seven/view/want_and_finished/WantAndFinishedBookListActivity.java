/*
 * Shows two book lists, the "want" list and the "finished" list, as swipeable tabs in a ViewPager
 * driven by a TabLayout. It reuses any fragments the fragment manager already holds and creates
 * the missing ones. A search box in the toolbar sends each submitted query to both fragments at
 * once. Clearing the box sends an empty query to both, which resets the two lists. The Up button
 * closes the screen.
 */
package com.beltebex.seven.view.want_and_finished;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 想观看和已看书籍列表
 */
public class WantAndFinishedBookListActivity extends BaseActivity {

    private WantBookListFragment wantBookListFragment;//想观看的书籍列表
    private FinishedBookListFragment finishedBookListFragment;//已观看的书籍列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_and_finished_book_list);
        init();
    }

    private void init(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.want_and_finished_title);
        }

        // When the activity is recreated, the fragment manager still holds the earlier fragments,
        // so the fields are pointed at those instances. This keeps search calls reaching the
        // fragments that are actually on screen.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WantBookListFragment) {
                wantBookListFragment = (WantBookListFragment) fragment;
            } else if (fragment instanceof FinishedBookListFragment) {
                finishedBookListFragment = (FinishedBookListFragment) fragment;
            }
        }
        // New instances are made only for a fragment that was not found above. On a first launch,
        // both are created here.
        if (wantBookListFragment == null) {
            wantBookListFragment = WantBookListFragment.newInstance();
        }
        if (finishedBookListFragment == null) {
            finishedBookListFragment = FinishedBookListFragment.newInstance();
        }

        //Fragment列表加入Tab适配器
        List<Fragment> fragmentList = new ArrayList<>();
        // Insertion order is tab order: index 0 is the want list and index 1 the finished list.
        // The title array read below must list its titles in the same order.
        fragmentList.add(wantBookListFragment);
        fragmentList.add(finishedBookListFragment);

        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.want_and_finished_tab_title));

        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), fragmentList, titleList);
        ViewPager bookListPager = findViewById(R.id.vp);
        bookListPager.setAdapter(tabAdapter);
        TabLayout tabBar = findViewById(R.id.tab_bar);
        // The tabs are built from the adapter's pages and titles, so this call has to come after
        // setAdapter.
        tabBar.setupWithViewPager(bookListPager);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_want_and_finished, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Without a search service the menu is still shown, but the search view is never given a
        // listener, so searching does nothing.
        if (null == searchManager) {
            return super.onCreateOptionsMenu(menu);
        }
        MenuItem searchMenu = menu.findItem(R.id.search);
        // This cast works only if the search item in the menu resource uses the appcompat
        // SearchView as its action view.
        SearchView searchView = (SearchView) searchMenu.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        //显示提交按钮
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both lists are filtered with the same query, so switching tabs shows matching
                // results. Returning false leaves the SearchView to run its default handling.
                wantBookListFragment.search(query);
                finishedBookListFragment.search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //当输入框为空时，刷新整个列表
                if(TextUtils.isEmpty(newText)){
                    wantBookListFragment.search("");
                    finishedBookListFragment.search("");
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes the activity instead of going to a declared parent. The call is
        // still passed on to super.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
