package com.beltebex.seven.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beltebex.seven.R
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.utils.CustomSharedPreferences
import com.bravotra.sdk.banner.Banner
import com.bravotra.sdk.interstitial.Interstitial
import com.bravotra.sdk.interstitial.InterstitialListener
import com.bravotra.sdk.logging.BravoTraReport
import com.bravotra.sdk.utils.BravotraSettings
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import java.util.Random

/**
 * 广告统一入口：横幅、插页、原生广告与广告同意弹窗
 *
 * Rules every call keeps:
 * - A VIP user (pref key_of_is_vip == 1) gets no ad at all.
 * - The platform comes from the public config (pref key_of_show_ads): Constants.AD_UNABLE (0)
 *   shows nothing, Constants.AD_BRAVOTRA goes to the com.bravotra part below, every other value
 *   goes to Google.
 * - The showAds argument of the screens: 0 = this screen shows no ad (e.g. a book with ads off),
 *   any other value (-1 = not given) = ads as the config says.
 *
 * One AdUtil per screen; destroy() when the screen goes away.
 */
class AdUtil {

    private var bannerView: AdView? = null
    private var interstitialAd: InterstitialAd? = null
    private var nativeAd: UnifiedNativeAd? = null
    private var nativeAdView: View? = null
    private var nativeAdDelivered = false
    private var adUtilNativeAdListener: AdUtilNativeAdListener? = null
    private var adUtilInterstitialAdListener: AdUtilInterstitialAdListener? = null
    private var destroyed = false

    interface AdUtilBannerAdListener {
        fun onBannerAdLoaded(view: View)
        fun onBannerAdFailLoad()
    }

    interface AdUtilInterstitialAdListener {
        fun onInterstitialLoaded()
        fun onInterstitialFailed()
        fun onInterstitialClosed()
    }

    interface AdUtilNativeAdListener {
        fun onNativeAdLoaded(view: View)
    }

    /**
     * Called once at app start (BaseApplication). The config may not be loaded yet, so every
     * platform the app may use is set up.
     */
    fun initAdPlatform(context: Context) {
        MobileAds.initialize(context, GOOGLE_APP_ID)
        initBravotra(context)
    }

    // ------------------------------------------------------------------ banner

    @JvmOverloads
    fun getBanner(activity: Activity?, listener: AdUtilBannerAdListener, showAds: Int = -1) {
        if (activity == null || destroyed) {
            return
        }
        when (platform(showAds)) {
            Constants.AD_UNABLE -> listener.onBannerAdFailLoad()
            Constants.AD_BRAVOTRA -> getBravotraBanner(activity, listener)
            else -> getGoogleBanner(activity, listener)
        }
    }

