/*
 * Runs the login screen. It checks an email and password and passes them to the presenter. It also
 * opens the Facebook, Google and registration screens for a result and passes any returned token
 * on. The presenter is received through setPresenter and kept in mIp. The presenter reports back
 * through showWait, showError, resultOfSyncHistory and modifyUserName. While the wait overlay is
 * visible, back presses are ignored, and onDestroy releases the presenter.
 */
package com.beltebex.seven.view.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.RESULT_ERROR
import com.beltebex.seven.base.kotlin.setClicker
import com.beltebex.seven.view.find.password.ForgetPasswordActivity
import com.beltebex.seven.view.login.facebook.ActivityLoginFacebook
import com.beltebex.seven.view.login.google.ActivityLoginGoogle
import com.beltebex.seven.view.register.ActivityRegister
import com.beltebex.seven.view.setting.SettingActivity
import com.beltebex.seven.view.user.name.ModifyUserNameActivity
import com.google.android.material.textfield.TextInputEditText

/**
 * These request codes tell the three child screens apart in onActivityResult, so each value must
 * be unique.
 */
private const val REQUEST_CODE_FACEBOOK = 900
private const val REQUEST_CODE_GOOGLE = 901
private const val REQUEST_CODE_REGISTER = 902

class ActivityLogin : BaseActivity(), IC.IV, View.OnClickListener {

    override fun getLayout() = R.layout.activity_login

    private lateinit var mIp: IC.IP

    private var showPwd = false
    /**
     * -1 means no tag was passed; 4 is the only value that resultOfSyncHistory checks.
     */
    private var fromActivityTag = -1

    /**
     * The new instance is not kept here. mIp is set only through setPresenter, and because it is
     * lateinit, reading it before then throws.
     */
    override fun initP() {
        IP(this, this)
    }

    /**
     * Left empty, so opening the screen makes no request; requests start only from user taps.
     */
    override fun requestServerData() {

    }

    override fun getDataFromLastView(bundle: Bundle?) {
        // A missing bundle and a missing key both give -1.
        fromActivityTag = bundle?.getInt("from_activity_tag", -1) ?: -1
    }

    override fun initView(savedInstanceState: Bundle?) {
        this.setClicker(
            findViewById<ImageView>(R.id.back),
            findViewById<ImageView>(R.id.show_pwd),
            findViewById<TextView>(R.id.login_button),
            findViewById<TextView>(R.id.register),
            findViewById<TextView>(R.id.find_password),
            findViewById<ImageView>(R.id.login_1),
            findViewById<ImageView>(R.id.login_2),
            findViewById<ConstraintLayout>(R.id.waitView)
        )
    }

    override fun resultOfSyncHistory() {
        // The activity finishes in every case. Tag 4 also opens SettingActivity first: with tag 4
        // it goes to settings and then finishes, and with -1 it only finishes.
        if (fromActivityTag != 4) {
            finish()
        } else {
            startActivity(Intent(this, SettingActivity::class.java))
            finish()
        }
    }

    /**
     * Passes no_back as true, and finishing removes login from the back stack behind the new
     * screen.
     */
    override fun modifyUserName() {
        val intent = Intent(this, ModifyUserNameActivity::class.java)
        intent.putExtra("no_back", true)
        startActivity(intent)
        finish()
    }

    override fun setPresenter(presenter: IC.IP) {
        mIp = presenter
    }

    /**
     * GONE takes the overlay out of the layout, and this visibility is what onBackPressed checks.
     */
    override fun showWait(show: Boolean) {
        findViewById<ConstraintLayout>(R.id.waitView).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun showError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * hideKeyboard runs for every tap, including on views whose id has no branch below, such as
     * waitView.
     */
    override fun onClick(view: View?) {
        hideKeyboard()
        when (view?.id) {
            R.id.back -> finish()
            R.id.show_pwd -> controlPassword()
            // The text is sent as typed, without trimming; checkEmailLogin has already rejected
            // blank fields.
            R.id.login_button -> {
                if (checkEmailLogin()) {
                    val email = findViewById<TextInputEditText>(R.id.email).text.toString()
                    val password = findViewById<TextInputEditText>(R.id.password).text.toString()
                    mIp.loginEmail(email, password)
                }
            }
            R.id.register -> {
                startActivityForResult(
                    Intent(this, ActivityRegister::class.java),
                    REQUEST_CODE_REGISTER
                )
            }
            R.id.find_password -> {
                startActivity(Intent(this, ForgetPasswordActivity::class.java))
            }
            R.id.login_1 -> {
                startActivityForResult(
                    Intent(this, ActivityLoginFacebook::class.java),
                    REQUEST_CODE_FACEBOOK
                )
            }
            R.id.login_2 -> {
                startActivityForResult(
                    Intent(this, ActivityLoginGoogle::class.java),
                    REQUEST_CODE_GOOGLE
                )
            }
        }
    }

    /**
     * Switches between masked text and plain text, then moves the cursor back to the end of the
     * password after the change.
     */
    private fun controlPassword() {
        if (showPwd) {
            showPwd = false
            findViewById<TextInputEditText>(R.id.password).transformationMethod =
                PasswordTransformationMethod.getInstance()
        } else {
            showPwd = true
            findViewById<TextInputEditText>(R.id.password).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
        findViewById<TextInputEditText>(R.id.password).postInvalidate()
        findViewById<TextInputEditText>(R.id.password).setSelection(
            findViewById<TextInputEditText>(R.id.password).text.toString().length
        )
    }

    /**
     * Old errors are cleared first. Email is checked before password, so if both are blank only
     * the email error is shown.
     */
    private fun checkEmailLogin(): Boolean {
        val email = findViewById<TextInputEditText>(R.id.email)
        email.error = null
        val password = findViewById<TextInputEditText>(R.id.password)
        password.error = null
        return when {
            email.text.isNullOrBlank() -> {
                email.error = getString(R.string.login_email_null)
                false
            }
            password.text.isNullOrBlank() -> {
                password.error = getString(R.string.login_password_null)
                false
            }
            else -> true
        }
    }

    /**
     * With RESULT_OK, Facebook and Google pass on the token extra, which is null if it is missing.
     * A successful registration just closes login, and any other request code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val token = data?.extras?.getString("token")
            when (requestCode) {
                REQUEST_CODE_FACEBOOK -> {
                    mIp.loginFacebook(token)
                }
                REQUEST_CODE_GOOGLE -> {
                    mIp.loginGoogle(token)
                }
                REQUEST_CODE_REGISTER -> {
                    finish()
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, getString(R.string.login_cancel), Toast.LENGTH_SHORT).show()
        } else if (resultCode == RESULT_ERROR) {
            // Uses the child's error text if it sent one, and the generic login error string if
            // not.
            val error = data?.extras?.getString("error") ?: getString(R.string.login_error)
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Back presses are ignored while the wait overlay is visible.
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.waitView).visibility != View.VISIBLE) {
            super.onBackPressed()
        }
    }

    /**
     * The presenter is released before super.onDestroy; this requires setPresenter to have been
     * called already.
     */
    override fun onDestroy() {
        mIp.destroy()
        super.onDestroy()
    }

}
