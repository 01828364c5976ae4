package com.beltebex.seven.ads;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.TestApp;
import com.bravotra.sdk.banner.Banner;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;
import com.bravotra.sdk.javascriptengine.BannerEngine;
import com.bravotra.sdk.tags.BannerRenderTag;
import com.bravotra.sdk.utils.BravotraSettings;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1/S3/S5: a Bravotra banner asks the ad server with its parameters and renders the answer. */
@RunWith(RobolectricTestRunner.class)
public class BravoTraBannerTest {

    private static AdServer ads;

    @BeforeClass
    public static void startAdServer() {
        ads = AdServer.start();
        System.setProperty(BravotraSettings.SERVER_URL_PROPERTY, ads.url());
    }

    @AfterClass
    public static void stopAdServer() {
        System.clearProperty(BravotraSettings.SERVER_URL_PROPERTY);
        ads.stop();
    }

    @Before
    public void setUp() throws Exception {
        SdkScript.resetSdk();
        ads.setFill(true);
        ads.setBroken(false);
    }

    static class Events implements Banner.Listener {
        Banner loaded, noFill;
        Exception error;

        @Override public void onBannerLoaded(Banner banner) { loaded = banner; }
        @Override public void onBannerError(Banner banner, Exception exception) { error = exception; }
        @Override public void onNoFill(Banner banner) { noFill = banner; }
        @Override public void onBannerClicked(Banner banner) {}
        @Override public void onBannerClosed(Banner banner) {}
        @Override public void onBannerFinished() {}
    }

    private Banner load(Events events) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity, 320, 50, "INV-BANNER", events);
        banner.load();
        // the engine is ready after its 200 ms fallback; the banner polls for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        return banner;
    }

    private static BannerEngine engine(Banner banner) throws Exception {
        return (BannerEngine) SdkScript.field(banner, Banner.class, "engine");
    }

    @Test
    public void bannerIsRequestedWithItsParametersAndRendered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5);
        here.setLongitude(13.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Events events = new Events();

        Banner banner = load(events);
        SdkScript.playEngineScript(engine(banner));

        Map<String, String> asked = ads.adRequests().get(ads.adRequests().size() - 1);
        assertEquals("320", asked.get("adspace_width"));
        assertEquals("50", asked.get("adspace_height"));
        assertEquals("INV-BANNER", asked.get("s"));
        assertEquals("banner", asked.get("ad_type"));
        assertEquals("core", asked.get("adapter"));
        assertEquals("52.5", asked.get("latitude"));
        assertEquals("13.4", asked.get("longitude"));
        assertTrue(ads.fetched().contains("/dist/engine/banner_android.js"));

        assertSame(banner, events.loaded);
        assertEquals(1, banner.getChildCount());
        BannerRenderTag tag = (BannerRenderTag) banner.getChildAt(0);
        String page = shadowOf(tag).getLastLoadedUrl();
        assertTrue(page, page.startsWith(ads.url() + "dist/tags/tagAndroid.html?"));
        assertTrue(page, page.contains("s=INV-BANNER"));
        // what the tag page pulls through the "bravotra" bridge
        JSONObject shown = new JSONObject(tag.adJSONString());
        assertEquals(320, shown.getInt("width"));
        assertTrue(shown.getJSONObject("json").getString("html").contains("Ad 320x50"));
    }

    @Test
    public void noFillAndServerErrorReachTheListener() throws Exception {
        ads.setFill(false);
        Events empty = new Events();
        Banner unfilled = load(empty);
        SdkScript.playEngineScript(engine(unfilled));
        assertSame(unfilled, empty.noFill);
        assertNull(empty.loaded);
        assertEquals(0, unfilled.getChildCount());

        // the ad server fails (a new process: no cached script): the load times out
        SdkScript.resetSdk();
        ads.setBroken(true);
        Events failed = new Events();
        Banner broken = load(failed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("timeout", failed.error.getMessage());
        assertNull(failed.noFill);
        assertEquals(0, broken.getChildCount());
    }

    @Test
    public void appBannerComesFromBravotraWhenTheConfigSaysSoButNeverForVip() throws Exception {
        CustomSharedPreferences prefs = CustomSharedPreferences.getInstance();
        prefs.putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_BRAVOTRA);
        prefs.putIntValue(Constants.KEY_OF_IS_VIP, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] shown = {null};
        AdUtil adUtil = new AdUtil();
        adUtil.getBanner(activity, new AdUtil.AdUtilBannerAdListener() {
            @Override public void onBannerAdLoaded(View view) { shown[0] = view; }
            @Override public void onBannerAdFailLoad() {}
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        SdkScript.playEngineScript(engine((Banner) SdkScript.field(adUtil, AdUtil.class, "bravotraBanner")));
        assertTrue(shown[0] instanceof Banner);
        assertEquals(AdUtil.BRAVOTRA_BANNER_INVENTORY, ads.adRequests().get(ads.adRequests().size() - 1).get("s"));

        // a VIP: no banner, interstitial or native ad, and nothing asked of the ad server
        prefs.putIntValue(Constants.KEY_OF_IS_VIP, 1);
        int asked = ads.adRequests().size();
        boolean[] failed = {false};
        AdUtil vip = new AdUtil();
        vip.getBanner(activity, new AdUtil.AdUtilBannerAdListener() {
            @Override public void onBannerAdLoaded(View view) { shown[0] = null; }
            @Override public void onBannerAdFailLoad() { failed[0] = true; }
        });
        vip.getInterstitialAd(activity);
        vip.getNativeAd(activity, -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(failed[0]);
        assertNull(SdkScript.field(vip, AdUtil.class, "bravotraBanner"));
        assertNull(SdkScript.field(vip, AdUtil.class, "bravotraInterstitial"));
        assertNull(SdkScript.field(vip, AdUtil.class, "bravotraNative"));
        assertEquals(asked, ads.adRequests().size());
    }

    @Test
    public void customEventAdIsLoadedThroughTheFirstAdapterThatFills() throws Exception {
        ads.setCustomEvents("MoPub", "AdMob");
        MoPubView.setFillForTesting(false);
        try {
            Events events = new Events();
            Banner banner = load(events);
            SdkScript.playEngineScript(engine(banner));
            TestApp.waitFor(() -> events.loaded != null);
            AdView adMob = (AdView) banner.getChildAt(0);
            assertEquals("admob-unit-INV-BANNER", adMob.getAdUnitId());
            assertEquals(320, adMob.getAdSize().getWidth());
            TestApp.waitFor(() -> ads.fetched().contains("/pixel"));
        } finally {
            MoPubView.setFillForTesting(true);
            ads.setCustomEvents();
        }
    }
}