    private fun getGoogleBanner(activity: Activity, listener: AdUtilBannerAdListener) {
        bannerView?.destroy()
        val adView = AdView(activity)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = GOOGLE_BANNER_ID
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (!destroyed) {
                    listener.onBannerAdLoaded(adView)
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                recordFailure()
                if (!destroyed) {
                    listener.onBannerAdFailLoad()
                }
            }
        }
        bannerView = adView
        adView.loadAd(googleRequest(activity))
    }

    // ------------------------------------------------------------------ interstitial

    fun setAdUtilInterstitialAdListener(listener: AdUtilInterstitialAdListener?) {
        adUtilInterstitialAdListener = listener
    }

    /**
     * Loads an interstitial to be shown later by showInterstitialAd.
     */
    @JvmOverloads
    fun getInterstitialAd(activity: Activity?, showAds: Int = -1) {
        if (activity == null || destroyed) {
            return
        }
        when (platform(showAds)) {
            Constants.AD_UNABLE -> adUtilInterstitialAdListener?.onInterstitialFailed()
            Constants.AD_BRAVOTRA -> getBravotraInterstitial(activity)
            else -> getGoogleInterstitial(activity)
        }
    }

    private fun getGoogleInterstitial(activity: Activity) {
        val ad = InterstitialAd(activity)
        ad.adUnitId = GOOGLE_INTERSTITIAL_ID
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adUtilInterstitialAdListener?.onInterstitialLoaded()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                recordFailure()
                adUtilInterstitialAdListener?.onInterstitialFailed()
            }

            override fun onAdClosed() {
                val listener = adUtilInterstitialAdListener
                if (listener != null) {
                    listener.onInterstitialClosed()
                } else if (!destroyed) {
                    // Nobody reloads it: get the next one ready here.
                    getGoogleInterstitial(activity)
                }
            }
        }
        interstitialAd = ad
        ad.loadAd(googleRequest(activity))
    }

    /**
     * Shows the loaded interstitial now and then: in the reader (isShow = true, chapter changes)
     * one time in key_of_read_random_total, elsewhere one time in key_of_random_total (a total of
     * 0 or 1 = every time). Nothing happens when none is loaded.
     */
    fun showInterstitialAd(activity: Activity?, isShow: Boolean, showAds: Int) {
        if (activity == null || destroyed) {
            return
        }
        val platform = platform(showAds)
        if (platform == Constants.AD_UNABLE) {
            return
        }
        val total = CustomSharedPreferences.getInstance().getIntValue(
                if (isShow) Constants.KEY_OF_READ_RANDOM_TOTAL else Constants.KEY_OF_RANDOM_TOTAL)
        if (total > 1 && random.nextInt(total) != 0) {
            return
        }
        if (platform == Constants.AD_BRAVOTRA) {
            showBravotraInterstitial(activity)
        } else if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
        }
    }

    // ------------------------------------------------------------------ native

    /**
     * The ad view arrives through the listener (set before or after this call).
     */
    fun setAdUtilNativeAdListener(listener: AdUtilNativeAdListener?) {
        adUtilNativeAdListener = listener
        deliverNativeAd()
    }

    fun getNativeAd(activity: Activity?, showAds: Int) {
        if (activity == null || destroyed) {
            return
        }
        when (platform(showAds)) {
            Constants.AD_UNABLE -> return
            Constants.AD_BRAVOTRA -> getBravotraNativeAd(activity)
            else -> getGoogleNativeAd(activity)
        }
    }

    private fun getGoogleNativeAd(activity: Activity) {
        val adLoader = AdLoader.Builder(activity, GOOGLE_NATIVE_ID)
                .forUnifiedNativeAd { ad ->
                    if (destroyed) {
                        ad.destroy()
                    } else {
                        nativeAd?.destroy()
                        nativeAd = ad
                        showNativeAd(inflateGoogleNativeAd(activity, ad))
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        recordFailure()
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder()
                        .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build())
                .build()
        adLoader.loadAd(googleRequest(activity))
    }

    private fun inflateGoogleNativeAd(activity: Activity, ad: UnifiedNativeAd): View {
        val adView = LayoutInflater.from(activity).inflate(R.layout.ad_native_unified, null) as UnifiedNativeAdView
        val headline = adView.findViewById<TextView>(R.id.ad_native_headline)
        headline.text = ad.headline
        adView.headlineView = headline
        adView.mediaView = adView.findViewById<MediaView>(R.id.ad_native_media)
        adView.setNativeAd(ad)
        return adView
    }

    private fun showNativeAd(view: View) {
        nativeAdView = view
        nativeAdDelivered = false
        deliverNativeAd()
    }

    private fun deliverNativeAd() {
        val view = nativeAdView ?: return
        val listener = adUtilNativeAdListener ?: return
        if (!nativeAdDelivered && !destroyed) {
            nativeAdDelivered = true
            listener.onNativeAdLoaded(view)
        }
    }

    // ------------------------------------------------------------------ consent

    /**
     * The ad consent dialog (personalised or not; read back by the Google requests as "npa").
     * isShowAlways = false (app start): only for a user in the EEA (or of unknown place) who
     * has not chosen yet, and not for a VIP. isShowAlways = true (the privacy row): always.
     * isCancelable: whether back / outside closes it without a choice.
     */
    fun showConfirmDialog(context: Context, isShowAlways: Boolean, isCancelable: Boolean) {
        if (context !is Activity) {
            return
        }
        if (!isShowAlways && isVip()) {
            return
        }
        val consentInformation = ConsentInformation.getInstance(context)
        consentInformation.requestConsentInfoUpdate(arrayOf(GOOGLE_PUBLISHER_ID), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                if (context.isFinishing) {
                    return
                }
                if (isShowAlways ||
                        (consentInformation.isRequestLocationInEeaOrUnknown && consentStatus == ConsentStatus.UNKNOWN)) {
                    AlertDialog.Builder(context)
                            .setTitle(R.string.ad_consent_title)
                            .setMessage(R.string.ad_consent_message)
                            .setCancelable(isCancelable)
                            .setPositiveButton(R.string.ad_consent_personalized) { _, _ ->
                                consentInformation.consentStatus = ConsentStatus.PERSONALIZED
                            }
                            .setNegativeButton(R.string.ad_consent_non_personalized) { _, _ ->
                                consentInformation.consentStatus = ConsentStatus.NON_PERSONALIZED
                            }
                            .show()
                }
            }

            override fun onFailedToUpdateConsentInfo(reason: String) {
            }
        })
    }

    // ------------------------------------------------------------------ life cycle

    fun destroy() {
        destroyed = true
        bannerView?.destroy()
        bannerView = null
        nativeAd?.destroy()
        nativeAd = null
        nativeAdView = null
        interstitialAd = null
        adUtilNativeAdListener = null
        adUtilInterstitialAdListener = null
        destroyBravotra()
    }

    // ------------------------------------------------------------------ com.bravotra platform
    // Constants.AD_BRAVOTRA: the app's own ad SDK (com.bravotra.sdk). The native ad is a
    // medium-rectangle banner. Banners don't refresh: a Banner can't stop its refresh once set.

    private var bravotraBanner: Banner? = null
    private var bravotraNative: Banner? = null
    private var bravotraInterstitial: Interstitial? = null

    private fun initBravotra(context: Context) {
        BravotraSettings.getInstance(context)
        BravoTraReport.register(context)
    }

    private fun loadBravotraBanner(activity: Activity, width: Int, height: Int, inventory: String,
                               loaded: (View) -> Unit, failed: () -> Unit): Banner {
        val banner = Banner(activity, width, height, inventory, object : Banner.Listener {
            override fun onBannerLoaded(banner: Banner?) { if (!destroyed && banner != null) loaded(banner) }
            override fun onBannerError(banner: Banner?, exception: Exception?) { recordFailure(); if (!destroyed) failed() }
            override fun onNoFill(banner: Banner?) { recordFailure(); if (!destroyed) failed() }
            override fun onBannerClicked(banner: Banner?) {}
            override fun onBannerClosed(banner: Banner?) {}
            override fun onBannerFinished() {}
        })
        banner.load()
        return banner
    }

    private fun getBravotraBanner(activity: Activity, listener: AdUtilBannerAdListener) {
        bravotraBanner?.hideBanner()
        bravotraBanner = loadBravotraBanner(activity, 320, 50, BRAVOTRA_BANNER_INVENTORY,
                { listener.onBannerAdLoaded(it) }, { listener.onBannerAdFailLoad() })
    }

    private fun getBravotraInterstitial(activity: Activity) {
        val ad = Interstitial(activity, BRAVOTRA_INTERSTITIAL_INVENTORY)
        ad.setListener(object : InterstitialListener {
            override fun onInterstitialLoaded(interstitial: Interstitial?) { adUtilInterstitialAdListener?.onInterstitialLoaded() }
            override fun onInterstitialFailed(error: String?) { recordFailure(); adUtilInterstitialAdListener?.onInterstitialFailed() }
            override fun onInterstitialClosed() {
                val listener = adUtilInterstitialAdListener
                if (listener != null) listener.onInterstitialClosed() else if (!destroyed) getBravotraInterstitial(activity)
            }
            override fun onInterstitialShown() {}
            override fun onInterstitialClicked() {}
            override fun onInterstitialFinished() {}
        })
        bravotraInterstitial = ad
        ad.load()
    }

    private fun showBravotraInterstitial(activity: Activity) {
        if (bravotraInterstitial?.isLoaded == true) {
            bravotraInterstitial?.show()
        }
    }

    private fun getBravotraNativeAd(activity: Activity) {
        bravotraNative = loadBravotraBanner(activity, 300, 250, BRAVOTRA_NATIVE_INVENTORY, { showNativeAd(it) }, {})
    }

    private fun destroyBravotra() {
        bravotraBanner?.onPause()
        bravotraNative?.onPause()
        bravotraBanner = null
        bravotraNative = null
        bravotraInterstitial = null
    }

    // ------------------------------------------------------------------ helpers

    private fun isVip(): Boolean =
            CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 1

    /**
     * The platform for this call, Constants.AD_UNABLE when no ad may be shown.
     */
    private fun platform(showAds: Int): Int {
        if (isVip() || showAds == 0) {
            return Constants.AD_UNABLE
        }
        return CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_SHOW_ADS)
    }

    /**
     * A Google request; non-personalised ("npa") when the user chose so in the consent dialog.
     */
    private fun googleRequest(context: Context): AdRequest {
        return if (ConsentStatus.NON_PERSONALIZED == ConsentInformation.getInstance(context).consentStatus) {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        } else {
            AdRequest.Builder().build()
        }
    }

    private fun recordFailure() {
        CustomSharedPreferences.getInstance().putLongValue(Constants.KEY_OF_LAST_AD_FAIL_TIME, System.currentTimeMillis())
    }

    companion object {
        private const val GOOGLE_APP_ID = "ca-app-pub-0000000000000000~0000000000"
        private const val GOOGLE_PUBLISHER_ID = "pub-0000000000000000"
        private const val GOOGLE_BANNER_ID = "ca-app-pub-0000000000000000/0000000000"
        private const val GOOGLE_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000"
        private const val GOOGLE_NATIVE_ID = "ca-app-pub-0000000000000000/0000000000"
        const val BRAVOTRA_BANNER_INVENTORY = "seven-android-banner"
        const val BRAVOTRA_INTERSTITIAL_INVENTORY = "seven-android-interstitial"
        const val BRAVOTRA_NATIVE_INVENTORY = "seven-android-native"
        private val random = Random()
    }
}
