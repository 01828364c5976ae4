package com.beltebex.seven.core;

import android.os.Environment;

import androidx.appcompat.app.AppCompatDelegate;

import com.beltebex.seven.base.BaseApplication;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.network.ApiClient;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** BaseApplication.onCreate, as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startUpSetsEverythingUp() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(ApiClient.Companion.getInstance().getService());
        assertTrue(Fresco.hasBeenInitialized());
        RealmConfiguration realm = Realm.getDefaultConfiguration();
        assertEquals(Constants.DEFAULT_REALM_DB_NAME, realm.getRealmFileName());
        assertEquals(1, realm.getSchemaVersion());
        assertNotNull(FileDownloadHelper.getAppContext());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_DOWNLOAD_PATH));
        assertTrue(MobileAds.isInitialized());
    }

    @Test
    public void nightModeAndChosenDownloadPathComeFromThePrefs() {
        CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_NIGHT_MODE, true);
        CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_DOWNLOAD_PATH, "/sdcard/chosen");

        RuntimeEnvironment.getApplication().onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("/sdcard/chosen", CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_DOWNLOAD_PATH));
    }
}
