/*
 * Shows the about screen with a back-arrow toolbar, a version line and two clickable rows. The
 * activity is itself the click listener for both rows and routes by view id. The rate row tries
 * the store app first and falls back to the same browser path the website row uses, so both open
 * the URL stored under the android_version_apk preference key.
 */
package com.beltebex.seven.view.about

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.initToolbar
import com.beltebex.seven.base.kotlin.setClicker
import com.beltebex.seven.utils.CustomSharedPreferences

class ActivityAbout : BaseActivity(), View.OnClickListener {

    override fun initP() {}

    override fun getLayout(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.custom_toolbar)
        initToolbar(
            toolbar,
            getString(R.string.about_title),
            true
        )

        val version = findViewById<TextView>(R.id.version)
        // The version shown is a fixed literal passed into the formatted string, not read from the
        // installed package.
        version.text = getString(R.string.about_version, "8.0.1")
        val rateApp = findViewById<View>(R.id.root_rate)
        val website = findViewById<View>(R.id.website)
        setClicker(this, rateApp, website)
    }

    override fun getDataFromLastView(data: Bundle?) {}

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.root_rate -> showMarket()
            R.id.website -> openBrowser()
        }
    }

    //باز کردن مارکت پلی استور
    private fun showMarket() {
        try {
            // A null launch intent makes the run block below do nothing, so no screen opens; only
            // an exception thrown inside the try reaches the browser fallback.
            val marketIntent = packageManager.getLaunchIntentForPackage("com.android.vending")
            marketIntent?.run {
                // Replacing the component sends the intent straight to the store's URL handler
                // activity, which then gets the data URI set on the next line.
                component =
                    ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity")
                data = Uri.parse(CustomSharedPreferences.getInstance().getStringValue("android_version_apk"))
                startActivity(this)
            }

        } catch (e: Exception) {
            openBrowser()
        }
    }

    // باز کردن مرورگر وب
    private fun openBrowser() {
        val myIntent = Intent(Intent.ACTION_VIEW)
        myIntent.data = Uri.parse(CustomSharedPreferences.getInstance().getStringValue("android_version_apk"))
        startActivity(myIntent)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            // Tapping the toolbar's up arrow finishes the screen, but the item is still passed to
            // super, and super's result is returned.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun requestServerData() {}
}
