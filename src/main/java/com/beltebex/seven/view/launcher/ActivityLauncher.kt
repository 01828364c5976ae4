/*
 * Launch screen that requests the public config and then routes onward. If a site was set before,
 * it goes to the main screen; otherwise it opens the source picker with its menu hidden.
 * mPresenter is lateinit and is filled only through setPresenter, so it must be set before
 * requestServerData or onDestroy run.
 */
package com.beltebex.seven.view.launcher

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.utils.FirstLauncher
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences
import com.beltebex.seven.view.main.ActivityMain
import com.beltebex.seven.view.source.SourceActivity

class ActivityLauncher : BaseActivity(), IC.IV {

    private lateinit var mPresenter: IC.IP

    override fun getLayout(): Int {
        return R.layout.activity_launcher
    }

    override fun getDataFromLastView(bundle: Bundle?) {
    }

    override fun initP() {
        // The new presenter is not kept here; mPresenter only gets a value through setPresenter.
        IP(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val end = FirstLauncher.start()
        if (!end) {
            FirstLauncher.close()
        }
    }

    override fun requestServerData() {
        mPresenter.getPublicConfig()
    }

    override fun resultPublic() {
        if (CaiDaoSharedPreferences.get(this).getBoolean("key_of_set_site")) {
            val intent = Intent(this, ActivityMain::class.java)
            // The launch extras are forwarded to the main screen as one bundle under "data" only
            // when they hold a non-blank "type".
            if (this.intent.extras != null) {
                val data = this.intent.extras.getString("type", "")
                if (data.isNotBlank()) {
                    intent.putExtra("data", this.intent.extras)
                }
            }
            startActivity(intent)
        } else {
            val intent = Intent(this, SourceActivity::class.java)
            intent.putExtra("showMenu", false)
            startActivity(intent)
        }
        // Both branches finish, so the launcher does not stay behind the next screen.
        finish()
    }

    override fun setPresenter(presenter: IC.IP) {
        this.mPresenter = presenter
    }

    override fun showError(errorMessage: String) {
        // A failed config request still continues startup when a share title is already stored.
        // Only when that title is empty does the toast show and the launcher stay open.
        if (CaiDaoSharedPreferences.get(this).getString("app_share_title").isEmpty()) {
            Toast.makeText(this@ActivityLauncher, errorMessage, Toast.LENGTH_SHORT).show()
        } else {
            resultPublic()
        }
    }

    override fun showWait(show: Boolean) {

    }

    override fun onDestroy() {
        mPresenter.destroy()
        super.onDestroy()
    }
}
