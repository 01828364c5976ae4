/*
 * Shrinks large image files into JPEG copies in the app's internal image cache. scale first
 * decodes only the bounds, then picks a whole-number sample size from a target dimension stored in
 * preferences. It decodes at that size, rotates by the EXIF orientation and writes a quality-60
 * JPEG to a timestamped cache file. Cache and external folder paths are also exposed, and one
 * instance is created lazily under a class lock.
 */
package com.beltebex.seven.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseApplication;
import com.beltebex.seven.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomImageUtils {

    private static volatile CustomImageUtils customImageUtils;

    public static CustomImageUtils getInstance() {
        if (customImageUtils == null) {
            synchronized (CustomImageUtils.class) {
                if (customImageUtils == null) {
                    customImageUtils = new CustomImageUtils();
                }
            }
        }
        return customImageUtils;
    }

    public File scale(String imgPath) {
        File scaledFile = new File(imgPath);
        // Files under 300 KB (307200 bytes) are returned untouched, without decoding.
        if (scaledFile.length() >= 300 * 1024) {
            //先解析原图,得到原图的大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            int imgOriginHeight = options.outHeight;
            int imgOriginWidth = options.outWidth;

            // Landscape images are sized by the target height and all others by the target width;
            // for 4000x3000 with a target height of 1000, ceil(3000/1000) gives a sample size of
            // 3.
            if (imgOriginWidth > imgOriginHeight) {
                double wh_e = Math.ceil(imgOriginHeight / (double) CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT));
                // The factor never drops below 1, so images already under the target are decoded
                // at full size.
                if (wh_e <= 1) {
                    wh_e = 1;
                }

                options.outHeight = (int) (imgOriginHeight / wh_e);
                options.outWidth = (int) (imgOriginWidth / wh_e);

                options.inSampleSize = (int) wh_e;
            } else {
                double wh_e = Math.ceil(imgOriginWidth / (double) CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH));
                if (wh_e <= 1) {
                    wh_e = 1;
                }

                options.outHeight = (int) (imgOriginHeight / wh_e);
                options.outWidth = (int) (imgOriginWidth / wh_e);

                options.inSampleSize = (int) wh_e;
            }

            //已用目标大小解析图片
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            // If decoding fails, the original file is returned.
            if (bitmap == null) {
                return scaledFile;
            }
            // Rotation is applied to the pixels before compressing, since Bitmap.compress writes
            // no EXIF orientation.
            bitmap = rotateBitmapByDegree(bitmap, getBitmapDegree(imgPath));
            //将解析后的图片输入到新文件中
            File cacheFile = new File(createCacheImageFile().getPath());
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(cacheFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            scaledFile = cacheFile;
            // The bitmap is recycled once written; if it was already recycled, the compressed file
            // is copied into a second timestamped file and that copy is returned.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            } else {
                scaledFile = new File(createCacheImageFile().getPath());
                copyFileUsingFileChannels(cacheFile, scaledFile);
            }
        }

        return scaledFile;
    }

    //使用FileChannel复制文件
    private void copyFileUsingFileChannels(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Copies the whole source from position 0; failures are printed, and both channels are
            // closed in the finally block.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());

        } catch (IOException e) {
            e.printStackTrace();

        } finally {

            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }

                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Uri createCacheImageFile() {
        // Names take the form JPEG_yyyyMMdd_HHmmssSSS.jpg under the ImageCache folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        String cacheImageFolder = getImageCacheDir();
        return createCacheImageFile(cacheImageFolder, imageFileName);
    }

    /**
     * Creates the folder if missing but not the file itself; only a file Uri pointing at it is
     * returned.
     */
    public Uri createCacheImageFile(String cacheImageFolder, String imageFileName) {
        File cacheFolder = new File(cacheImageFolder);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        return Uri.fromFile(new File(cacheImageFolder, imageFileName));
    }

    public String getImageCacheDir() {
        return BaseApplication.getInstance().getCacheDir() + "/ImageCache";
    }

    public String getPublicFilePath() {
        // Path of an app-named folder under the external cache directory; the folder is not
        // created here.
        return BaseApplication.getInstance().getExternalCacheDir() + "/" + BaseApplication.getInstance().getResources().getString(R.string.app_name);
    }

    /**
     * EXIF orientations 90, 180 and 270 map to those degrees; any other value, including mirrored
     * ones, or a read error gives 0.
     */
    private int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Bitmap.createBitmap may hand back the source itself, so the original is recycled only when a
     * different bitmap came back; on OutOfMemoryError the unrotated bitmap is kept.
     */
    private Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }
}
