package com.beltebex.seven.view.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.beltebex.seven.R;
import com.beltebex.seven.utils.CustomImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The one picture a comment or reply may carry: chosen in the image selector, then scaled down off
 * the UI thread.
 */
public final class CommentPicture {

    public interface Callback {
        /** On the UI thread; null when no picture is chosen. */
        void onPicture(File picture);
    }

    private CommentPicture() {
    }

    public static void select(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 51200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The selector's result. Any picture chosen before is dropped at once (button shows its icon);
     * a new one is scaled while progress (if not null) shows, then set on button.
     */
    public static void onResult(Activity activity, int resultCode, Intent data, SimpleDraweeView button,
                                ProgressDialog progress, Callback callback) {
        callback.onPicture(null);
        button.setImageResource(R.drawable.ic_picture);
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("selector_results");
        if (resultCode != Activity.RESULT_OK || paths == null || paths.isEmpty()) {
            return;
        }
        final String path = paths.get(0);
        if (progress != null) {
            progress.show();
        }
        new Thread(() -> {
            final File scaled = CustomImageUtils.getInstance().scale(path);
            activity.runOnUiThread(() -> {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                callback.onPicture(scaled);
                if (scaled != null) {
                    button.setImageURI("file://" + scaled.getAbsolutePath());
                }
            });
        }).start();
    }
}
