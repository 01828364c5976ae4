/*
 * Shared WebView base for the ad tags. The constructor opens an analytics session, stores the
 * size, URL and inventory hash, and creates an empty parameter set and a main-thread Handler. It
 * then calls init, which sizes the view in pixels and applies WebView settings. A navigation opens
 * an external viewer only after the user has touched the view, and each such navigation counts as
 * a click through onClicked. Subclasses supply the ad payload through getAd, the request through
 * load and the click handling through onClicked.
 */
package com.bravotra.sdk.tags;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.bravotra.sdk.logging.BravoTraReport;
import com.bravotra.sdk.logging.ReportsQueueManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.utils.LayoutUtils;
import com.bravotra.sdk.utils.Utils;

import org.json.JSONObject;

public abstract class BaseTag extends WebView {

    boolean moat;
    /**
     * Becomes true on the first touch, and nothing here resets it. Navigations before that are
     * blocked.
     */
    boolean userInteraction = false;
    /**
     * Set to false in the constructor and read by none of the code shown here.
     */
    boolean ready;
    int adWidth, adHeight;
    /**
     * invh is the inventory hash sent with requests and passed to the tracking script. adapterName
     * defaults to "core".
     */
    String url, adapterName, invh;

    Context context;
    BravotraRequestParams tagParams;
    /**
     * Bound to the main looper; subclasses use it to move bridge callbacks onto the UI thread.
     */
    Handler mainHandler;

    public BaseTag(Context context, int width, int height, String url, String invh, boolean moatSupport) {
        super(context);

        ReportsQueueManager.getInstance().initAnalyticsSession(context, invh, null);
        BravoTraReport.register(context);

        ready = false;
        this.url = url;
        this.invh = invh;
        this.context = context;
        adWidth = width;
        adHeight = height;
        tagParams = new BravotraRequestParams();
        mainHandler = new Handler(this.context.getMainLooper());
        adapterName = "core";
        moat = moatSupport;
        // Runs inside the constructor, so an override of init would run before any subclass field
        // is assigned.
        init();
    }

    protected void init() {
        // adWidth and adHeight are in dp and are converted to pixels for the layout size.
        setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutUtils.convertDpToPixel(adWidth, context),
                LayoutUtils.convertDpToPixel(adHeight, context)
        ));
        setWebViewSettings(this);
        Utils.postDMP(context, this);
        Utils.startBravoTraService(context);
    }

    private void setWebViewSettings(final BaseTag self) {
        self.setBackgroundColor(0x00000000);
        if (Build.VERSION.SDK_INT >= 19
                && (self.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        self.getSettings().setJavaScriptEnabled(true);
        self.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            self.getSettings().setMixedContentMode(0);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            self.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        self.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Returning true stops the WebView from loading the URL itself, so automatic
                // redirects before a touch are dropped.
                if (!self.userInteraction) return true;
                try {
                    Intent openLink = new Intent(Intent.ACTION_VIEW);
                    openLink.setData(Uri.parse(url));
                    // NEW_TASK is set because context may not be an Activity.
                    openLink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    self.context.startActivity(openLink);
                } catch (Throwable throwable) {
                    Log.d("BravoTraBanner", "launch browser exception");
                }
                // Reported as a click even if the browser launch failed.
                onClicked();
                return true;
            }
        });
        self.setWebChromeClient(new WebChromeClient() {
            //Ignore JS alerts and keep executing
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling and returning true dismisses the dialog at once, so the page's script
                // is never blocked waiting for a user.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }
        });
        self.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                self.userInteraction = true;
                // Returning false leaves the touch to the WebView's own handling; this listener
                // only records that a touch happened.
                return false;
            }
        });
    }

    public void loadUrlWithParams() {
        // Query parameters come from tagParams, so setParams and setSecure must come before this
        // call.
        String url = tagParams.getUrlQueryWithNonCacheables(this.url);
        Log.d(adapterName, "Loading url: " + url);
        loadUrl(url);
    }

    @JavascriptInterface
    public String adJSONString() {
        // Called by the page to fetch its ad payload as JSON text.
        return getAd().toString();
    }

    public void setAdapter(String adapter) {
        // Null or empty names are ignored, keeping the current adapter.
        if (adapter != null && !adapter.isEmpty()) adapterName = adapter;
    }

    public void setSecure(boolean secure) {
        tagParams.setSecure(secure);
    }

    public String getTagUrlWithParams() {
        return tagParams.getUrlQueryWithNonCacheables(url);
    }

    protected abstract JSONObject getAd();
    abstract void load();
    abstract void onClicked();

}
