package com.beltebex.seven.book;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.view.image.ImageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job: the image viewer — pages, the index label, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    private static ImageDetailActivity open(int index) {
        return controller(index).setup().get();
    }

    private static ActivityController<ImageDetailActivity> controller(int index) {
        ArrayList<FileInfo> files = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FileInfo file = new FileInfo();
            file.setUrl("http://127.0.0.1:1/pics/p" + i + ".png");
            file.setThumb_url(file.getUrl());
            files.add(file);
        }
        ImageClickEntity entity = new ImageClickEntity();
        entity.setIndex(index);
        entity.setFileInfoArrayList(files);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class);
        intent.putExtra("imageInfo", entity);
        return Robolectric.buildActivity(ImageDetailActivity.class, intent);
    }

    @Test
    public void pagesThroughTheImagesWithTheirIndex() {
        ImageDetailActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.image_view_pager);
        TextView index = activity.findViewById(R.id.index);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());

        PhotoDraweeView image = pager.getChildAt(0).findViewById(R.id.adImage);
        image.getOnPhotoTapListener().onPhotoTap(image, 0.5f, 0.5f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedViewerStillShowsItsImages() {
        ImageDetailActivity activity = controller(1).setup().recreate().get();
        ViewPager pager = activity.findViewById(R.id.image_view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoDraweeView image = pager.getChildAt(i).findViewById(R.id.adImage);
            assertNotNull("a restored page shows no image", image.getController());
        }
    }

    @Test
    public void noIndexStartsAtTheFirstImage() {
        ImageDetailActivity activity = open(-1);
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.index)).getText().toString());
    }
}
