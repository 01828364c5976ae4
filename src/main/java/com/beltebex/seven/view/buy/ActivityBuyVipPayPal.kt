/*
 * Shows the VIP purchase page inside a WebView. With no stored token it opens the login screen and
 * loads nothing. Otherwise it builds an auto-login URL from the stored user id and token, whose
 * redirect target is a VIP page on a subdomain chosen by system language. Links opened in the page
 * load in the same WebView, and Back walks the WebView history before closing the activity.
 */
package com.beltebex.seven.view.buy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.beltebex.seven.R
import com.beltebex.seven.base.BaseActivity
import com.beltebex.seven.base.kotlin.initToolbar
import com.beltebex.seven.utils.CustomSharedPreferences
import com.beltebex.seven.utils.SystemInfoUtils
import com.beltebex.seven.view.login.ActivityLogin
import kotlinx.android.synthetic.main.activity_buy_vip_pay_pal.*

class ActivityBuyVipPayPal : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip_pay_pal)
        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        val mCustomToolBar = findViewById<Toolbar>(R.id.custom_toolbar)
        initToolbar(this@ActivityBuyVipPayPal, mCustomToolBar, "VIP", true)

        // The client is set before initWebView loads the URL, so navigations from the first page
        // are already handled by WebViewController.
        payPalView.webViewClient = WebViewController()
        payPalView.settings.javaScriptEnabled = true
        initWebView()
    }

    // Home closes the screen, but the item is still passed to super for every case.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initWebView() {
        // 如果没有token去login页面
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            // This activity stays open beneath the login screen with an empty WebView. initWebView
            // is only reached from onCreate, so returning here does not load the page.
            val intent = Intent(this@ActivityBuyVipPayPal, ActivityLogin::class.java)
            startActivity(intent)
        } else {
            val vipUrl: StringBuilder = StringBuilder()
            vipUrl.append("https://www.bookstore.example/login/auto.html")
            // User id and token come from the same CustomSharedPreferences store that was checked
            // above, read at the moment the URL is built.
            vipUrl.append("?uid=${CustomSharedPreferences.getInstance().getStringValue("key_user_id")}")
            vipUrl.append("&code=${CustomSharedPreferences.getInstance().getStringValue("key_token")}")
            vipUrl.append("&redirect=https://")
            // 根据系统语言选择子域名
            when (SystemInfoUtils.getSystemLanguage()) {
                "es" -> vipUrl.append("es")
                "ru" -> vipUrl.append("ru")
                "de" -> vipUrl.append("de")
                "pt" -> vipUrl.append("br")
                "it" -> vipUrl.append("it")
                else -> vipUrl.append("www")
            }
            vipUrl.append(".bookstore.example/vip/")
            payPalView.loadUrl(vipUrl.toString())
        }
    }

        // Steps back through pages visited in the WebView first, and only closes the activity when
        // there is no history left.
        override fun onBackPressed() {
            if (payPalView.canGoBack()) {
                payPalView.goBack()
            } else {
                super.onBackPressed()
            }
        }

        private class WebViewController : WebViewClient() {
            /**
             * Loading the URL in the same view and returning true keeps clicked links inside the
             * WebView instead of handing them to another app.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }
        }

}
