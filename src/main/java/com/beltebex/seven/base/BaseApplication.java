/*
 * Runs once at each process start. It stores the application context in a static field, applies
 * the saved night-mode choice, then initializes the network client, the Fresco image pipeline, the
 * Realm database, Firebase Analytics, the file downloader, a default download path and the ad
 * platform, in that order. The download-path step writes a preference only when none is stored
 * yet. getInstance hands the stored context to code that has no Context of its own.
 */
package com.beltebex.seven.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.network.ApiClient;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.filedownloader.FileDownloader;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.io.File;

/**
 * app的application基类
 */
public class BaseApplication extends MultiDexApplication {

    /**
     * 引用该已取得的全局的上下文环境
     */
    private static Context context;

    /**
     * 获取上下文环境
     */
    public static Context getInstance() {
        // Returns null until onCreate has assigned the field.
        return context;
    }

    /**
     * app启动时调用
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance is non-null for every step below.
        context = getApplicationContext();

        /**
         * 处理黑暗模式
         */
        if (CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_NIGHT_MODE)) {
            // The app follows this stored flag rather than the system setting: true forces dark
            // mode and any other result forces light mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        /**
         * 网络客户端初始化
         */
        ApiClient.Companion.getInstance().init();

        /**
         * Fresco图片加载初始化
         */
        initFresco();

        /**
         * Realm数据库的初始化
         */
        initRealm();

        /**
         * FirebaseAnalytics应用的初始化
         */
        initFirebaseAnalytics();

        /**
         * 文件下载模块初始化
         */
        initFileDownload();

        /**
         * 下载路径未设置时，默认为外部存储的根目录
         */
        initFileDownloadPath();

        /**
         * 广告初始化
         */
        new AdUtil().initAdPlatform(getApplicationContext());
    }


    /**
     * Fresco磁盘缓存所在的子目录
     */
    private String FrescoCacheDirName = "/FrescoCache";

    private void initFresco() {
        // The disk cache lives under getCacheDir() + "/FrescoCache", in a subfolder named after
        // the app_name string. Its limits are 40 MiB (41,943,040 bytes) normally, 10 MiB when disk
        // space is low and 2 MiB when it is very low. Downsampling lets Fresco decode large images
        // at a reduced size.
        ImagePipelineConfig config =
                ImagePipelineConfig
                        .newBuilder(this)
                        .setDownsampleEnabled(true)
                        .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                                .setBaseDirectoryPathSupplier(new Supplier<File>() {
                                    @Override
                                    public File get() {
                                        // Fresco calls this supplier when it needs the directory,
                                        // so getCacheDir is read at that point rather than when
                                        // the config is built.
                                        String tempPath = getCacheDir() + FrescoCacheDirName;
                                        return new File(tempPath);
                                    }
                                })
                                .setBaseDirectoryName(getString(R.string.app_name))
                                .setMaxCacheSize(40 * 1024 * 1024)
                                .setMaxCacheSizeOnLowDiskSpace(10 * 1024 * 1024)
                                .setMaxCacheSizeOnVeryLowDiskSpace(2 * 1024 * 1024)
                                .build())
                        .build();

        // Must run before any Fresco view or pipeline is used, which is why it happens in
        // Application.onCreate.
        Fresco.initialize(this, config);
    }

    /**
     * 初始化Realm数据库
     */
    private void initRealm() {
        // Initialize Realm
        Realm.init(this);
        // The RealmConfiguration is created using the builder pattern.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(Constants.DEFAULT_REALM_DB_NAME)
                .schemaVersion(1)
                .migration(new RealmMigration() {
                    // Realm calls this when an existing file's schema version is older than 1; the
                    // body leaves the data unchanged.
                    @Override
                    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
                    }
                }).build();
        // From here on, Realm.getDefaultInstance() opens the file named by DEFAULT_REALM_DB_NAME
        // with schema version 1.
        Realm.setDefaultConfiguration(config);
    }

    /**
     * 初始化Firebase的Analytics模块
     */
    private void initFirebaseAnalytics() {
        // The returned instance is discarded; the call only makes the analytics instance exist at
        // startup.
        FirebaseAnalytics.getInstance(this);
    }

    /**
     * 初始化下载模块
     */
    private void initFileDownload() {
        FileDownloader.init(getApplicationContext());
    }

    /**
     * 保存下载路径
     */
    private void initFileDownloadPath() {
        // TextUtils.isEmpty treats both null and "" as unset. A path already stored is kept, and
        // only an empty value is replaced with the absolute path of the external storage root.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_DOWNLOAD_PATH))) {
            CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_DOWNLOAD_PATH, Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }
}
