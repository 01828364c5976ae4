/*
 * Pager adapter that builds a new ImageDetailFragment for each FileInfo on demand.
 * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest.
 */
package com.beltebex.seven.view.image;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltebex.seven.entity.common.FileInfo;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();

    ImageViewPagerAdapter(FragmentManager fm, ArrayList<FileInfo> fileInfoArrayList) {
        super(fm);
        // Keeps the caller's list reference rather than the initial empty list, so getCount
        // follows the caller's list.
        this.fileInfoArrayList = fileInfoArrayList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageDetailFragment.newInstance(fileInfoArrayList.get(position));
    }

    @Override
    public int getCount() {
        return fileInfoArrayList.size();
    }
}
