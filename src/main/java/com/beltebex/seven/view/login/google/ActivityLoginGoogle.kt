/*
 * Obtains a Google ID token and returns it to the calling screen as an activity result.
 * requestServerData returns the token of the last signed-in account at once if that account is
 * present and not expired. Otherwise googleLogin builds sign-in options that request an ID token
 * for the server client id and the user's email, then launches the sign-in intent.
 * onActivityResult turns the returned result code into RESULT_OK with a "token" extra, code 0, or
 * RESULT_ERROR with an "error" extra. It finishes the activity in every case.
 */
package com.beltebex.seven.view.login.google

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseActivity
import com.beltebex.seven.base.kotlin.RESULT_ERROR
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException

/**
 * Passed to startActivityForResult; onActivityResult branches on resultCode only and does not
 * compare this value.
 */
private const val REQUEST_CODE_GOOGLE_SIGN_IN = 900

class ActivityLoginGoogle : BaseActivity() {

    override fun getDataFromLastView(bundle: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initP() {}

    override fun getLayout(): Int = R.layout.activity_login_google

    override fun requestServerData() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        // An absent or expired account triggers interactive sign-in; otherwise the cached
        // account's idToken is returned under the same "token" key that the sign-in path uses.
        if (account == null || account.isExpired) {
            googleLogin()
        } else {
            val bundle = Bundle()
            bundle.putString(
                "token",
                account.idToken
            )
            this@ActivityLoginGoogle.setResult(
                Activity.RESULT_OK,
                Intent().putExtras(bundle)
            )
            this@ActivityLoginGoogle.finish()
        }
    }

    private fun googleLogin() {
        // requestIdToken makes the returned account carry an idToken issued for the configured
        // server client id, which is the value later put into the result.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.server_client_id))
            .requestEmail()
            .build()

        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        startActivityForResult(googleSignInClient.signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 0 is RESULT_CANCELED and RESULT_OK is -1. All other codes fall into the else branch
        // with a fixed error message.
        when(resultCode){
            0 -> {
                // A canceled result may still carry a failed sign-in task, so its ApiException is
                // pulled out to tell a user cancel apart from a real failure.
                val e = data?.let { GoogleSignIn.getSignedInAccountFromIntent(it).exception as? ApiException }
                // With no data, no ApiException, or status SIGN_IN_CANCELLED, the caller gets a
                // plain 0. Any other status code becomes RESULT_ERROR with the exception's
                // message.
                if (e == null || e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    this@ActivityLoginGoogle.setResult(0)
                } else {
                    val bundle = Bundle()
                    bundle.putString("error", e.localizedMessage ?: getString(R.string.login_google_error_msg_1))
                    this@ActivityLoginGoogle.setResult(
                        RESULT_ERROR,
                        Intent().putExtras(bundle)
                    )
                }
            }
            Activity.RESULT_OK -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    // getResult throws the task's ApiException when sign-in failed, which sends
                    // control to the catch block below.
                    val account = task.getResult(ApiException::class.java)
                    val bundle = Bundle()
                    bundle.putString(
                        "token",
                        account!!.idToken
                    )
                    this@ActivityLoginGoogle.setResult(
                        Activity.RESULT_OK,
                        Intent().putExtras(bundle)
                    )
                } catch (e: ApiException) {
                    // The same fallback string as the canceled branch is used when the exception
                    // has no localized message.
                    val msg = e.localizedMessage ?: getString(R.string.login_google_error_msg_1)
                    val bundle = Bundle()
                    bundle.putString("error", msg)
                    this@ActivityLoginGoogle.setResult(
                        RESULT_ERROR,
                        Intent().putExtras(bundle)
                    )
                }
            }
            else -> {
                val bundle = Bundle()
                bundle.putString("error", getString(R.string.login_google_error_msg_2))
                this@ActivityLoginGoogle.setResult(
                    RESULT_ERROR,
                    Intent().putExtras(bundle)
                )
            }
        }
        // Runs after every branch, so this activity never stays open once sign-in returns.
        this@ActivityLoginGoogle.finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
