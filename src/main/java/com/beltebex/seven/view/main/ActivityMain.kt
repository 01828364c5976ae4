/*
 * Hosts a four-tab bottom navigation screen and, on launch, handles deep-link bundles, update
 * prompts, location lookup, purchase re-checks and ad loading. Every tab change flows through
 * onNavigationItemSelected, even one made in code, because bottomNavigationItemChecked clicks the
 * menu item view. That handler logs the tab, sets currentTab and calls changeFragment, which hides
 * the previous fragment and shows or adds the new one by tag. The preferences VIP flag gates the
 * exit path: non-VIP users get a native ad preloaded into mNativeAd, which onBackPressed shows in
 * a dialog before leaving.
 */
package com.beltebex.seven.view.main

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.beltebex.seven.R
import com.beltebex.seven.ad.AdUtil
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.addFragment
import com.beltebex.seven.base.kotlin.hideFragment
import com.beltebex.seven.base.kotlin.showFragment
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.entity.bookshelf.EventBusAddBook
import com.beltebex.seven.entity.buy.SendOrderToServiceEntity
import com.beltebex.seven.utils.CustomSharedPreferences
import com.beltebex.seven.utils.kotlin.CaiDaoGoogleBillingUtil
import com.beltebex.seven.utils.kotlin.CaiDaoPermission
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.seven.utils.kotlin.LocationUtils
import com.beltebex.seven.view.book.BookInfoActivity
import com.beltebex.seven.view.message.MessageActivity
import com.beltebex.seven.view.tab0.Tab0Fragment
import com.beltebex.seven.view.tab1.Tab1Fragment
import com.beltebex.seven.view.tab2.FragmentTab2
import com.beltebex.seven.view.tab3.FragmentTab3
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityMain : BaseActivity(), BottomNavigationView
    .OnNavigationItemSelectedListener, View.OnClickListener, IC.IV {

    // Index into names, 0 to 3; set from the launching intent, a saved state or a tab selection.
    private var currentTab = 0
    // lateinit: any read before setPresenter assigns it throws
    // UninitializedPropertyAccessException, which covers requestServerData, the billing callback
    // and onDestroy.
    private lateinit var mIp: IC.IP
    // Last native ad loaded by loadExitAdPop; it stays null for VIP users or until a load
    // succeeds, and it is destroyed in onDestroy.
    private var mNativeAd: UnifiedNativeAd? = null
    // Fragment tags indexed by tab number; the same tag is used to add a fragment and to find it
    // again, so each tab keeps a single instance.
    private val names = arrayOf("Tab0Fragment", "Tab1Fragment", "Tab2Fragment", "Tab3Fragment")
    // -1 means no fragment has been shown yet, so changeFragment has nothing to hide.
    private var lastShowFragment = -1
    private val adUtil = AdUtil()

    //位置権限
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    private val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so onMessageEvent fires only while the
        // screen is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun getDataFromLastView(bundle: Bundle?) {
        // A missing extra gives tab 0.
        currentTab = intent.getIntExtra("fromWidgetToTab", 0)
    }

    override fun initP() {
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState != null)
            // A tab saved by onSaveInstanceState replaces the value taken from the intent.
            currentTab = savedInstanceState.getInt("current_tab", 0)
        bottom_bar.setOnNavigationItemSelectedListener(this)
        // Drives the first fragment through the normal selection path rather than adding it
        // directly.
        bottomNavigationItemChecked(currentTab)
        val data = intent.getBundleExtra("data")
        // A "data" bundle opens a web page, a book or the message screen, and an unknown type does
        // nothing; the update check and consent dialog run only when no bundle is present.
        if (data != null) {
            when (data.getString("type")) {
                "website" -> {
                    val web = Intent("android.intent.action.VIEW")
                    web.data = Uri.parse(data.getString("url"))
                    startActivity(web)
                }
                "book" -> {
                    val bookInfo = Intent(this, BookInfoActivity::class.java)
                    bookInfo.putExtra("book_id", data.getString("book_id"))
                    startActivity(bookInfo)
                }
                "msg" -> {
                    val message = Intent(this, MessageActivity::class.java)
                    startActivity(message)
                }
            }
        } else {
            checkUpdate()
            AdUtil().showConfirmDialog(this, false,false)
        }
    }

    override fun requestServerData() {
        // Location is fetched here only if the permission check passes; otherwise it happens later
        // in mPermissionListener.onSuccess once a granted result arrives.
        if (CaiDaoPermission().checkPermissionsInActivity(this, 900, locationPermissions)){
            val locationUtils = LocationUtils.Builder().build()
            locationUtils.getCurrentLocation(applicationContext)
        }
        mIp.sendFCMToken()
        billingCheck()
        loadInterstitialAd()
        loadExitAdPop()
    }

    // Clicking the item view makes the bar fire onNavigationItemSelected, so logging, currentTab
    // and changeFragment all run as for a user tap; positions outside 0 to 3 do nothing.
    private fun bottomNavigationItemChecked(position: Int) {
        when (position) {
            0 -> {
                bottom_bar.findViewById<View>(R.id.tab0).performClick()
            }
            1 -> {
                bottom_bar.findViewById<View>(R.id.tab1).performClick()
            }
            2 -> {
                bottom_bar.findViewById<View>(R.id.tab2).performClick()
            }
            3 -> {
                bottom_bar.findViewById<View>(R.id.tab3).performClick()
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.tab0 -> {
                logEvent("main_tab", "tab_name", "首页")
                currentTab = 0
            }
            R.id.tab1 -> {
                logEvent("main_tab", "tab_name", "书架")
                currentTab = 1
                // An interstitial is attempted every time the shelf tab is selected, including
                // when it is the starting tab.
                showInterstitialAd()
            }
            R.id.tab2 -> {
                logEvent("main_tab", "tab_name", "发现")
                currentTab = 2
            }
            R.id.tab3 -> {
                logEvent("main_tab", "tab_name", "我")
                currentTab = 3
            }
        }
        changeFragment()
        // Returning true lets the bar mark the item as selected.
        return true
    }

    private fun changeFragment() {
        // Reselecting the visible tab returns early, so the same fragment is never hidden and then
        // shown again.
        if (currentTab == lastShowFragment) return
        if (-1 != lastShowFragment) {
            hideFragment(this, supportFragmentManager.findFragmentByTag(names[lastShowFragment]))
        }
        val fragment = supportFragmentManager.findFragmentByTag(names[currentTab])
        // A fragment the manager already holds under this tag, for example after recreation, is
        // shown instead of being added a second time.
        if (fragment == null) {
            when (currentTab) {
                0 -> addFragment(this, Tab0Fragment(), R.id.content_layout, names[currentTab])
                1 -> addFragment(this, Tab1Fragment(), R.id.content_layout, names[currentTab])
                2 -> addFragment(this, FragmentTab2.newInstance(), R.id.content_layout, names[currentTab])
                3 -> addFragment(this, FragmentTab3.newInstance(), R.id.content_layout, names[currentTab])
            }
        } else {
            showFragment(this, fragment)
        }
        lastShowFragment = currentTab
    }

    private fun checkUpdate() {
        val oldVersionStr: String = "8.0.1"
        // Dots are stripped so that versions compare as integers: "8.0.1" becomes 801, and a
        // stored "8.1.0" becomes 810, which is larger and triggers the dialog.
        val oldVersion = oldVersionStr.replace(".", "").toInt()
        var update: Int
        val version = CaiDaoSharedPreferences.get(this).getString("android_version")

        try {
            // A missing or non-numeric stored version parses to 0, which never exceeds 801, so no
            // dialog appears.
            update = version.replace(".", "").toInt()
        } catch (e: Exception) {
            update = 0
        }
        if (oldVersion < update) {
            val dialog = AlertDialog.Builder(this)
            dialog.setMessage(getString(R.string.new_version_download_alert_message, getString(R.string.app_name), version))
            // With no stored download URL the button only closes the dialog; a play.google.com URL
            // goes to the store app and any other URL goes to a browser.
            dialog.setPositiveButton(R.string.download) { _, _ ->
                if (CustomSharedPreferences.getInstance().getStringValue(Constants.ANDROID_VERSION_APK).isNotEmpty()) {
                    if (CustomSharedPreferences.getInstance().getStringValue(Constants.ANDROID_VERSION_APK).contains("play.google.com")) {
                        showMarket()
                    } else {
                        openBrowse()
                    }
                }
            }
            dialog.setNegativeButton(android.R.string.cancel) { _, _ -> }
            dialog.create().show()
        }
    }

    private fun showMarket() {
        try {
            val intent = packageManager.getLaunchIntentForPackage("com.android.vending")
            // Targets the store's URL handler activity so the store opens the stored link itself;
            // any exception from these steps falls back to openBrowse.
            intent?.component = ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity")
            intent?.data = Uri.parse(CustomSharedPreferences.getInstance().getStringValue(Constants.ANDROID_VERSION_APK))
            startActivity(intent)
        } catch (e: Exception) {
            openBrowse()
        }
    }

    private fun openBrowse() {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse(CustomSharedPreferences.getInstance().getStringValue(Constants.ANDROID_VERSION_APK))
        startActivity(intent)
    }

    private fun loadInterstitialAd() {
        adUtil.getInterstitialAd(this)
    }

    private fun showInterstitialAd() {
        adUtil.showInterstitialAd(this, false, -1)
    }

    //退出APP广告
    private fun loadExitAdPop() {
        // Only non-VIP users preload the exit ad, since VIP users exit without one in
        // onBackPressed.
        if (1 !=
                CustomSharedPreferences
                        .getInstance()
                        .getIntValue(Constants.KEY_OF_IS_VIP)) {
            // The load callback only keeps the ad for inflateGoogleExitAd; nothing is shown here,
            // and video starts muted.
            val adLoader = AdLoader.Builder(
                this,
                "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd { ad ->
                    mNativeAd = ad
                }.withNativeAdOptions(
                    NativeAdOptions.Builder().setVideoOptions(
                        VideoOptions.Builder().setStartMuted(true).build()).build()).build()
            // For non-personalized consent the request carries npa=1, the AdMob extra that asks
            // for non-personalized ads.
            if (ConsentStatus.NON_PERSONALIZED == ConsentInformation.getInstance(this).consentStatus) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adLoader.loadAd(AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build())
            } else {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            // initView reads this back as "current_tab" after recreation.
            outState.putInt("current_tab", currentTab)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(addBook: EventBusAddBook) {
        // Adding a book switches the bar to tab 2 through the same simulated click.
        bottomNavigationItemChecked(2)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            2131296525, R.id.cancel -> {
                // The cancel branch hides the exit overlay, while ok leaves the app.
                val exitView = findViewById<RelativeLayout>(R.id.exit_view)
                exitView.visibility = View.GONE
            }
            R.id.ok -> {
                exitApp()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that mPermissionListener can fetch the location when access is
        // granted.
        CaiDaoPermission().onPermissionResultInActivity(this, permissions, grantResults, mPermissionListener)
    }

    private val mPermissionListener = object : CaiDaoPermission.OnPermissionResultListener {
        override fun onSuccess() {
            // Same lookup as in requestServerData, run when permission arrives later.
            val locationUtils = LocationUtils.Builder().build()
            locationUtils.getCurrentLocation(applicationContext)
        }

        override fun onFailed() {}

        override fun onShouldShow(shouldShowPermission: List<String>) {}

    }

    override fun showError(errorMessage: String) {

    }

    override fun showWait(show: Boolean) {

    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun onBackPressed() {
        if (1 ==
                CustomSharedPreferences
                        .getInstance()
                        .getIntValue(Constants.KEY_OF_IS_VIP)) {
            // VIP users never preload an ad, so they exit with the plain message.
            val exitMessage = resources.getString(R.string.login_action_logout_msg)
            exitApp(exitMessage)
        } else {
            inflateGoogleExitAd()
        }
    }

    //退出APP广告
    private fun inflateGoogleExitAd() {
        // If the ad has not loaded yet, for example when back is pressed right after launch, the
        // exit goes ahead without the ad dialog.
        if (mNativeAd == null) {
            val exitMessage = resources.getString(R.string.login_action_logout_msg)
            exitApp(exitMessage)
        } else {
            val adView = layoutInflater.inflate(R.layout.view_exit_ad, null) as UnifiedNativeAdView
            val exitAdTitle = adView.findViewById<TextView>(R.id.exitAdTitle)
            exitAdTitle.text = mNativeAd!!.headline
            // Registering the headline and media views lets the native ad view attribute clicks
            // and impressions to them.
            adView.headlineView = exitAdTitle
            adView.mediaView = adView.findViewById<MediaView>(R.id.exitMediaView)
            adView.setNativeAd(mNativeAd)

            // Only OK exits the app; cancel just closes the dialog and leaves the ad in place for
            // the next back press.
            val adPop = AlertDialog.Builder(this)
                    .setTitle(R.string.login_action_logout_msg)
                    .setView(adView)
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .setPositiveButton(android.R.string.ok) { _, _ -> exitApp() }
                    .create()
            adPop.show()
        }
    }

    //google 検証データ検証データ更新
    private fun billingCheck() {
        // Without a stored "key_token" no purchase check is made.
        if (CaiDaoSharedPreferences.get(this).getString("key_token").isNullOrBlank()) {
            return
        }
        val caiDaoGoogleBillingUtil = CaiDaoGoogleBillingUtil.Builder(this)
                .setOnServiceConnectListener(object : CaiDaoGoogleBillingUtil.OnServiceConnectListener {
                    override fun billingServiceConnected(caiDaoGoogleBillingUtil: CaiDaoGoogleBillingUtil?) {
                        val purchaseInApp = caiDaoGoogleBillingUtil?.queryPurchasesInApp()
                        val purchaseSubs = caiDaoGoogleBillingUtil?.queryPurchasesSubs()
                        // The loops keep only the last purchase, and subscriptions run after
                        // in-app items, so any subscription wins over an in-app purchase.
                        var purchase: Purchase? = null
                        purchaseInApp?.forEach { mPurchase ->
                            purchase = mPurchase
                        }
                        purchaseSubs?.forEach { mPurchase ->
                            purchase = mPurchase
                        }
                        // VIP is granted only for the three remove-ad products whose order id
                        // starts with GOOGLE_ORDER_ID_BEGIN.
                        if (purchase != null &&
                                (Constants.REMOVE_AD_YEAR == purchase!!.sku ||
                                        Constants.REMOVE_AD_MONTH == purchase!!.sku ||
                                        Constants.REMOVE_AD_FOREVER == purchase!!.sku)) {
                            if (!TextUtils.isEmpty(purchase!!.orderId) && purchase!!.orderId.startsWith(Constants.GOOGLE_ORDER_ID_BEGIN)) {
                                // The presenter update is sent only while the stored flag reads 0,
                                // so later launches with VIP already stored do not resend it; the
                                // local flags below are rewritten every time.
                                if (CaiDaoSharedPreferences
                                                .get(this@ActivityMain)
                                                .getInt(Constants.KEY_OF_IS_VIP) == 0) {
                                    mIp.updateVipStatus(getJson(purchase!!))
                                }
                                CaiDaoSharedPreferences.get(this@ActivityMain).put(Constants.KEY_OF_SUBSCRIPTION_STATUS, true)
                                CaiDaoSharedPreferences.get(this@ActivityMain).put(Constants.KEY_OF_PURCHASE_TOKEN, purchase!!.purchaseToken)
                                CaiDaoSharedPreferences.get(this@ActivityMain).put(Constants.KEY_OF_ORDER_ID, purchase!!.orderId)
                                CaiDaoSharedPreferences.get(this@ActivityMain).put(Constants.KEY_OF_IS_VIP, 1)
                                // These flags go to CaiDaoSharedPreferences, whereas onBackPressed
                                // and loadExitAdPop read KEY_OF_IS_VIP from
                                // CustomSharedPreferences.
                                CaiDaoSharedPreferences.get(this@ActivityMain).put(Constants.KEY_OF_SHOW_ADS, 0)
                            }
                        }
                    }

                    override fun billingServiceFail(responseCode: Int) {

                    }

                    override fun billingServiceDisconnected() {

                    }

                }).build()
        // The purchase query and flag updates run only in the connect callback; the fail and
        // disconnect callbacks do nothing.
        caiDaoGoogleBillingUtil?.startConnectService()
    }

    private fun getJson(purchase: Purchase): SendOrderToServiceEntity {
        val jsonObject = SendOrderToServiceEntity()
        jsonObject.setPaid_mark(purchase.orderId)
        try {
            // Purchase time is in milliseconds, so keeping the first 10 digits of a 13-digit value
            // gives seconds: 1500000000123 becomes "1500000000"; shorter values are sent as they
            // are.
            if (purchase.purchaseTime.toString().length > 10) {
                val substringTime = purchase.purchaseTime.toString().subSequence(0,10)
                jsonObject.setExp_time(substringTime.toString())
            }else{
                jsonObject.setExp_time(purchase.purchaseTime.toString())
            }
        } catch (e: Exception) {
            jsonObject.setExp_time(purchase.purchaseTime.toString())
        }
        // The full purchase JSON goes along with the order id and the time.
        jsonObject.setContent(purchase.originalJson)
        return jsonObject
    }

    override fun onDestroy() {
        // mIp must be set by now; the native ad is released before the activity is torn down.
        mIp.destroy()
        mNativeAd?.destroy()
        super.onDestroy()
    }

    // Logs one Firebase event whose bundle holds a single string parameter, such as main_tab with
    // its tab_name.
    private fun logEvent(eventKey: String, eventValueKey: String, eventValue: String) {
        val bundle = Bundle()
        bundle.putString(eventValueKey, eventValue)
        mFirebaseAnalytics.logEvent(eventKey, bundle)
    }

    override fun resultOfSendFCMToken() {

    }
}
