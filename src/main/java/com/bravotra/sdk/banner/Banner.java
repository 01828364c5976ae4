/*
 * A RelativeLayout that asks a JavaScript engine for an ad and shows the result, either as an HTML
 * render tag or as a custom-event view, then may schedule the next load. Each constructor sets up
 * analytics and the main-thread handler. `_init` builds the request params and the engine; the XML
 * constructor runs it only after layout, so the measured size is known. `load` polls every 200 ms
 * until `layoutReady` and the engine are ready, then `loadWhenReady` adds location and adapter
 * name and calls `engine.load`. Each of the three outcomes ends in `refreshAdIfNeeded`, whose
 * `pendingRefresh` runnable the attach and detach callbacks cancel or re-post.
 */
package com.bravotra.sdk.banner;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bravotra.sdk.customevents.CustomEventBanner;
import com.bravotra.sdk.customevents.CustomEventBannerListener;
import com.bravotra.sdk.javascriptengine.BannerEngine;
import com.bravotra.sdk.javascriptengine.JavascriptEngine;
import com.bravotra.sdk.logging.BravoTraReport;
import com.bravotra.sdk.logging.ReportsQueueManager;
import com.bravotra.sdk.networking.BravotraRequestParams;
import com.bravotra.sdk.runnables.BravoTraRunnable;
import com.bravotra.sdk.services.BravoTraLocationService;
import com.bravotra.sdk.tags.BannerRenderTag;
import com.bravotra.sdk.tags.BannerTag;
import com.bravotra.sdk.utils.LayoutUtils;
import com.bravotra.sdk.utils.Utils;

import java.util.HashMap;

public class Banner extends RelativeLayout {
    private static String LOG_TAG = "BravoTra.Banner";
    /**
     * Smallest refresh interval accepted by `setRefresh`, in seconds, since the refresh value is
     * multiplied by 1000 before `postDelayed`.
     */
    public static final int MIN_REFRESH = 10;

    /**
     * Namespace from which the XML constructor reads the "inventory" attribute.
     */
    private static final String NAMESPACE_BRAVOTRA = "http://schemas.android.com/apk/lib/com.bravotra.sdk";

    /**
     * Request parameters sent with every load; created in the XML constructor or lazily in
     * `_init`, and extended by `addParams`.
     */
    BravotraRequestParams params;

    Context context;
    private Listener listener;
    /**
     * Bound to the main looper; load retries and refreshes are all posted here.
     */
    final private Handler mainHandler;

    BannerEngine engine;
    String inventory;

    private String adapterName = "core";

    public interface Listener {
        void onBannerLoaded(Banner banner);
        void onBannerError(Banner banner, Exception exception);
        void onNoFill(Banner banner);
        void onBannerClicked(Banner banner);
        void onBannerClosed(Banner banner);
        void onBannerFinished();
    }

    BannerRenderTag tag;

    /**
     * Zero means no automatic refresh, because `refreshAdIfNeeded` acts only at `MIN_REFRESH` or
     * above and `setRefresh` ignores smaller values.
     */
    private int refresh = 0;

    /**
     * At most one scheduled reload; set to null when it runs, so a later attach does not re-post a
     * finished reload.
     */
    private Runnable pendingRefresh;

    /**
     * Set only by `_init`; `load` waits on it, which matters for the XML constructor where `_init`
     * runs in a posted runnable.
     */
    private boolean layoutReady = false;

    /**
     * No-op listener used in place of null, so the render callbacks can call the listener
     * directly.
     */
    private Listener emptyListener = new Listener() {
        @Override public void onBannerLoaded(Banner banner) {}
        @Override public void onBannerError(Banner banner, Exception exception) {}
        @Override public void onNoFill(Banner banner) {}
        @Override public void onBannerClicked(Banner banner) {}
        @Override public void onBannerClosed(Banner banner) {}
        @Override public void onBannerFinished() {}
    };

