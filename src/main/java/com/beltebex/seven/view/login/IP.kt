package com.beltebex.seven.view.login

import android.content.Context

import com.beltebex.seven.R
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.entity.common.LoginResponseEntity
import com.beltebex.seven.entity.login.EventBusRefreshAD
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.utils.MD5Utils
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences

import org.greenrobot.eventbus.EventBus

/**
 * Login presenter. Passwords go out MD5'd, as register and change-password send them; the hash is
 * kept as "md_p", which change-password sends as the old password.
 */
class IP(private val context: Context, private var mIv: IC.IV?) : IC.IP, IC.IMResult {

    private val mIm: IC.IM = IM(context, this)

    private var md5Password = ""

    init {
        mIv?.setPresenter(this)
    }

    override fun loginEmail(email: String, password: String) {
        md5Password = MD5Utils.Md5Encryption(password)
        mIv?.showWait(true)
        mIm.loginEmail(email, md5Password)
    }

    override fun loginFacebook(access_token: String?) {
        md5Password = ""
        if (access_token.isNullOrBlank()) {
            mIv?.showError(context.getString(R.string.login_facebook_error_msg_1))
            return
        }
        mIv?.showWait(true)
        mIm.loginFacebook(access_token)
    }

    override fun loginGoogle(id_token: String?) {
        md5Password = ""
        if (id_token.isNullOrBlank()) {
            mIv?.showError(context.getString(R.string.login_google_error_msg_1))
            return
        }
        mIv?.showWait(true)
        mIm.loginGoogle(id_token)
    }

    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showWait(false)
        mIv?.showError(apiErrorModel.message)
    }

    override fun resultLogin(loginResponseEntity: LoginResponseEntity) {
        val info = loginResponseEntity.info
        CaiDaoSharedPreferences.get(context).put("key_token", info.token)
        CaiDaoSharedPreferences.get(context).put("key_user_id", info.user_id)
        CaiDaoSharedPreferences.get(context).put("key_user_name", info.user_name)
        CaiDaoSharedPreferences.get(context).put("key_user_head_pic", info.head_pic)
        CaiDaoSharedPreferences.get(context).put("key_user_pic_time", info.pic_time)
        CaiDaoSharedPreferences.get(context).put("key_user_type", info.type)
        CaiDaoSharedPreferences.get(context).put("email", info.email)
        CaiDaoSharedPreferences.get(context).put(Constants.MD_P, md5Password)
        // The ads shown depend on the account (VIP), so the tabs reload theirs.
        EventBus.getDefault().post(EventBusRefreshAD())
        mIm.syncHistory()
    }

    /**
     * An account without a name must get one before it is used.
     */
    override fun resultSyncHistory(login_error_code: String) {
        mIv?.showWait(false)
        if (CaiDaoSharedPreferences.get(context).getString("key_user_name").isBlank()) {
            mIv?.modifyUserName()
        } else {
            mIv?.resultOfSyncHistory()
        }
    }

    override fun destroy() {
        mIv?.showWait(false)
        mIv = null
    }
}
