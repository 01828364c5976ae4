package com.beltebex.seven.view.content;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.content.EventBusControlToolBar;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import java.io.File;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * One picture of a chapter in the reader's pager, zoomable; a tap shows or hides the reader's bars.
 */
public class ContentPageFragment extends BaseFragment {
    private static final String KEY_PATH = "path";

    static ContentPageFragment newInstance(String path) {
        ContentPageFragment fragment = new ContentPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_page, container, false);
        PhotoDraweeView image = root.findViewById(R.id.content_page_image);
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        hierarchy.setProgressBarImage(new ProgressBarDrawable());
        image.setOnPhotoTapListener((view, x, y) -> EventBus.getDefault().post(new EventBusControlToolBar()));
        String path = getArguments() == null ? null : getArguments().getString(KEY_PATH);
        if (path != null) {
            // Downloaded pictures come as bare absolute paths, the others as URLs.
            image.setPhotoUri(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
        }
        return root;
    }
}
