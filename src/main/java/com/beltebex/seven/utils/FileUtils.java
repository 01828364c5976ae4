package com.beltebex.seven.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseApplication;
import com.beltebex.seven.constants.Constants;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文件与目录工具：缓存大小、漫画下载目录
 * <p>
 * Download layout: {key_of_download_path}/{app_name}/download/{bookId}/{chapterId}/
 */
public class FileUtils {

    private static final String DOWNLOAD_DIR_NAME = "download";
    private static volatile FileUtils fileUtils;

    private FileUtils() {
    }

    public static FileUtils getInstance() {
        if (fileUtils == null) {
            synchronized (FileUtils.class) {
                if (fileUtils == null) {
                    fileUtils = new FileUtils();
                }
            }
        }
        return fileUtils;
    }

    /**
     * Total size in bytes of every file under the folder (0 when it does not exist).
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as text: "0KB" below 1 KB, else KB, MB, GB or TB with two decimals.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself. Returns false when
     * something could not be deleted. Slow on big folders: call it off the main thread.
     */
    public boolean deleteFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File folder = new File(path);
        if (!folder.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteRecursively(child);
            }
        }
        return ok;
    }

    private boolean deleteRecursively(File file) {
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteRecursively(child);
                }
            }
        }
        return file.delete() && ok;
    }

    /**
     * The app's folder under the chosen download path (pref key_of_download_path, the external
     * storage root by default).
     */
    public File getMangaCacheDir() {
        String root = CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_DOWNLOAD_PATH);
        if (TextUtils.isEmpty(root)) {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return new File(root, BaseApplication.getInstance().getString(R.string.app_name));
    }

    /**
     * True when the app's folder exists or was made.
     */
    public boolean createMangaCacheDir() {
        File dir = getMangaCacheDir();
        return dir.isDirectory() || dir.mkdirs();
    }

    public File getMangaDownloadDir() {
        return new File(getMangaCacheDir(), DOWNLOAD_DIR_NAME);
    }

    public boolean createMangaDownloadDir() {
        File dir = getMangaDownloadDir();
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The folder of one downloaded chapter's pictures (not created here).
     */
    public File getChapterDir(String bookId, String chapterId) {
        return new File(new File(getMangaDownloadDir(), bookId), chapterId);
    }
}
