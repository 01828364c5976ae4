package com.beltebex.seven.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltebex.seven.TestApp;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.bravotra.sdk.interstitial.Interstitial;
import com.bravotra.sdk.interstitial.InterstitialActivity;
import com.bravotra.sdk.interstitial.InterstitialListener;
import com.bravotra.sdk.javascriptengine.BannerEngine;
import com.bravotra.sdk.tags.InterstitialTag;
import com.bravotra.sdk.tags.VideoTag;
import com.bravotra.sdk.utils.BravotraSettings;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3: interstitial and video tags hand the page's events to the interstitial's listener. */
@RunWith(RobolectricTestRunner.class)
public class BravoTraInterstitialTest {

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
        ads.setVideo(false);
    }

    static class Events implements InterstitialListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onInterstitialLoaded(Interstitial interstitial) { seen.add("loaded"); }
        @Override public void onInterstitialFailed(String error) { seen.add("failed:" + error); }
        @Override public void onInterstitialShown() { seen.add("shown"); }
        @Override public void onInterstitialClosed() { seen.add("closed"); }
        @Override public void onInterstitialClicked() { seen.add("clicked"); }
        @Override public void onInterstitialFinished() { seen.add("finished"); }
    }

    private Activity host;

    /** Loads an interstitial from the ad server, shows it, and returns its screen. */
    private InterstitialActivity loadAndShow(Events events) throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Interstitial interstitial = new Interstitial(host, "INV-INTER");
        interstitial.setListener(events);
        interstitial.load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        JSONObject asked = SdkScript.playEngineScript((BannerEngine) SdkScript.field(interstitial, Interstitial.class, "engine"));
        assertEquals("interstitial", asked.getString("ad_type"));
        assertEquals("INV-INTER", asked.getString("s"));
        if (!interstitial.isLoaded()) return null;
        interstitial.show();
        Intent screen = shadowOf(host).getNextStartedActivity();
        ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, screen).setup();
        return controller.get();
    }

    private static WebView tagOf(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void interstitialTagHandsItsEventsToTheListener() throws Exception {
        Events events = new Events();
        InterstitialActivity screen = loadAndShow(events);
        InterstitialTag tag = (InterstitialTag) tagOf(screen);
        String page = shadowOf(tag).getLastLoadedUrl();
        assertTrue(page, page.startsWith(ads.url() + "dist/tags/tagAndroid.html?"));
        JSONObject ad = new JSONObject(tag.adJSONString());
        assertTrue(ad.getBoolean("closeButton"));
        assertTrue(ad.getJSONObject("json").getString("html").startsWith("<a href="));

        // the page's script: shown, a link followed only after a touch, closed
        tag.onSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        String link = ads.url() + "click?s=INV-INTER";
        shadowOf(tag).getWebViewClient().shouldOverrideUrlLoading(tag, link);
        assertFalse(events.seen.contains("clicked"));
        tag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(tag).getWebViewClient().shouldOverrideUrlLoading(tag, link);
        Intent browser = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(link, browser.getDataString());
        tag.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), events.seen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoTagHandsItsEventsToTheListener() throws Exception {
        ads.setVideo(true);
        Events events = new Events();
        InterstitialActivity screen = loadAndShow(events);
        VideoTag tag = (VideoTag) tagOf(screen);
        assertTrue(shadowOf(tag).getLastLoadedUrl().startsWith(ads.url() + "dist/tags/tagVideoAndroid.html?"));
        assertTrue(new JSONObject(tag.adJSONString()).getJSONArray("vastArray").getString(0).startsWith("<VAST"));

        tag.onSuccess();
        tag.onFinished();
        shadowOf(Looper.getMainLooper()).idle();
        tag.onClick(ads.url() + "click?s=INV-INTER");
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        tag.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "finished", "clicked", "closed"), events.seen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noFillFailsTheLoadAndShowsNothing() throws Exception {
        ads.setFill(false);
        Events events = new Events();
        assertEquals(null, loadAndShow(events));
        assertEquals(List.of("failed:" + AdServer.NO_FILL), events.seen);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void appInterstitialShowsTheCustomEventThatFills() throws Exception {
        ads.setCustomEvents("MoPubInterstitial", "AdMobInterstitial");
        MoPubView.setFillForTesting(false);
        try {
            CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_BRAVOTRA);
            host = Robolectric.buildActivity(Activity.class).setup().get();
            AdUtil adUtil = new AdUtil();
            adUtil.getInterstitialAd(host);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Interstitial interstitial = (Interstitial) SdkScript.field(adUtil, AdUtil.class, "bravotraInterstitial");
            SdkScript.playEngineScript((BannerEngine) SdkScript.field(interstitial, Interstitial.class, "engine"));
            TestApp.waitFor(interstitial::isLoaded);
            TestApp.waitFor(() -> ads.fetched().contains("/pixel"));

            // the main screen's tab 1 shows it: MoPub had no fill, AdMob's ad opens
            int shown = InterstitialAd.getShownCountForTesting();
            adUtil.showInterstitialAd(host, false, -1);
            assertEquals(shown + 1, InterstitialAd.getShownCountForTesting());
            assertFalse(interstitial.isLoaded());
        } finally {
            MoPubView.setFillForTesting(true);
            ads.setCustomEvents();
        }
    }
}