    /**
     * Width and height are in dp; `_init` converts them to pixel layout params for this view.
     */
    public Banner(Context context, int width, int height, String inventory, Listener listener) {
        super(context);
        ReportsQueueManager.getInstance().initAnalyticsSession(context, inventory, "banner");
        BravoTraReport.register(context) ;
        ReportsQueueManager.getInstance().addEventLog("Banner constructor(2)", "banner",ReportsQueueManager.getLineNumber()  );


        mainHandler = new Handler(context.getMainLooper());
        _init(context, width, height, inventory, false, listener);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = new BravotraRequestParams();

        ReportsQueueManager.getInstance().initAnalyticsSession(context,attrs.getAttributeValue(NAMESPACE_BRAVOTRA, "inventory"),"banner" );
        BravoTraReport.register(context) ;
        ReportsQueueManager.getInstance().addEventLog("Banner constructor(1)", "banner",ReportsQueueManager.getLineNumber()  );
        mainHandler = new Handler(context.getMainLooper());

        inventory = attrs.getAttributeValue(NAMESPACE_BRAVOTRA, "inventory");
        final Banner self = this;
        // Posting delays the work until the view has been measured; `getWidth` and `getHeight` are
        // pixels, converted to dp by dividing by density and rounding up.
        post(new BravoTraRunnable(context) {
            @Override
            public void bravoTraRun() {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int width = (int)Math.ceil((float)self.getWidth() / metrics.density);
                int height = (int)Math.ceil((float)self.getHeight() / metrics.density);
                // Heights within 4 dp of 50, 90 or 250 snap to that size, e.g. a 147 px view at
                // density 3.0 gives 49 dp, which becomes 50.
                if (height > 45 && height < 55) {
                    height = 50;
                }
                if (height > 85 && height < 95) {
                    height = 90;
                }
                if (height > 245 && height < 255) {
                    height = 250;
                }
                // `skipLayoutParams` keeps the XML layout params; the listener argument is null,
                // so one set by `setListener` is kept, else `emptyListener` is used.
                _init(context, width, height, inventory, true);
            }
        });
    }

    /**
     * A null listener is replaced by the no-op listener rather than stored.
     */
    public void setListener(Listener listener)  {
        if(listener == null) {
            this.listener = emptyListener;
        } else {
            this.listener = listener;
        }
    }

    private void _init(Context context, int width, int height, String inventory, boolean skipLayoutParams) {
        _init(context, width, height, inventory, skipLayoutParams, null);
    }

