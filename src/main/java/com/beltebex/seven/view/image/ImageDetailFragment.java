/*
 * One gallery page, showing a single zoomable image in a PhotoDraweeView. newInstance stores the
 * FileInfo both in a field and as a URL argument. onCreateView builds the view with a progress bar
 * and the tap listeners, and onActivityCreated, which runs after it, sets the image URI. A single
 * tap on the photo closes the hosting activity.
 */
package com.beltebex.seven.view.image;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.common.FileInfo;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ImageDetailFragment extends BaseFragment implements OnPhotoTapListener, View.OnLongClickListener {
    private PhotoDraweeView image;
    private static final String ARG_URL = "url";
    /**
     * Only set by newInstance, so it is null in a fragment the system recreates, which then falls
     * back to ARG_URL.
     */
    private FileInfo imageEntity = null;

    public ImageDetailFragment() {

    }

    public static ImageDetailFragment newInstance(FileInfo fileInfo) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // The URL is also kept in arguments so a fragment rebuilt through the empty
        // constructor can still show the image.
        fragment.imageEntity = fileInfo;
        if (fileInfo != null) {
            Bundle args = new Bundle();
            args.putString(ARG_URL, fileInfo.getUrl());
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        image = rootView.findViewById(R.id.adImage);
        GenericDraweeHierarchy hierarchy = image.getHierarchy();
        // Shows a progress bar drawable in the image area while the picture loads.
        hierarchy.setProgressBarImage(new ProgressBarDrawable());
        image.setHierarchy(hierarchy);
        image.setOnPhotoTapListener(this);
        image.setOnLongClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The field wins over the argument, and both hold the same URL when the fragment is built
        // through newInstance. With neither, the view stays empty.
        if (imageEntity != null) {
            image.setPhotoUri(Uri.parse(imageEntity.getUrl()));
        } else if (getArguments() != null && getArguments().getString(ARG_URL) != null) {
            image.setPhotoUri(Uri.parse(getArguments().getString(ARG_URL)));
        }
    }


    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Tapping the photo closes the whole gallery, not just this page. getActivity is null once
        // the fragment is detached, hence the check.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so other handlers still receive it.
        return false;
    }
}
