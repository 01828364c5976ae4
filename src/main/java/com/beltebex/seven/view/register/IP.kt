/*
 * Validates the registration form and runs the registration as a chain of network calls, acting
 * both as the presenter for IC.IV and as the result receiver for its IM. doRegister stores the
 * inputs in fields, runs check(), then starts checkEmail. resultOfCheckEmail starts checkUsername,
 * whose result starts the register call with MD5-hashed passwords. resultOfRegister saves the
 * returned account data in CaiDaoSharedPreferences. The stored fields carry the input across these
 * asynchronous steps, so a new doRegister during a running chain changes what the later steps
 * read. Every view call goes through the nullable mIv, so after destroy the view is no longer
 * touched.
 */
package com.beltebex.seven.view.register

import android.content.Context

import com.beltebex.seven.R
import com.beltebex.seven.entity.common.LoginResponseEntity
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.utils.MD5Utils
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences

class IP(private val context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    /**
     * Created in init with this presenter as its result receiver.
     */
    private val mIm: IC.IM

    private var email: String = ""
    private var username: String = ""
    private var password: String = ""
    private var retryPassword: String = ""

    init {
        mIm = IM(context, this)
        // This callback is where ActivityRegister gets its mIp.
        mIv?.setPresenter(this)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        // Any failing step ends the chain here: the overlay is hidden and the error model's
        // message is shown.
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun destroy() {
        mIv?.showWait(false)
        // After this, view calls are skipped, but callbacks that still arrive go on calling mIm
        // and writing preferences.
        mIv = null
    }

    override fun doRegister(email: String, user_name: String, password: String, retry_password: String) {
        this.email = email
        this.username = user_name
        this.password = password
        this.retryPassword = retry_password

        // Registration runs as a chain: email check, then username check, then the register call
        if (check()) {
            // The overlay stays visible across all three calls until resultOfRegister or showError
            // hides it.
            mIv?.showWait(true)
            mIm.checkEmail(email)
        }
    }

    override fun resultOfCheckEmail() {
        mIm.checkUsername(username)
    }

    override fun resultOfCheckUsername() {
        // Only the register request gets the hashed values, and the raw password stays in its
        // field for resultOfRegister.
        mIm.doRegister(email, username, MD5Utils.Md5Encryption(password), MD5Utils.Md5Encryption(retryPassword))
    }

    override fun resultOfRegister(data: LoginResponseEntity) {
        // Saves the fields of data.info under fixed keys, repeating the preference lookup on each
        // line.
        CaiDaoSharedPreferences.get(context).put("key_token", data.info.token)
        CaiDaoSharedPreferences.get(context).put("key_user_id", data.info.user_id)
        CaiDaoSharedPreferences.get(context).put("key_user_name", data.info.user_name)
        CaiDaoSharedPreferences.get(context).put("key_user_head_pic", data.info.head_pic)
        CaiDaoSharedPreferences.get(context).put("key_user_pic_time", data.info.pic_time)
        CaiDaoSharedPreferences.get(context).put("key_user_type", data.info.type)
        CaiDaoSharedPreferences.get(context).put("email", data.info.email)
        // Unlike the keys above, md_p is not taken from the server; it is the MD5 hash of the
        // password the user entered.
        CaiDaoSharedPreferences.get(context).put("md_p", MD5Utils.Md5Encryption(password))

        mIv?.showWait(false)
        // Hides the overlay before handing control back to the view, which then finishes.
        mIv?.resultOfRegister()
    }

    private fun check(): Boolean {
        // The checks run in order and stop at the first failure, so only one message is shown;
        // isBlank also rejects input that is only whitespace.
        if (email.isBlank()) {
            mIv?.showError(context.getString(R.string.register_email_null))
            return false
        }
        if (username.isBlank()) {
            mIv?.showError(context.getString(R.string.register_username_null))
            return false
        }
        if (password.isBlank()) {
            mIv?.showError(context.getString(R.string.register_password_null))
            return false
        }
        // The email format check only needs an @ that is neither first nor last, so "a@b" passes
        // while "@b" and "a@" fail.
        if (email.contains("@") && !email.startsWith("@") && !email.endsWith("@")) {
            // The length limits are read from preferences under user_name_length_max and
            // user_name_length_min on every check. For example, with a maximum of 12, a
            // 13-character name fails and the message shows 12.
            if (username.length > CaiDaoSharedPreferences.get(context).getInt("user_name_length_max")) {
                mIv?.showError(context.getString(R.string.register_error_username_max_length, CaiDaoSharedPreferences.get(context).getInt("user_name_length_max")))
                return false
            }
            // Both comparisons are strict, so a name whose length equals either limit passes.
            if (username.length < CaiDaoSharedPreferences.get(context).getInt("user_name_length_min")) {
                mIv?.showError(context.getString(R.string.register_error_username_min_length, CaiDaoSharedPreferences.get(context).getInt("user_name_length_min")))
                return false
            }
            return true
        } else {
            mIv?.showError(context.getString(R.string.register_error_email_format))
            return false
        }
    }
}