    private void _init(Context context, int width, int height, String inventory, boolean skipLayoutParams, Listener listener) {
        this.context = context;
        layoutReady = true;
        if (params == null) {
            params = new BravotraRequestParams();
        }
        params.setBasicParams(this.context);
        // The adapter name passed here is later overwritten by `adapterName` in `loadWhenReady`.
        params.setBannerParams(width, height, inventory, "core");

        if (!skipLayoutParams) {
            this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutUtils.convertDpToPixel(width, this.context), LayoutUtils.convertDpToPixel(height, this.context)));
        }

        // A listener given to the constructor wins; otherwise an existing one is kept and only a
        // missing one becomes the no-op listener.
        if(listener != null) {
            this.listener = listener;
        } else {
            if(this.listener == null) {
                this.listener = emptyListener;
            }
        }

        // The ready callback does nothing; readiness is instead polled through `engine.isReady()`
        // in `load`.
        engine = new BannerEngine(this.context, new JavascriptEngine.OnReadyCallback() {
            @Override
            public void onReady(JavascriptEngine sender) {
            }
        });

        Utils.postDMP(this.context, new WebView(this.context));
        Utils.startBravoTraService(this.context);
    }

    /**
     * `defStyleAttr` is ignored and construction follows the two-argument XML constructor.
     */
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Replaces any pending reload with a new one delayed by `refresh` seconds, e.g. 30 gives 30000
     * ms. When detached, the runnable is only stored and `onAttachedToWindow` posts it later.
     */
    protected void refreshAdIfNeeded() {
        if (this.refresh >= MIN_REFRESH) {
            final Banner self = this;
            if (pendingRefresh != null) {
                mainHandler.removeCallbacks(pendingRefresh);
            }
            pendingRefresh = new BravoTraRunnable(context) {
                @Override
                public void bravoTraRun() {
                    pendingRefresh = null;
                    self.load();
                }
            };
            if (isAttachedToWindow()) {
                mainHandler.postDelayed(pendingRefresh, this.refresh * 1000);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts with the full delay, not the time that was left before detaching.
        if (pendingRefresh != null) {
            mainHandler.removeCallbacks(pendingRefresh);
            mainHandler.postDelayed(pendingRefresh, this.refresh * 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The runnable is unposted but kept, so re-attaching resumes the refresh cycle.
        if (pendingRefresh != null) {
            mainHandler.removeCallbacks(pendingRefresh);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Retries every 200 ms with no limit until the layout and engine are ready, then loads exactly
     * once per call chain.
     */
    public void load() {
        if (this.layoutReady && this.engine.isReady()) {
            this.loadWhenReady();
        } else {
            mainHandler.postDelayed(new BravoTraRunnable(context) {
                @Override
                public void bravoTraRun() {
                    if (layoutReady && engine.isReady()) {
                        loadWhenReady();
                    } else {
                        load();
                    }
                }
            }, 200);
        }
    }

    public void loadWhenReady() {
        ReportsQueueManager.getInstance().addEventLog("entered loadWhenReady", "banner",ReportsQueueManager.getLineNumber()  );

        // Any failure while reading location or setting the adapter is swallowed and the request
        // still goes out.
        try {
        Location location = BravoTraLocationService.getInstance().getLocation(context);
        if(location != null) {
            this.params.setParam("latitude", location.getLatitude());
            this.params.setParam("longitude", location.getLongitude());
        } else {
            // Latitude and longitude are set to null rather than left over from an earlier load
            // when no location is available.
            this.params.setParam("latitude", null);
            this.params.setParam("longitude", null);
        }

            params.setAdapterName(this.adapterName);

        } catch (Throwable thr) {
            // failures here are ignored, the ad is requested anyway
        }

        final Banner self = this;
        this.engine.load("https://sdk.adserver.example/dist/engine/banner_android.js", this.params, new BannerEngine.Listener() {
            @Override
            public void onBravoTraAdLoaded(String tagString) {
                ReportsQueueManager.getInstance().addEventLog("onBravoTraAdLoaded", "banner",ReportsQueueManager.getLineNumber()  );

                // clear current view if any
                self.removeAllViews();

                HashMap<String, String> p = self.params.getParams();
                // Width and height come from the params through `Integer.parseInt`, so
                // `adspace_width` and `adspace_height` must hold integer strings or a
                // `NumberFormatException` is thrown.
                tag = new BannerRenderTag(context, self.params.getUrlQueryWithNonCacheables("https://sdk.adserver.example/dist/tags/tagAndroid.html"), Integer.parseInt(p.get("adspace_width")), Integer.parseInt(p.get("adspace_height")), p.get("s"), new BannerTag.Listener() {
                    @Override
                    public void onBannerError(View banner, String message) {
                        ReportsQueueManager.getInstance().addEventLog("onBannerError: "+message, "banner",ReportsQueueManager.getLineNumber()  );

                    }

                    @Override
                    public void onBannerLoaded(View banner) {
                        ReportsQueueManager.getInstance().addEventLog("onBannerLoaded", "banner",ReportsQueueManager.getLineNumber()  );

                    }

                    @Override
                    public void onBannerClosed(View banner) {
                        // The tag's close, finish and click events are forwarded with this banner
                        // as sender.
                        listener.onBannerClosed(self);
                        ReportsQueueManager.getInstance().addEventLog("onBannerClosed", "banner",ReportsQueueManager.getLineNumber()  );

                    }

                    @Override
                    public void onBannerFinished() {
                        listener.onBannerFinished();
                        ReportsQueueManager.getInstance().addEventLog("onBannerFinished", "banner",ReportsQueueManager.getLineNumber()  );

                    }

                    @Override
                    public void onBannerClicked(View banner) {
                        listener.onBannerClicked(self);
                        ReportsQueueManager.getInstance().addEventLog("onBannerClicked", "banner",ReportsQueueManager.getLineNumber()  );

                    }

                    @Override
                    public void onNoFill(View banner) {
                        ReportsQueueManager.getInstance().addEventLog("onNoFill", "banner",ReportsQueueManager.getLineNumber()  );

                    }

                });
                // The tag is attached to this layout before it renders the ad markup.
                self.addView(tag);
                tag.renderAd(tagString);

                // `onBannerLoaded` fires as soon as rendering starts, not when the tag reports its
                // own load.
                if (listener != null) {
                    listener.onBannerLoaded(self);
                }

                refreshAdIfNeeded();
            }

            @Override
            public void onCustomEventLoaded(CustomEventBanner customEvent, View adView) { 
                // For custom events, load and error callbacks are ignored; only click, close and
                // finish reach the banner listener.
                customEvent.setListener(new CustomEventBannerListener() {

                    @Override
                    public void onBannerLoaded(View adView) {}

                    @Override
                    public void onBannerError(View adView, Exception exception) {}

                    @Override
                    public void onBannerClicked(View adView) {
                        listener.onBannerClicked(self);
                    }

                    @Override
                    public void onBannerClosed(View adView) {
                        listener.onBannerClosed(self);
                    }

                    @Override
                    public void onBannerFinished() {
                        listener.onBannerFinished();
                    }
                });

                // The previous ad view is removed so only the new custom-event view is shown.
                self.removeAllViews();
                self.addView(adView);
                if(self.listener != null) {
                    self.listener.onBannerLoaded(self);
                }

                refreshAdIfNeeded();
            }

            @Override
            public void onError(Exception exception) {
                // No-fill is recognised only by the exact message "No Ad Available"; any other
                // exception, including null, becomes `onBannerError`.
                if(exception != null && exception.getLocalizedMessage() != null && "No Ad Available".equals(exception.getLocalizedMessage())) {
                    if (listener != null) {
                        listener.onNoFill(self);
                    }
                }
                else {
                    if (listener != null) {
                        listener.onBannerError(self, exception);
                    }
                }

                // Errors and no-fill still schedule a refresh, so a banner with a refresh interval
                // keeps retrying.
                refreshAdIfNeeded();
            }
        });
    }

    /**
     * Merges the given parameters into this banner's params; they are sent on the next
     * `loadWhenReady`.
     */
    public void addParams(BravotraRequestParams measured) {
        this.params.mergeParams(measured.getParams());
    }

    /**
     * Null or empty names are ignored; a new name applies from the next load on.
     */
    public void setAdapter(String nextAdapter) {        
        if (nextAdapter == null || nextAdapter.isEmpty()) {
            return;
        }
        adapterName = nextAdapter;
    }

    /**
     * Pause and resume reach only the HTML render tag; custom-event views are not notified.
     */
    public void onPause () {
        if (tag != null) {
            tag.onPause();
        }
    }

    public void onResume () {
        if (tag != null) {
            tag.onResume();
        }
    }

    /**
     * Values below `MIN_REFRESH` are ignored, so once set, the refresh cannot be turned off
     * through this method.
     */
    public void setRefresh (int value) {
        if (value < MIN_REFRESH) {
            return;
        }
        this.refresh = value;
    }

    /**
     * Removes the shown ad but leaves any pending refresh in place, so a scheduled reload can show
     * a banner again.
     */
    public void hideBanner() {
        this.removeAllViews();
    }

}
