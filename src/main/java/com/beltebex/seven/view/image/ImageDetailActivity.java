/*
 * Full-screen image gallery: onCreate reads an ImageClickEntity from the "imageInfo" extra and
 * copies its file list and start index. init then wires a CustomViewPager to an
 * ImageViewPagerAdapter over that list. The activity listens to its own pager, so onPageSelected
 * keeps the position label in step with swipes.
 */
package com.beltebex.seven.view.image;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.widget.CustomViewPager;

import java.util.ArrayList;

public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The adapter is given this same list, so its size is both the page count and the total shown
     * in the label.
     */
    private ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();
    private int initIndex;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ImageClickEntity entity = (ImageClickEntity) getIntent().getSerializableExtra("imageInfo");
        // Without the extra, init never runs: the layout is shown, but the pager has no adapter
        // and the label stays unset.
        if (entity != null) {
            fileInfoArrayList.addAll(entity.getFileInfoArrayList());
            initIndex = entity.getIndex();
            init();
        }
    }

    private void init() {
        CustomViewPager pager = findViewById(R.id.image_view_pager);
        index = findViewById(R.id.index);
        pager.setAdapter(new ImageViewPagerAdapter(getSupportFragmentManager(), fileInfoArrayList));
        pager.addOnPageChangeListener(this);
        // -1 marks "no start image", and the pager then stays on page 0.
        if (-1 != initIndex) {
            pager.setCurrentItem(initIndex);
        }
        // The label is 1-based. For example, start index 2 of 5 images formats 3 and 5 into
        // image_index, and onPageSelected repeats this for every later page.
        index.setText(getString(R.string.image_index, pager.getCurrentItem() + 1, fileInfoArrayList.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index.setText(getString(R.string.image_index, position + 1, fileInfoArrayList.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
