/*
 * Shares a text message through the system chooser, with an app icon attached. The icon is read
 * from the assets and decoded to a Bitmap. It is written as a file into a cache directory from
 * CustomImageUtils and exposed through a FileProvider content URI as EXTRA_STREAM. On API 21 and
 * above, one named package gets replacement extras so that it receives only the URL as its text.
 */
package com.beltebex.seven.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtils {

    /**
     * The same name is used for the asset that is read and for the cache file that is written.
     */
    private final String SHARE_ICON_NAME = "share_icon.png";

    private static volatile ShareUtils shareUtils;

    /**
     * getInstance shares one lazily created instance, but the constructor is public, so callers
     * can also create their own.
     */
    public ShareUtils() {
    }

    public static ShareUtils getInstance() {
        if (shareUtils == null) {
            synchronized (ShareUtils.class) {
                if (shareUtils == null) {
                    shareUtils = new ShareUtils();
                }
            }
        }
        return shareUtils;
    }

    /**
     * 调用系统分享分享
     *
     * @param context
     * @param previewTitle
     * @param preview
     * @param url
     */
    public void shareMsg(Context context, String previewTitle, String preview, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String appName = context.getString(R.string.app_name);
        Intent chooserIntent = Intent.createChooser(intent, appName);

        // The icon has to exist as a real file for FileProvider. The authority string must match a
        // provider declared for the app, or getUriForFile throws.
        File file = saveBitmapFile(getImageFromAssetsFile(SHARE_ICON_NAME), SHARE_ICON_NAME);
        Uri imageUri = FileProvider.getUriForFile(context, "com.beltebex.seven.image.fileprovider", file);
        // EXTRA_REPLACEMENT_EXTRAS maps a package name to extras that override the sent intent for
        // that target. Here the package named in fbBundle gets only the URL, while every other
        // target gets the title, preview and URL joined by spaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.putExtra(Intent.EXTRA_TEXT, previewTitle + " " + preview + " " + url);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            Bundle bundle = new Bundle();
            bundle.putString(Intent.EXTRA_TEXT, url);
            Bundle fbBundle = new Bundle();
            fbBundle.putBundle("com.facebook.katana", bundle);
            chooserIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, fbBundle);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, previewTitle + " " + preview + " " + url);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        context.startActivity(chooserIntent);
    }

    /**
     * Returns null if the asset cannot be opened. The stream is closed only on the success path.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap bitmap = null;
        AssetManager assetManager = BaseApplication.getInstance().getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存方法
     */
    private File saveBitmapFile(Bitmap bitmap, String fileName) {

        // The bitmap is written as JPEG at quality 100 under the .png file name. An IOException is
        // logged and the file is still returned. A null bitmap makes compress throw
        // NullPointerException, which the IOException handler does not catch.
        File file = new File(CustomImageUtils.getInstance().createCacheImageFile(CustomImageUtils.getInstance().getPublicFilePath(), fileName).getPath());
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
