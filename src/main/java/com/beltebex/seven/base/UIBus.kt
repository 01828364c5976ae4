package com.beltebex.seven.base

import android.app.Activity
import android.content.Intent
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.utils.CustomSharedPreferences
import com.beltebex.seven.view.buy.ActivityBuyVipPayPal
import com.beltebex.seven.view.buy.RemoveAdActivity

/**
 * Screen-to-screen entry points shared by several screens.
 */
object UIBus {
    /**
     * Opens the VIP purchase screen the server chose in public/config (pref buy_vip):
     * "paypal" -> ActivityBuyVipPayPal, otherwise ("store") -> RemoveAdActivity.
     */
    fun toBuyVip(activity: Activity) {
        val target = if (Constants.VALUE_OF_BUY_VIP_PAYPAL ==
                CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_BUY_VIP))
            ActivityBuyVipPayPal::class.java else RemoveAdActivity::class.java
        activity.startActivity(Intent(activity, target))
    }
}
