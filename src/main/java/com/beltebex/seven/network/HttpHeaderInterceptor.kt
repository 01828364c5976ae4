package com.beltebex.seven.network

import android.os.Build
import com.beltebex.seven.R
import com.beltebex.seven.base.BaseApplication
import okhttp3.Interceptor
import java.util.Locale

/**
 * Adds the same User-Agent and Accept-Language headers as HttpUtils to every Retrofit request.
 */
class HttpHeaderInterceptor {
    val headerInterceptor = Interceptor { chain ->
        val appName = BaseApplication.getInstance()?.getString(R.string.app_name) ?: ""
        chain.proceed(chain.request().newBuilder()
                .header("User-Agent", "android/" + appName + "8.0.1 (" + Build.MODEL + "-" + Build.VERSION.RELEASE + ")")
                .header("Accept-Language", Locale.getDefault().language + "-" + Locale.getDefault().country)
                .build())
    }
}
