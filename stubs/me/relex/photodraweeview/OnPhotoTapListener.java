// Stand-in for me.relex:photodraweeview (not served by the registry): the tap listener of PhotoDraweeView.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /**
     * @param x tap position across the view, 0..1
     * @param y tap position down the view, 0..1
     */
    void onPhotoTap(View view, float x, float y);
}
