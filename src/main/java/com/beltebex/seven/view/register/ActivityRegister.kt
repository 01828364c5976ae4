/*
 * Runs the registration screen and passes user actions to an IC.IP presenter, acting as that
 * presenter's IC.IV view. initP builds IP with this activity as both context and view, and IP's
 * init block calls setPresenter back, which is how mIp is assigned, so mIp must not be used before
 * initP has run. Pressing register hides the keyboard and hands the field text to the presenter.
 * The presenter then drives the wait overlay and error toasts, and on success calls
 * resultOfRegister, which returns RESULT_OK and closes the screen.
 */
package com.beltebex.seven.view.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.setClicker
import com.beltebex.seven.view.policy.PrivacyPolicyActivity

import kotlinx.android.synthetic.main.activity_register.*

class ActivityRegister : BaseActivity(), View.OnClickListener, IC.IV {
    // Assigned only through setPresenter, so reading it before initP has run throws
    // UninitializedPropertyAccessException.
    private lateinit var mIp: IC.IP

    // True after controlPassword switched the field to plain text, and false again after it
    // switched back to masking.
    private var showPwd = false

    override fun onDestroy() {
        // Hides the overlay and has the presenter drop its view reference before the activity goes
        // away, so network callbacks that arrive later no longer reach this view.
        mIp.destroy()
        super.onDestroy()
    }

    override fun getLayout() = R.layout.activity_register

    override fun initP() {
        IP(this, this)
    }

    override fun getDataFromLastView(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        setClicker(this, back_button, show_pwd, register_button, had_account, privacy_policy)
    }

    override fun requestServerData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> {
                finish()
            }
            R.id.show_pwd -> {
                controlPassword()
            }
            R.id.register_button -> {
                hideKeyboard()
                // The password field's text is passed as both the password and the retry password.
                mIp.doRegister(email.text.toString(), username.text.toString(), password.text.toString(), password.text.toString())
            }
            R.id.had_account -> {
                finish()
            }
            R.id.privacy_policy -> {
                startActivity(Intent(this, PrivacyPolicyActivity::class.java))
            }
        }
    }

    override fun resultOfRegister() {
        // Tells the starting activity, if it asked for a result, that registration succeeded.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    override fun showWait(show: Boolean) {
        waitView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    private fun controlPassword() {
        if (showPwd) {
            showPwd = false
            password.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            showPwd = true
            password.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }

        // Asks for a redraw so the new transformation is applied to the text already entered.
        password.postInvalidate()
        // Keep the cursor at the end of the input after switching the transformation
        password.setSelection(password.text.toString().length)
    }

    override fun onBackPressed() {
        // Back is ignored while the wait overlay is shown
        if (waitView.visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }
}
