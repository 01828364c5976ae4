package com.beltebex.seven.core;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdUtil as the screens call it: the VIP rule, the config platform and what the listeners get. */
@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private Activity activity;
    private final List<Object> events = new ArrayList<>();

    private final AdUtil.AdUtilBannerAdListener bannerListener = new AdUtil.AdUtilBannerAdListener() {
        @Override
        public void onBannerAdLoaded(@NotNull View view) {
            events.add(view);
        }

        @Override
        public void onBannerAdFailLoad() {
            events.add("banner failed");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // public/config chose Google ads
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_GOOGLE);
    }

    @After
    public void fillAgain() {
        MobileAds.setFillForTesting(true);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userGetsBannerAndNativeAdViews() {
        AdUtil adUtil = new AdUtil();
        adUtil.getBanner(activity, bannerListener);
        adUtil.setAdUtilNativeAdListener(view -> events.add(view));
        adUtil.getNativeAd(activity, -1);
        idle();

        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof AdView);
        assertTrue(events.get(1) instanceof UnifiedNativeAdView);
    }

    @Test
    public void vipGetsNoAd() {
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 1);
        AdUtil adUtil = new AdUtil();
        adUtil.getBanner(activity, bannerListener, 1);
        adUtil.setAdUtilNativeAdListener(view -> events.add(view));
        adUtil.getNativeAd(activity, 1);
        idle();

        assertEquals(1, events.size());
        assertEquals("banner failed", events.get(0));
    }

    @Test
    public void noAdWhenTheConfigOrTheScreenSaysSoOrNothingFills() {
        new AdUtil().getBanner(activity, bannerListener, 0);
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_UNABLE);
        new AdUtil().getBanner(activity, bannerListener);
        CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_SHOW_ADS, Constants.AD_GOOGLE);
        MobileAds.setFillForTesting(false);
        new AdUtil().getBanner(activity, bannerListener);
        idle();

        assertEquals(3, events.size());
        assertTrue(events.stream().allMatch("banner failed"::equals));
        assertTrue(CustomSharedPreferences.getInstance().getLongValue(Constants.KEY_OF_LAST_AD_FAIL_TIME) > 0);
    }

    /** The privacy row of the me tab: the dialog always shows and the choice is kept. */
    @Test
    public void consentChoiceFromThePrivacyRow() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new AdUtil().showConfirmDialog(screen, true, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(screen).getConsentStatus());
    }
}
