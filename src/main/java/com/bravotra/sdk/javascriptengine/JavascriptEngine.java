package com.bravotra.sdk.javascriptengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravotra.sdk.runnables.BravoTraRunnable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptEngine {

    public interface OnReadyCallback{
        void onReady(JavascriptEngine engine);
    }

    private static final String LOG_TAG = "BravoTra.JavascriptEngine";
    private static RequestQueue mRequestQueue;

    private Context context;
    protected final Handler mainHandler;

    private WebView webView;
    OnReadyCallback readyCB;
    boolean ready;
    private Map<String, String> responseMap = new HashMap();
    private String requireCode = "if(typeof(bravotraCBMap)===\"undefined\") bravotraCBMap = {};\n" +
            "\n" +
            "getCallbackId = function(callback){\n" +
            "  var key = \"\";\n" +
            "  var possible = \"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\";\n" +
            "\n" +
            "  for (var i = 0; i < 16; i++)\n" +
            "    key += possible.charAt(Math.floor(Math.random() * possible.length));\n" +
            "\n" +
            "  bravotraCBMap[key] = callback;\n" +
            "  return key;\n" +
            "};\n" +
            "\n" +
            "require = function(str){eval(Android.require(str))};\n" +
            "requestJSON = function(url, params, method,callback){\n" +
            "    Android.requestJSON(url,JSON.stringify(params),method,getCallbackId(callback));\n" +
            "};\n" +
            "request = function(url, params, method, callback){\n" +
            "    Android.request(url,JSON.stringify(params),method,getCallbackId(callback));\n" +
            "};\n" +
            "MFTimeout = function(callback,timeout){\n" +
            "    Android.MFTimeout(getCallbackId(callback),timeout);\n" +
            "};";

    RetryPolicy policy;

    public JavascriptEngine(Context context,OnReadyCallback readyCB){
        this.context = context;
        this.readyCB = readyCB;
        ready = false;

        mainHandler = new Handler(this.context.getMainLooper());
        webView = new WebView(this.context);

        if(Build.VERSION.SDK_INT>=19 && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if(Build.VERSION.SDK_INT>=21)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.addJavascriptInterface(this, "Android");
        final JavascriptEngine self = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if(self.ready) return;
                self.ready = true;
                self.readyCB.onReady(self);
            }
        });

        // Fallback in case onPageFinished is never called
        mainHandler.postDelayed(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                if(self.ready) return;
                self.ready = true;
                self.readyCB.onReady(self);
            }
        },200);

        policy = new DefaultRetryPolicy(5000, 1, 1.0f);
        webView.loadData("<html><body></body></html>","text/html","UTF-8");
    }



    protected static String randomString(){
        Random rn = new Random();
        String answer = "";
        for (int k = 0; k < 16; k++) {
            char c = (char) (97 + rn.nextInt(27));
            answer += c;
        }
        return answer;
    }

    protected synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(this.context.getApplicationContext());

        return mRequestQueue;
    }

    protected void callCallback(String cbId){

        if(cbId==null) return;

        final String cbStr = String.format("bravotraCBMap[\"%s\"]()",cbId);
        if(Thread.currentThread() == this.mainHandler.getLooper().getThread())
            this.webView.evaluateJavascript(cbStr,null);
        else {
            final JavascriptEngine self = this;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.webView.evaluateJavascript(cbStr,null);
                }
            });
        }
    }

    protected void callCallback(String cbId, String ... params){

        if(cbId==null) return;

        final String cbStr = String.format("bravotraCBMap[\"%s\"](%s)",cbId, TextUtils.join(",",params));
        if(Thread.currentThread() == this.mainHandler.getLooper().getThread())
            this.webView.evaluateJavascript(cbStr,null);
        else {
            final JavascriptEngine self = this;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    self.webView.evaluateJavascript(cbStr,null);
                }
            });
        }
    }


    protected String getJSResponse(String responseHash){
        return getJSResponse(responseHash,null);
    }

    protected String getJSResponse(String responseHash,String key){

        if(key==null)
            return String.format("JSON.parse(Android.getResponse(\"%s\"))",responseHash);
        else
            return String.format("JSON.parse(Android.getResponse(\"%s\")).%s",responseHash,key);

    }



    protected String jsString(String input){
                return String.format("\"%s\"",(input!=null && input.length()>0)?input.replace("\\","\\\\").replace("\r","\\r").replace("\n","\\n").replace("\"","\\\""):input);
            }


    @JavascriptInterface
    public String require(String url){

        RequestQueue queue = getRequestQueue();

        RequestFuture<String> requestFuture = RequestFuture.newFuture();
        StringRequest request = new StringRequest(Request.Method.GET, url,requestFuture,requestFuture);
        request.setRetryPolicy(policy);
        queue.add(request);

        String result = "";
        try{
            result = requestFuture.get();
        }catch (Throwable e){
            Log.e(LOG_TAG,"failed",e);
        }

        return result;
    }

    @JavascriptInterface
    public String getResponse(String responseHash){
        return this.responseMap.get(responseHash);
    }

    @JavascriptInterface
    public void log(String msg){
        Log.d(LOG_TAG,msg);
    }


    public boolean isReady() {
        return ready;
    }

    String getFullURL(String url, String params) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        JSONObject p = null;
        try {
            p = new JSONObject(params);
        } catch (JSONException e) {
            return null;
        }

        Iterator<String> keys = p.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            String v = "";

            try {
                v = p.getString(k);
            } catch (JSONException e1) {
            }

            uriBuilder.appendQueryParameter(k, v);
        }

        return uriBuilder.build().toString();
    }

    @JavascriptInterface
    public void request(String url, String paramsStr, String method, final String cbId){
        RequestQueue queue = getRequestQueue();
        String fullURL = getFullURL(url,paramsStr);
        if(fullURL==null){
            this.callCallback(cbId,jsString(String.format("unable to build URL %s,%s",url,paramsStr)));
            return;
        }
        StringRequestWithHeaders request = new StringRequestWithHeaders(Request.Method.GET,
                fullURL,
                new StringRequestWithHeaders.Listener() {
                    @Override
                    public void onResponse(String response, Map<String, String> headers) {
                        JSONObject headersJSON = new JSONObject(headers);
                        String responseKey = randomString();
                        JavascriptEngine.this.responseMap.put(responseKey,headersJSON.toString());
                        JavascriptEngine.this.callCallback(cbId,"null", jsString(response),getJSResponse(responseKey));
                    }
                },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JavascriptEngine.this.callCallback(cbId,jsString(error.getLocalizedMessage()));
            }
        });
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    @JavascriptInterface
    public void requestJSON(String url, String paramsStr, String method, final String cbId){

        RequestQueue queue = getRequestQueue();
        String fullURL = getFullURL(url,paramsStr);
        if(fullURL==null){
            this.callCallback(cbId,jsString(String.format("Error: Unable to build URL %s,%s",url,paramsStr)));
            return;
        }
        MetaRequest request = new MetaRequest(Request.Method.GET,
                fullURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String responseKey = randomString();
                        JavascriptEngine.this.responseMap.put(responseKey,response);
                        JavascriptEngine.this.callCallback(cbId,"null",getJSResponse(responseKey),
                                getJSResponse(responseKey,"headers"));
                    }
                },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(error!=null && error.getLocalizedMessage()!=null)
                JavascriptEngine.this.callCallback(cbId,jsString(error.getLocalizedMessage()));
            }
        });
        request.setRetryPolicy(policy);
        queue.add(request);
    }

    @JavascriptInterface
    public void MFTimeout(final String cbId, int delay){
        final JavascriptEngine self = this;
        mainHandler.postDelayed(new BravoTraRunnable(context){
            @Override
            public void bravoTraRun() {
                self.callCallback(cbId);
            }
        },delay);
    }

    @SuppressLint("JavascriptInterface")
    public void addJSInterface(Object obj, String getName){
        webView.addJavascriptInterface(obj,getName);
    }

    public void evaluateFromURL(String url){
        evaluateFromURL(url,null);
    }

    public void evaluateFromURL(String url, final JavascriptEngineCallback cb){
        RequestQueue queue = getRequestQueue();

        final JavascriptEngine self = this;
        CacheStringRequest sr = new CacheStringRequest(Request.Method.GET, url, new Response.Listener<NetworkResponse>(){
            @Override
            public void onResponse(NetworkResponse response) {

                try {
                    final String result = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    self.evaluate(result,new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if(cb!=null) cb.onResponse(null,value);
                        }
                    });

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        sr.setRetryPolicy(policy);
        queue.add(sr);
    }

    public void evaluate(final String script){
        this.evaluate(script,null);
    }

    public void evaluate(final String script,ValueCallback<String> valueCallback){
        webView.evaluateJavascript(requireCode + script,valueCallback);
    }

    private class CacheStringRequest extends Request<NetworkResponse> {
        private final Response.Listener<NetworkResponse> mListener;
        private final Response.ErrorListener mErrorListener;

        public CacheStringRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            mErrorListener = errorListener;
        }

        @Override
        protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            final Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            Cache.Entry entry = cacheEntry;
            if (cacheEntry == null) {
                entry = new Cache.Entry();
            }
            // Default cache lifetime of one hour unless Cache-Control max-age says otherwise
            long age = 1000 * 60 * 60;
            List<Header> headers = response.allHeaders;
            for(int i=0,j=headers.size(); i<j; i++) {
                Header header = headers.get(i);
                if (header.getName().equalsIgnoreCase("Cache-Control")){
                    String cache = header.getValue();
                    int index = cache.indexOf("max-age");
                    if(index != -1){
                        cache = cache.substring(index);
                        index = cache.indexOf("=");
                        if(index > 0){
                            String maxAge = cache.substring(index+1);
                            int end = maxAge.indexOf(",");
                            if(end != -1){
                                maxAge = maxAge.substring(0, end);
                            }
                            age = Long.parseLong(maxAge.trim())*1000;
                        }
                    }
                }
            }
            Log.d("BravoTraAnalytics", "dbg: ### age is "+age);
            final long ttl = System.currentTimeMillis() + age;
            entry.softTtl = ttl;
            entry.ttl = ttl;
            entry.data = response.data;
            String headerValue;
            headerValue = response.headers.get("Date");
            if (headerValue != null) {
                entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            headerValue = response.headers.get("Last-Modified");
            if (headerValue != null) {
                entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
            }
            entry.responseHeaders = response.headers;
            return Response.success(response, entry);
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            mListener.onResponse(response);
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError volleyError) {
            return super.parseNetworkError(volleyError);
        }

        @Override
        public void deliverError(VolleyError error) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
