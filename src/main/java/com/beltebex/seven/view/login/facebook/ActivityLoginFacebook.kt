/*
 * Obtains a Facebook access token and hands it back to the calling screen as an activity result.
 * requestServerData reuses a current, unexpired token when there is one. Otherwise login starts
 * the SDK login and registers a callback. The SDK's reply reaches that callback through
 * onActivityResult, which forwards it to callbackManager. Every outcome calls setResult and then
 * finish. Success returns RESULT_OK with a "token" extra, cancel returns result code 0, and errors
 * return RESULT_ERROR with an "error" extra.
 */
package com.beltebex.seven.view.login.facebook

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.RESULT_ERROR
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class ActivityLoginFacebook : BaseActivity() {

    /**
     * Assigned only inside login, then read by onActivityResult to pass the login reply to the
     * registered callback.
     */
    private lateinit var callbackManager: CallbackManager

    override fun getDataFromLastView(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initP() {}

    override fun getLayout(): Int = R.layout.activity_login_facebook

    override fun requestServerData() {
        val isLoggedIn = AccessToken.getCurrentAccessToken()
        // A missing or expired token leads to a fresh login; otherwise the existing token string
        // is returned at once without showing any login UI.
        if (isLoggedIn == null || isLoggedIn.isExpired) {
            login()
        } else {
            loginSuccess(isLoggedIn.token)
        }
    }

    private fun login() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().logInWithReadPermissions(
            this, listOf("public_profile")
        )
        LoginManager.getInstance().registerCallback(
            callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult?) {
                    // The block after the elvis runs only when the SDK passes a null result. It
                    // reports RESULT_ERROR with a fixed message and returns before the token is
                    // read.
                    result?:let {
                        val bundle = Bundle()
                        bundle.putString("error", getString(R.string.login_facebook_error_msg_1))
                        this@ActivityLoginFacebook.setResult(
                            RESULT_ERROR,
                            Intent().putExtras(bundle)
                        )
                        this@ActivityLoginFacebook.finish()
                        return
                    }
                    this@ActivityLoginFacebook.loginSuccess(result.accessToken.token)
                }

                override fun onCancel() {
                    // Result code 0 equals Activity.RESULT_CANCELED, and no extras are attached.
                    this@ActivityLoginFacebook.setResult(0)
                    this@ActivityLoginFacebook.finish()
                }

                override fun onError(error: FacebookException?) {
                    val bundle = Bundle()
                    // Falls back to a fixed string resource when there is no exception or it has
                    // no localized message.
                    val msg = error?.localizedMessage ?: getString(R.string.login_facebook_error_msg_2)
                    bundle.putString("error", msg)
                    this@ActivityLoginFacebook.setResult(
                        RESULT_ERROR,
                        Intent().putExtras(bundle)
                    )
                    this@ActivityLoginFacebook.finish()
                }
            }
        )
    }

    /**
     * Shared by the already-logged-in path and the callback's success path, so both deliver the
     * token under the same "token" key.
     */
    private fun loginSuccess(token: String) {
        val bundle = Bundle()
        bundle.putString("token", token)
        this@ActivityLoginFacebook.setResult(
            Activity.RESULT_OK,
            Intent().putExtras(bundle)
        )
        this@ActivityLoginFacebook.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding, the FacebookCallback registered in login would never be
        // invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
