/*
 * Sends the app's HTTP POST requests through OkHttp and hands each reply string to an
 * HttpResponseListener. One lazily created instance holds a client builder with fixed timeouts and
 * an in-memory cookie jar, plus a request builder that stamps User-Agent and Accept-Language
 * headers on every request. doPost sends JSON; when a reply has no body or does not start with
 * '{', it stores the fallback base for ServerInterface and resends once to the same path there,
 * with the static retryTimes counting resends. uploadFile posts a multipart body and passes on any
 * reply without resending. Listener callbacks other than noNetwork run on OkHttp's callback
 * thread.
 */
package com.beltebex.seven.http;

import android.os.Build;

import androidx.annotation.NonNull;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseApplication;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.NetworkStatusUtils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile HttpUtils httpUtils;
    /**
     * Counts doPost resends to the fallback base, at most one, after which the next bad reply
     * fails. It is reset to 0 by getInstance and by each final outcome.
     */
    private static int retryTimes = 0;
    /**
     * Built once on first use and then reused, so its headers stay fixed for the life of the
     * process; only url and body change per request.
     */
    private Request.Builder requestBuilder;
    /**
     * Each call builds a new client from this builder, so every client carries the same timeouts
     * and the same cookie jar.
     */
    private OkHttpClient.Builder okHttpClient;
    /**
     * Cookies are keyed by host only. A response's cookies replace earlier ones of the same name,
     * domain and path for that host.
     */
    private ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

    /**
     * Connections give up after 10 seconds and reads after 15; a timeout reaches onFailure as an
     * IOException.
     */
    private HttpUtils() {
        //初始化okhttp
        okHttpClient = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Merges with the host's stored cookies; a cookie with the same name,
                        // domain and path replaces the stored one.
                        List<Cookie> merged = new ArrayList<>();
                        // Example: stored [a=1, b=2] and the reply sets b=3 on the same domain and
                        // path; a=1 is kept and the old b is dropped, giving [a=1, b=3].
                        List<Cookie> stored = cookieStore.get(url.host());
                        if (stored != null) {
                            for (Cookie old : stored) {
                                boolean replaced = false;
                                for (Cookie c : cookies) {
                                    if (c.name().equals(old.name()) && c.domain().equals(old.domain())
                                            && c.path().equals(old.path())) {
                                        replaced = true;
                                        break;
                                    }
                                }
                                if (!replaced) {
                                    merged.add(old);
                                }
                            }
                        }
                        // Incoming cookies follow the kept old ones in the stored list.
                        merged.addAll(cookies);
                        cookieStore.put(url.host(), merged);
                    }
                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Every cookie stored for the host is sent, whatever the request path; an
                        // unknown host gets a new empty list.
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                });

    }


    public static HttpUtils getInstance() {
        if (httpUtils == null) {
            synchronized (HttpUtils.class) {
                if (httpUtils == null) {
                    httpUtils = new HttpUtils();
                }
            }
        }
        // Every call resets the counter, so fetching the instance gives doPost a fresh resend.
        retryTimes = 0;
        return httpUtils;
    }

    /**
     * Example User-Agent: android/ plus the app name, then 8.0.1 with no space before it, then
     * (MODEL-RELEASE). Accept-Language is language-country, such as zh-CN, or en- when the locale
     * has no country.
     */
    private Request.Builder getRequest() {
        if(requestBuilder == null) {
            requestBuilder = new Request.Builder()
                    .addHeader("User-Agent", "android/" + BaseApplication.getInstance().getString(R.string.app_name) + "8.0.1 " +
                            "(" + Build.MODEL + "-" + Build.VERSION.RELEASE + ")")
                    .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        }
        return requestBuilder;
    }

    /**
     * The builder is shared, so a request is built under the lock: two calls at once would
     * otherwise overwrite each other's url and body.
     */
    private synchronized Request buildRequest(String url, RequestBody body) {
        return getRequest()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * The same API path on the fallback base: the url's scheme and host are replaced.
     */
    private static String onFallbackBase(String url) {
        return url.replaceFirst("^https?://[^/]+/", APIConstants.SERVER_URL_TA);
    }

    public void doPost(final String url, final String json, final HttpResponseListener httpResponseListener) {
        if (NetworkStatusUtils.getInstance().isNetworkConnected()) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);
            okHttpClient.build().newCall(buildRequest(url, body)).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // A transport failure ends the request without trying the fallback base and
                    // reports server_exception, not http_request_error.
                    retryTimes = 0;
                    httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.server_exception));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    // A missing body is treated like a non-JSON one: the first time, it triggers
                    // the switch and one resend.
                    if (responseBody == null) {
                        if (retryTimes < 1) {
                            // 切换到备用服务器后重试一次
                            CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, APIConstants.SERVER_URL_TA);
                            // The fallback base is stored so that later
                            // ServerInterface.getServerApi calls build URLs on it. The resend
                            // below goes to the same path on it.
                            retryTimes ++;
                            // The resend enqueues a new call with retryTimes at 1, so a second bad
                            // reply, now from the fallback, ends in onFailure.
                            doPost(onFallbackBase(url), json, httpResponseListener);
                        } else {
                            retryTimes = 0;
                            httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.http_request_error));
                        }
                    } else {
                        String responseString = responseBody.string();
                        // Only a reply whose first character is '{' is accepted; a JSON array or
                        // leading whitespace takes the resend path. The HTTP status is not
                        // checked, so an error status with a JSON body also reaches onResponse.
                        if (responseString.startsWith("{")) {
                            retryTimes = 0;
                            try {
                                httpResponseListener.onResponse(responseString);
                            } catch (JsonParseException e) {
                                // A reply that its listener cannot parse counts as a failed request.
                                httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.http_request_error));
                            }
                        } else {
                            // 返回的不是 JSON 对象
                            if (retryTimes < 1) {
                                // 切换到备用服务器后重试一次
                                CustomSharedPreferences.getInstance().putStringValue(APIConstants.KEY_OF_SERVER_URL, APIConstants.SERVER_URL_TA);
                                retryTimes++;
                                // Example: the first reply is an HTML page, so retryTimes goes
                                // from 0 to 1 and the fallback is tried. If that also answers with
                                // HTML, retryTimes is 1, so it resets to 0 and onFailure is
                                // called.
                                doPost(onFallbackBase(url), json, httpResponseListener);
                            } else {
                                retryTimes = 0;
                                httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.http_request_error));
                            }
                        }
                    }
                }
            });
        } else {
            // Reported at once on the calling thread, unlike the other callbacks, and nothing is
            // sent.
            httpResponseListener.noNetwork(BaseApplication.getInstance().getString(R.string.no_network));
        }
    }

    /**
     * 类描述 上传文件 <br/>
     *
     * @param  url 地址
     * @param  body 请求体
     * @param  httpResponseListener 返回
     */
    public void uploadFile(final String url, MultipartBody body, final HttpResponseListener httpResponseListener) {
        // Unlike doPost, there is no fallback or resend here, and retryTimes is neither read nor
        // changed.
        if (NetworkStatusUtils.getInstance().isNetworkConnected()) {
            okHttpClient.build().newCall(buildRequest(url, body)).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.http_request_error));
                }
                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    if(responseBody == null) {
                        // 请求失败
                        httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.http_request_error));
                    }else {
                        // Any body is passed on as is, whatever its content; one that its
                        // listener cannot parse counts as a failed request.
                        try {
                            // string() reads the whole body once, and no status code check comes
                            // before handing it on.
                            httpResponseListener.onResponse(responseBody.string());
                        } catch (JsonParseException e) {
                            httpResponseListener.onFailure(BaseApplication.getInstance().getString(R.string.http_request_error));
                        }
                    }

                }
            });
        } else {
            httpResponseListener.noNetwork(BaseApplication.getInstance().getString(R.string.no_network));
        }
    }
}
