package com.beltebex.seven.view.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the reader's horizontal modes, one picture each (a URL or an absolute file path).
 * Every notify drops all pages, so a new chapter never shows pictures of the old one.
 */
public class ContentViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> paths;

    ContentViewPagerAdapter(FragmentManager fm, ArrayList<String> paths) {
        super(fm);
        this.paths = paths;
    }

    void updateData(ArrayList<String> newPaths) {
        if (newPaths != paths) {
            paths = newPaths;
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return ContentPageFragment.newInstance(paths.get(position));
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
