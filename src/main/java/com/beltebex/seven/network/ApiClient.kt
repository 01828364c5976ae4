/*
 * A single, lazily created ApiClient whose init() builds the Retrofit ApiService used for
 * requests. init must run before service or getService is read, because service is lateinit and
 * throws until it is set. Retrofit uses Gson conversion and RxJava2 call adapters over an OkHttp
 * client. That client has a header interceptor, 8-second timeouts, retry on connection failure and
 * an in-memory cookie jar backed by cookieStore. The base URL comes from the seven.api.url system
 * property, with a default when it is unset.
 */
package com.beltebex.seven.network

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Description: 所有 Http Request
 */
class ApiClient private constructor() {
    companion object {
        val instance: ApiClient by lazy { Holder.instance }
        /**
         * JvmName is required because the instance property already compiles to a getInstance()
         * getter, and this function would clash with it on the JVM; serviceOf below avoids the
         * same clash with service.
         */
        @JvmName("instanceOf") fun getInstance() = instance
    }
    // 因為 Thread safety 所以使用
    private object Holder { val instance = ApiClient() }
    lateinit var service: ApiService
    @JvmName("serviceOf") fun getService() = service


    // Collect the cookie of each host
    private val cookieStore = ConcurrentHashMap<String, List<Cookie>>()

    fun init() {
        service = Retrofit.Builder()
            .baseUrl(System.getProperty("seven.api.url", "https://api.books.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                OkHttpClient()
                    .newBuilder()
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // Level NONE makes this logging interceptor record nothing.
                        level = HttpLoggingInterceptor.Level.NONE
                    })
                    .addInterceptor(HttpHeaderInterceptor().headerInterceptor)
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .writeTimeout(8, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .cookieJar(object : CookieJar {
                        // Cookies are keyed by host only; a response's cookie replaces the stored one
                        // of the same name, domain and path, and the others are kept.
                        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                            // Example: the host stores a=1 and b=2 with the same domain and path,
                            // and a response brings a=3, so the stored list becomes b=2 then a=3.
                            cookieStore[url.host()] = (cookieStore[url.host()] ?: emptyList()).filter { old ->
                                cookies.none { it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path() }
                            } + cookies
                        }
                        override fun loadForRequest(url: HttpUrl): List<Cookie> {
                            // A host with no saved cookies gets an empty list rather than null.
                            return cookieStore[url.host()] ?: ArrayList()
                        }
                    })
                    .build()
            )
            .build()
            .create(ApiService::class.java)
    }
}
