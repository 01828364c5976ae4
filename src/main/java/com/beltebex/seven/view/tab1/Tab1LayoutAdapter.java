/*
 * Supplies the bookshelf ViewPager with its pages and tab titles from a list shared with
 * Tab1Fragment. Both getItem and getCount fill that list on demand if it is null or empty, using
 * the same preference flag rule as the fragment: only the bookshelf page when the flag is true,
 * otherwise three pages. Tab titles come from three string resources chosen by position.
 */
package com.beltebex.seven.view.tab1;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltebex.seven.R;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.tab1.bookshelf.BookshelfFragment;
import com.beltebex.seven.view.tab1.download.DownloadFragment;
import com.beltebex.seven.view.tab1.history.HistoryFragment;

import java.util.ArrayList;

/**
 * 功能：tab1的适配器
 */

public class Tab1LayoutAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<Fragment> fragmentArrayList;

    Tab1LayoutAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragmentArrayList) {
        super(fm);
        this.context = context;
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position beyond 2 gets an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.bookshelf_tab1);
            case 1:
                return context.getString(R.string.bookshelf_tab2);
            case 2:
                return context.getString(R.string.bookshelf_tab3);
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Guards against a null list so the size checks below cannot fail.
        if (fragmentArrayList == null) {
            fragmentArrayList = new ArrayList<>();
        }
        // Filled only when empty, so a list already filled by the fragment is used as it is and is
        // never duplicated.
        if (fragmentArrayList.size() == 0) {
            if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result")) {
                // 审核模式只展示书櫥页面
                fragmentArrayList.add(BookshelfFragment.getInstance());
            } else {
                // 正常模式显示所有页面
                fragmentArrayList.add(BookshelfFragment.getInstance());
                fragmentArrayList.add(HistoryFragment.getInstance());
                fragmentArrayList.add(DownloadFragment.getInstance());
            }
        }
        // The pager asks only for positions below getCount, so this index stays inside the list.
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        if (fragmentArrayList == null) {
            fragmentArrayList = new ArrayList<>();
        }

        if (fragmentArrayList.size() == 0) {
            if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result")) {
                // 审核模式只展示书櫥页面
                fragmentArrayList.add(BookshelfFragment.getInstance());
            } else {
                // 正常模式显示所有页面
                fragmentArrayList.add(BookshelfFragment.getInstance());
                fragmentArrayList.add(HistoryFragment.getInstance());
                fragmentArrayList.add(DownloadFragment.getInstance());
            }
        }
        // The count is 1 or 3, depending on the flag in effect when the list was first filled.
        return fragmentArrayList.size();
    }

}
