/*
 * Logs a "purchase" analytics event with one string parameter, keyed by the platform argument and
 * holding the type argument.
 */
package com.beltebex.seven.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseEventUtil {

    fun logPurchase(context: Context, platform:String, type: String) {
        val bundle = Bundle()
        bundle.putString(platform, type)
        FirebaseAnalytics.getInstance(context).logEvent("purchase", bundle)
    }
}
