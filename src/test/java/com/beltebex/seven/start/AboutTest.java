package com.beltebex.seven.start;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.beltebex.seven.R;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.about.ActivityAbout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About: version, rate in the Play Store, website. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private static final String APP_PAGE = "https://play.google.com/store/apps/details?id=com.beltebex.seven";

    @After
    public void closeScreens() {
        Start.closeAll();
    }

    @Test
    public void showsTheVersionAndRateOpensThePlayStore() {
        CustomSharedPreferences.getInstance().putStringValue("android_version_apk", APP_PAGE);
        ActivityAbout about = Start.show(ActivityAbout.class);
        // The Play Store app, as an installed launcher entry.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(store, launcher);

        assertEquals("Version 8.0.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.root_rate).performClick();
        Intent rate = Start.last(about);
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", rate.getComponent().getClassName());
        assertEquals(Uri.parse(APP_PAGE), rate.getData());
    }

    @Test
    public void websiteOpensTheBrowser() {
        CustomSharedPreferences.getInstance().putStringValue("android_version_apk", APP_PAGE);
        ActivityAbout about = Start.show(ActivityAbout.class);
        about.findViewById(R.id.website).performClick();
        Intent web = Start.last(about);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(APP_PAGE), web.getData());
    }
}
