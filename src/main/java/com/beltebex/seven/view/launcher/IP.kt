/*
 * Saves a server public-config response into CaiDaoSharedPreferences under fixed keys, then tells
 * the view. The view calls getPublicConfig, which is passed straight to the model. The model's
 * answer arrives in resultPublic, which writes every field before calling the view. List fields
 * are stored as JSON, the allowed image types as a set, and the save time is stored too. After
 * destroy, results are still written to preferences, but no view is called.
 */
package com.beltebex.seven.view.launcher

import android.content.Context
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity
import com.beltebex.seven.network.ApiErrorModel
import com.beltebex.seven.utils.kotlin.CaiDaoSharedPreferences
import com.google.gson.Gson
import java.util.Calendar
import java.util.HashSet

/**
 * mIv is a nullable var so that destroy can clear it; every call on it uses ?. for that reason.
 */
class IP(private val context: Context, private var mIv: IC.IV?) :
    IC.IP, IC.IMResult {

    /**
     * Built once at construction, with this instance passed in as its IC.IMResult argument.
     */
    private val mIm: IC.IM = IM(context, this)

    /**
     * Hands this presenter to the view during construction, so the view has it as soon as the
     * constructor returns.
     */
    init {
        mIv?.setPresenter(this)
    }

    /**
     * Keeps no state of its own; the request is passed to the model unchanged.
     */
    override fun getPublicConfig() {
        mIm.getPublicConfig()
    }

    /**
     * Each put gets CaiDaoSharedPreferences.get(context) again; the view is notified only after
     * every put has been issued.
     */
    override fun resultPublic(data: PublicConfigResponseEntity) {
        //Android版チェック api
        //Android 的版本检查 api
        CaiDaoSharedPreferences.get(context).put(
            "android_version",
            data.android_version
        )
        CaiDaoSharedPreferences.get(context).put(
            "android_version_apk",
            data.android_version_apk
        )
        //SNSシェアコンテンツ--title
        // SNS 共享内容 - title
        CaiDaoSharedPreferences.get(context).put(
            "app_share_title",
            data.app_share_title
        )
        //SNSシェアコンテンツ--内容
        // SNS共有内容--内容
        CaiDaoSharedPreferences.get(context).put(
            "app_share_intro",
            data.app_share_intro
        )
        //SNSシェアコンテンツ--URL
        // SNS 共享內容--URL
        CaiDaoSharedPreferences.get(context).put(
            "app_share_url",
            data.app_share_url
        )
        // The nested og_pic_size is split into two flat keys, one for the width and one for the
        // height.
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_IMAGE_COMPRESS_WIDTH,
            data.og_pic_size.w
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT,
            data.og_pic_size.h
        )
        //用户名称字数上下限
        // 用户名字数上下限
        CaiDaoSharedPreferences.get(context).put(
            "user_name_length_min",
            data.user_name_length_min
        )
        CaiDaoSharedPreferences.get(context).put(
            "user_name_length_max",
            data.user_name_length_max
        )
        CaiDaoSharedPreferences.get(context).put(
            "user_name_length_max",
            data.user_name_length_max
        )
        //画像最小サイズ
        //这是最小图像尺寸
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_MIN_PIC_SIZE_WIDTH,
            data.min_pic_size.w
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_MIN_PIC_SIZE_HEIGHT,
            data.min_pic_size.h
        )
        //选择支持的图片类型
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_ENABLE_IMAGE_KIND,
            HashSet(data.allow_pic_type)
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_SHOW_ADS,
            data.show_ads
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_IS_VIP,
            data.is_vip
        )
        //広告更新周期
        // 广告更新周期
        CaiDaoSharedPreferences.get(context).put(
            Constants.AD_REFRESH,
            data.ad_refresh
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.GOOGLE_PLAY_PACKAGE,
            data.google_play_package
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.GOOGLE_PLAY_URL,
            data.google_play_url
        )
        CaiDaoSharedPreferences.get(context).put(
            "key_of_random_total",
            data.rand_refresh
        )
        CaiDaoSharedPreferences.get(context).put(
            "key_of_read_random_total",
            data.rand_content
        )
        CaiDaoSharedPreferences.get(context).put(
            "key_of_check_result",
            data.isCheck_result
        )

        // Stored as Gson JSON text, so a reader has to parse it back into the same structure.
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_LANG_ARR,
            Gson().toJson(data.lang_arr)
        )
        CaiDaoSharedPreferences.get(context).put(
            Constants.KEY_OF_MANGA_FROM_LIST,
            Gson().toJson(data.manga_from_list)
        )
        CaiDaoSharedPreferences.get(context).put(
            "sign_code",
            data.sign_code
        )
        // Records the device's current time in epoch milliseconds at the moment of saving; this is
        // not a value from the response.
        CaiDaoSharedPreferences.get(context).put(
            "key_of_key_time",
            Calendar.getInstance().timeInMillis
        )
        CaiDaoSharedPreferences.get(context).put(
            "buy_vip",
            data.buy_vip
        )

        // Comes last, so the view is called only once all values have been put; it is skipped if
        // destroy already ran.
        mIv?.resultPublic()

    }

    /**
     * Clears only the view. A later resultPublic still writes preferences, but it no longer
     * reaches a view.
     */
    override fun destroy() {
        mIv = null
    }

    /**
     * Only the message text of the ApiErrorModel is passed on to the view.
     */
    override fun showError(apiErrorModel: ApiErrorModel) {
        mIv?.showError(apiErrorModel.message)
    }

}
