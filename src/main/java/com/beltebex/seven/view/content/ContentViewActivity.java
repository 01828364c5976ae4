/*
 * Shows one comic chapter at a time. In vertical mode it is a generated HTML page of images in a
 * WebView; in the two horizontal modes it is a ViewPager read left-to-right or right-to-left. From
 * this screen the reader can change chapter, comment, download, share, and set brightness,
 * orientation, status bar and auto-scroll. getData chooses between the presenter's network fetch
 * and a finished local download. The presenter callback or processDownloadData then fills
 * tempPicEntityArrayList, preID and nextID, records progress and history, and hands off to
 * buildHtml or buildDownloadHtml. Those render according to key_of_read_mode (1 vertical, 2
 * left-to-right, 3 right-to-left), which is re-read from CustomSharedPreferences on each use and
 * shared with latestReadPosition by most methods. The page script reports back through a bridge
 * object named Android, and toolbar toggles also arrive as EventBus events.
 */
package com.beltebex.seven.view.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.UIBus;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.content.EventBusControlToolBar;
import com.beltebex.seven.entity.content.EventBusScrollControlToolBar;
import com.beltebex.seven.entity.content.NewContentResponseEntity;
import com.beltebex.seven.entity.content.PicShowEntity;
import com.beltebex.seven.entity.content.ReadedRealmEntity;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.entity.download.DownloadPicUrlEntity;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.beltebex.seven.utils.CustomImageUtils;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.DateUtils;
import com.beltebex.seven.utils.FileUtils;
import com.beltebex.seven.utils.ShareUtils;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.utils.SystemPermissionsUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.utils.UtilArithmetic;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.chapter.BookChapterActivity;
import com.beltebex.seven.view.chapter_comment_list.ChapterCommentListActivity;
import com.beltebex.seven.view.download.DownloadChapterListActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.widget.CustomBatteryView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * View side of ContentTaskContract. Both presenter callbacks post their work with runOnUiThread,
 * so the presenter may call them from any thread. The activity is also the click listener for the
 * buttons wired in init and the listener for the auto-scroll speed seek bar.
 */
public class ContentViewActivity extends BaseActivity implements ContentTaskContract.ViewInterface,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    // banner广告与插页广告
    private AdUtil adUtil = new AdUtil();
    // 书籍标识、作者、书名、封面、章节id、版权限制、网页地址、章节序号
    private String book_id, author, book_name, cover, chapter_id, copy_limit, bookUrl,no = null;
    /**
     * show_ads is passed to the banner and interstitial calls, stored in history and forwarded to
     * the download list; it is 0 for VIP readers. show_ads_view_pager is compared with 3 to decide
     * whether the pager adapter exists; onCreate sets it to 0 on both branches.
     */
    private int show_ads,show_ads_view_pager;
    // 前一章与下一章是否是新字段
    private boolean preIsNew, nextIsNew,chapter_is_new, isNetworkData;
    // 上一章节id、下一章节id
    private String preID, nextID;
    // url列表
    private ArrayList<PicShowEntity> tempPicEntityArrayList = new ArrayList<>();
    // 图片选择的原始路径
    private ArrayList<String> originImagePaths = new ArrayList<>();
    // 压缩后的漫画图
    private File pic = null;
    /**
     * Index of the image to reopen at, counted from 0 in natural chapter order. It is loaded from
     * the database for the opening chapter and reset to 0 by each chapter button. The page script
     * updates it in vertical mode, and saveLatestReadPosition derives it from the pager in the
     * other modes.
     */
    private int latestReadPosition = 0;
    /** FirebaseAnalytics */
    private FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    /**
     * Firebase event name and parameter key for chapter switches; the two values below tell
     * toolbar-button switches apart from in-page button switches.
     */
    private final String EVENT_KEY_CHANGE_CHAPTER = "change_chapter";
    private final String EVENT_VALUE_KEY_CHANGE_CHAPTER = "change_method";
    private final String EVENT_CHANGE_CHAPTER_TOP = "点击工具栏切换";
    private final String EVENT_CHANGE_CHAPTER_WEB = "点击WebView切换";
    /**
     * Reused for each history save; both save paths set the same thirteen properties before
     * calling DBUtils.saveReadHistory.
     */
    private HistoryEntity historyEntity = new HistoryEntity();
    /**
     * Running image counter while processData flattens pic_list. After the loop it equals the
     * number of images and is written into every PicShowEntity as its count. processDownloadData
     * resets it to 0 and then uses the query size instead.
     */
    private int position = 0;
    /** 协议 */
    private ContentTaskContract.PresenterInterface presenterInterface;
    /** ViewPager */
    private ViewPager viewPager;
    private ContentViewPagerAdapter contentViewPagerAdapter;
    /**
     * Image paths in page order for the pager: chapter order in mode 2, reversed in mode 3. The
     * adapter receives this list after each rebuild.
     */
    private ArrayList<String> imageViewPagerPaths = new ArrayList<>();
    /**
     * Container for the banner ad view once one loads.
     */
    private RelativeLayout ad_root;
    // WebView
    private WebView webView;
    /**
     * Settings of webView, configured once in init.
     */
    WebSettings settings;
    // 前一章和后一章
    private TextView read_previous, read_next, read_previous_land, read_next_land;
    // 发评论状态栏的功能控件
    private SimpleDraweeView select_pic;
    private EditText comment_content;
    // 水平滑动时前一章按钮与后一章按钮
    private ImageView left_chapter_button, right_chapter_button;
    private LinearLayout actionBar, bottomBar, status_bar;
    /**
     * Portrait and landscape variants; controlToolbar and onConfigurationChanged toggle only the
     * one that matches key_of_screen_orientation.
     */
    private RelativeLayout progress_bar, progress_bar_land;
    // 状态栏控件
    private TextView status_bar_chapter, status_bar_net, status_bar_time;
    private CustomBatteryView status_bar_battery_view;
    /**
     * Pop-up lists for comic sources and for the overflow menu. controlSource and controlMenu
     * never leave both visible, and hiding the bars closes both.
     */
    private LinearLayout popupSource, popupMenu;
    // 阅读模式ltor代表从左到右，rtol代表从右到左，ttob代表上下
    private ImageView read_mode_ltor, read_mode_rtol, read_mode_ttob;
    // 章节列表Activity请求码
    private int REQUEST_CODE_CHAPTER_LIST = 999;
    // 是否显示ActionBar、Toolbar bottomBar
    private boolean isLightRootShow = false, isToolbarShow = false;
    // 等待对话框
    private ProgressDialog progressDialog;
    // 亮度控制
    private RelativeLayout lightRoot;
    private SeekBar seekBarLight;
    // 设置
    private RelativeLayout settingView;
    /**
     * Kept in step with key_of_show_status_bar by initStatusSwitch and controlStatusBar.
     */
    private Switch showStatusBarSwitch;
    // 下载所需的存储权限
    protected String[] locationPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Reads the book data from the launch intent and creates the progress dialog before init,
     * because init ends with getData, which shows that dialog and may call the presenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // From API 19, requests sticky immersive full screen, so the system status and navigation
        // bars stay hidden until swiped in.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
        }
        showAlert();
        // A stored 0 means portrait and any other value landscape; the rotate button writes 0 or
        // 1.
        if (0 == CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        book_id = getIntent().getStringExtra("book_id");
        author = getIntent().getStringExtra("author");
        book_name = getIntent().getStringExtra("book_name");
        cover = getIntent().getStringExtra("cover");
        bookUrl = getIntent().getStringExtra("bookUrl");
        chapter_id = getIntent().getStringExtra("chapter_id");
        copy_limit = getIntent().getStringExtra("copy_limit");
        chapter_is_new = false;
        // Restores the saved image index for the chapter named in the intent, so reopening it
        // resumes at the same image.
        latestReadPosition = DBUtils.getInstance().getLatestReadPosition(book_id, chapter_id);
        // Non-VIP readers take show_ads from the intent, defaulting to 0; VIP readers get 0, which
        // is also what AdUtil receives for them.
        if (0 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP)) {
            show_ads = getIntent().getIntExtra("show_ads", 0);
            show_ads_view_pager = 0;
        } else {
            show_ads = 0;
            show_ads_view_pager = 0;
        }
        // Created here so that getData, the comment button and both presenter callbacks can show
        // and dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        // 活动的初始化
        init();
    }

    /**
     * Registers the time, battery and network receiver, and registers with EventBus if not already
     * registered so the toolbar events reach onMessageEvent; onDestroy undoes both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerTimeTick();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tears down in this order: presenter, the progress dialog (a dialog still showing when its
     * activity is destroyed leaks its window), the broadcast receiver, EventBus, ads and the
     * WebView, then super.
     */
    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        unregisterReceiver(broadcastReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        adUtil.destroy();
        if (webView!=null){
            webView.destroy();
        }
        super.onDestroy();
    }

    // 活动的初始化
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // 控件实例化
        webView = findViewById(R.id.web_view);
        // init looks up views, wires listeners, creates the presenter, configures the WebView and
        // pager, applies stored settings, and finally calls getData. That last call uses
        // presenterInterface, which is assigned only in setPresenter.
        viewPager = findViewById(R.id.view_pager);
        left_chapter_button = findViewById(R.id.left_chapter_button);
        right_chapter_button = findViewById(R.id.right_chapter_button);
        actionBar = findViewById(R.id.action_bar);
        RelativeLayout navigationBar = findViewById(R.id.navigation_bar);
        ImageView back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        ImageView showMenu = findViewById(R.id.show_menu);
        ImageView showSource = findViewById(R.id.show_source);
        progress_bar_land = findViewById(R.id.progress_bar_land);
        progress_bar = findViewById(R.id.progress_bar);
        popupSource = findViewById(R.id.popup_source);
        popupMenu = findViewById(R.id.popup_menu);
        TextView showBookDetail = findViewById(R.id.show_book_detail);
        TextView share = findViewById(R.id.share);
        TextView feedback = findViewById(R.id.feedback);
        bottomBar = findViewById(R.id.bottom_bar);
        // bottomBar包含的控件
        RelativeLayout bottomChapter = findViewById(R.id.bottom_chapter);
        RelativeLayout bottomRotate = findViewById(R.id.bottom_rotate);
        RelativeLayout bottomAutoScroll = findViewById(R.id.bottom_auto_scroll);
        ivAutoScroll = findViewById(R.id.iv_auto_scroll);
        RelativeLayout bottomBrightness = findViewById(R.id.bottom_brightness);
        RelativeLayout bottomSetting = findViewById(R.id.bottom_setting);
        // 亮度控制
        lightRoot = findViewById(R.id.light_root);
        seekBarLight = findViewById(R.id.seek_bar_light);
        // 设置
        settingView = findViewById(R.id.setting_view);
        ImageView closeSettingView = findViewById(R.id.close_setting_view);
        showStatusBarSwitch = findViewById(R.id.show_status_bar_switch);
        status_bar = findViewById(R.id.status_bar);
        LinearLayout settingBottomView = findViewById(R.id.setting_bottom_view);
        status_bar_chapter = findViewById(R.id.status_bar_chapter);
        status_bar_net = findViewById(R.id.status_bar_net);
        status_bar_time = findViewById(R.id.status_bar_time);
        TextView status_bar_battery_percent = findViewById(R.id.status_bar_battery_percent);
        status_bar_battery_view = findViewById(R.id.status_bar_battery_view);
        // 自动滚动速度
        AppCompatSeekBar sbScrollSpeed = findViewById(R.id.sb_scroll_speed);
        // period is an instance field initializer, and those run when the activity is constructed,
        // before onCreate. Its stored or default value is therefore ready here even though it is
        // declared near the end of the class.
        sbScrollSpeed.setProgress(period);
        // 从上到下、从左到右还是从右到左
        read_mode_ltor = findViewById(R.id.read_mode_ltor);
        read_mode_rtol = findViewById(R.id.read_mode_rtol);
        read_mode_ttob = findViewById(R.id.read_mode_ttob);
        // 广告
        ad_root = findViewById(R.id.ad_root);
        // 前一章与下一章
        read_previous = findViewById(R.id.read_previous);
        read_next = findViewById(R.id.read_next);
        read_previous_land = findViewById(R.id.read_previous_land);
        read_next_land = findViewById(R.id.read_next_land);
        // 发评论状态栏
        ImageView chapter_comment = findViewById(R.id.chapter_comment);
        select_pic = findViewById(R.id.select_pic);
        ImageView send_comment = findViewById(R.id.send_comment);
        comment_content = findViewById(R.id.comment_content);
        ImageView download = findViewById(R.id.chapter_download);
        // 按钮监听
        navigationBar.setOnClickListener(this);
        back.setOnClickListener(this);
        showSource.setOnClickListener(this);
        showMenu.setOnClickListener(this);
        bottomChapter.setOnClickListener(this);
        bottomRotate.setOnClickListener(this);
        bottomAutoScroll.setOnClickListener(this);
        bottomBrightness.setOnClickListener(this);
        bottomSetting.setOnClickListener(this);
        settingView.setOnClickListener(this);
        closeSettingView.setOnClickListener(this);
        settingBottomView.setOnClickListener(this);
        showBookDetail.setOnClickListener(this);
        share.setOnClickListener(this);
        feedback.setOnClickListener(this);
        read_previous.setOnClickListener(this);
        read_next.setOnClickListener(this);
        read_previous_land.setOnClickListener(this);
        read_next_land.setOnClickListener(this);
        sbScrollSpeed.setOnSeekBarChangeListener(this);
        read_mode_ltor.setOnClickListener(this);
        read_mode_rtol.setOnClickListener(this);
        read_mode_ttob.setOnClickListener(this);
        left_chapter_button.setOnClickListener(this);
        right_chapter_button.setOnClickListener(this);
        lightRoot.setOnClickListener(this);
        select_pic.setOnClickListener(this);
        send_comment.setOnClickListener(this);
        chapter_comment.setOnClickListener(this);
        download.setOnClickListener(this);
        // 协议初始化
        new ContentTaskPresenter(this);
        // WebView
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        settings = webView.getSettings();
        // A wide viewport with overview mode scales the full-width images to the screen width when
        // the page loads.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setLoadsImagesAutomatically(true);
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 允许访问文件
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        // LOAD_CACHE_ELSE_NETWORK reuses cached images even when stale and goes to the network
        // only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // MyWebViewClient cancels navigation started inside the page; MyWebChromeClient ignores
        // progress.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // The adapter is created only when show_ads_view_pager is not 3. buildHtml and
        // buildDownloadHtml make the same check before touching it, because otherwise it is null.
        if (3!= show_ads_view_pager){
            contentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), imageViewPagerPaths);
            viewPager.setAdapter(contentViewPagerAdapter);
        }
        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page re-checks whether a chapter arrow belongs at that end.
                controlHScrollChapterButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // isToolbarShow is false while the bars are visible, so any drag or settle of the
                // pager hides them.
                if (!isToolbarShow) {
                    controlToolbar();
                }
            }
        });
        // 屏幕亮度初始化
        initScreenBrightness();
        // 默认从上到下
        if (0 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            // A stored 0 is treated as unset and replaced by 1, vertical reading.
            CustomSharedPreferences.getInstance().putIntValue("key_of_read_mode", 1);
        }
        // With isInit true, only the mode buttons and the WebView/pager visibility are set; the
        // getData call below does the first render.
        controlReadMode(true, CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode"));
        // 根据阅读模式设置上一章、下一章按钮文字
        controlButtonOfChapter();
        // 状态栏开关初始化
        initStatusSwitch();
        // 根据设置进行调整
        controlStatusBar();
        // Fills the clock once; after that the receiver refreshes it on each ACTION_TIME_TICK.
        updateTime();
        initAd();
        // 获取内容
        getData();
    }

    // 初始化横幅与插页广告
    private void initAd() {
        // A loaded banner replaces whatever ad_root held and makes it visible. If loading fails,
        // the status bar is pinned to the bottom of its parent instead.
        adUtil.getBanner(this, new AdUtil.AdUtilBannerAdListener() {
            @Override
            public void onBannerAdLoaded(@NotNull View adView) {
                ad_root.setVisibility(View.VISIBLE);
                ad_root.removeAllViews();
                ad_root.addView(adView);
            }

            @Override
            public void onBannerAdFailLoad() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                status_bar.setLayoutParams(params);
            }
        }, show_ads);
        // 插页广告关闭后重新加载
        adUtil.setAdUtilInterstitialAdListener(new AdUtil.AdUtilInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {

            }

            @Override
            public void onInterstitialFailed() {

            }

            @Override
            public void onInterstitialClosed() {
                // Requests a new interstitial as soon as one is closed, so the next
                // showInterstitialAd call has a fresh request behind it.
                adUtil.getInterstitialAd(ContentViewActivity.this, show_ads);
            }
        });
        // First interstitial request, made before any chapter switch or exit can call
        // showInterstitialAd.
        adUtil.getInterstitialAd(this, show_ads);
    }

    // 屏幕亮度初始化
    private void initScreenBrightness() {
        // 默认获取系统亮度
        if (0 == CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness")) {
            // A stored 0 means no brightness was chosen: the slider shows the system brightness
            // and the window keeps its default. The listener is attached after these setProgress
            // calls, so neither call reaches setScreenBrightness or overwrites the stored value.
            // That is why the else branch applies the stored value explicitly.
            seekBarLight.setProgress(SystemInfoUtils.getScreenBrightness());
        } else {
            seekBarLight.setProgress(CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness"));
            setScreenBrightness(CustomSharedPreferences.getInstance().getIntValue("key_of_screen_brightness"));
        }
        seekBarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every slider move after this point is applied to the window and stored.
                setScreenBrightness(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // 控制阅读模式 isInit 判断是否是初始化 finalReadMode 控制阅读模式 1代表从上到下、2代表从左到右、3代表从右到左
    private void controlReadMode(boolean isInit, int finalReadMode) {
        // readMode starts as the stored mode and finalReadMode is the requested one. The analytics
        // event is logged for the requested mode even when nothing changes. When isInit is false,
        // an unchanged mode returns early, and a changed one is saved and re-read before being
        // applied.
        int readMode = CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode");
        switch (finalReadMode) {
            case 1: logEvent("read_model","read_model","纵向阅读");break;
            case 2: logEvent("read_model","read_model","从左到右");break;
            case 3: logEvent("read_model","read_model","从右到左");break;
        }
        if (!isInit) {
            if (finalReadMode == readMode) {
                return;
            } else {
                CustomSharedPreferences.getInstance().putIntValue("key_of_read_mode", finalReadMode);
                readMode = CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode");
            }
        }
        // Each case highlights its own button, shows the WebView for 1 or the pager for 2 and 3,
        // and outside init re-renders the current chapter. It uses the builder that matches where
        // its images came from, as recorded by getData in isNetworkData.
        switch (readMode) {
            case 1: {
                read_mode_ltor.setBackgroundResource(0);
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor);
                read_mode_rtol.setBackgroundResource(0);
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol);
                read_mode_ttob.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob_light);
                webView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                if (!isInit) {
                    if (isNetworkData) {
                        // 重新开始加载数据
                        buildHtml();
                    } else {
                        // 重新开始加载数据
                        buildDownloadHtml();
                    }
                }
                break;
            }
            case 2: {
                read_mode_ltor.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor_light);
                read_mode_rtol.setBackgroundResource(0);
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol);
                read_mode_ttob.setBackgroundResource(0);
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                if (!isInit) {
                    if (isNetworkData) {
                        // 重新开始加载数据
                        buildHtml();
                    } else {
                        // 重新开始加载数据
                        buildDownloadHtml();
                    }
                }
                break;
            }
            case 3: {
                read_mode_ltor.setBackgroundResource(0);
                read_mode_ltor.setImageResource(R.drawable.ic_read_ltor);
                read_mode_rtol.setBackgroundResource(R.drawable.btn_bg_orange_stroke);
                read_mode_rtol.setImageResource(R.drawable.ic_read_rtol_light);
                read_mode_ttob.setBackgroundResource(0);
                read_mode_ttob.setImageResource(R.drawable.ic_read_ttob);
                webView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                if (!isInit) {
                    if (isNetworkData) {
                        // 重新开始加载数据
                        buildHtml();
                    } else {
                        // 重新开始加载数据
                        buildDownloadHtml();
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every path that gets here relabels the previous/next buttons, because mode 3 swaps them.
        controlButtonOfChapter();
    }

    // 状态栏开关初始化
    private void initStatusSwitch() {
        // setChecked in controlStatusBar fires this listener only when the state actually changes,
        // so the save-and-reapply round trip stops after one pass.
        showStatusBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CustomSharedPreferences.getInstance().setBooleanValue("key_of_show_status_bar", isChecked);
                controlStatusBar();
            }
        });
    }

    // 按钮点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_auto_scroll:
                // Auto-scroll moves the WebView, so it runs only in vertical mode 1; the other
                // modes get a toast instead.
                if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    if (autoScroll) {
                        stopScroll();
                    } else {
                        startScroll();
                    }
                } else {
                    ToastUtils.getInstance().showShortMessage(R.string.new_content_auto_scroll_msg);
                }
                break;
                case R.id.bottom_brightness:
                    controlLightRoot();
                    break;
            case R.id.back:
                finishActivity(true);
                break;
            case R.id.send_comment:
                // Commenting needs a stored token. Without one, the login screen opens with
                // from_activity_tag 5.
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    Intent intent = new Intent(this, ActivityLogin.class);
                    intent.putExtra("from_activity_tag", 5);
                    startActivity(intent);
                } else {
                    // Empty text is ignored. The picture is optional, so pic may be null. The
                    // dialog stays up until resultOfPublishComment dismisses it.
                    if (!TextUtils.isEmpty(comment_content.getText().toString())) {
                        progressDialog.show();
                        presenterInterface.publishComment(book_id, chapter_id, comment_content.getText().toString(), pic);
                    }
                }
                break;
            case R.id.select_pic:
                // 选择图片压缩图片
                selectImage();
                break;
            case R.id.show_source:
                controlSource();
                break;
            case R.id.chapter_download: {
                // A copy_limit of "1" forbids downloads for this book; otherwise storage
                // permission is checked before the download list opens.
                if ("1".equals(copy_limit)) {
                    ToastUtils.getInstance().showLongMessage(getString(R.string.download_copy_limit, book_name));
                } else {
                    // 下载缓存章节
                    checkPermission();
                }
                break;
            }
            // Comments open for chapter_id as it is now, which includes any chapter switch made
            // since launch.
            case R.id.chapter_comment: {
                Intent intent = new Intent(this, ChapterCommentListActivity.class);
                intent.putExtra("bookId", book_id);
                intent.putExtra("chapterId", chapter_id);
                startActivity(intent);
                break;
            }
            case R.id.show_book_detail: {
                Intent intent = new Intent(this, BookInfoActivity.class);
                intent.putExtra("book_id", book_id);
                startActivity(intent);
                break;
            }
            case R.id.read_previous:
                logEvent(EVENT_KEY_CHANGE_CHAPTER, EVENT_VALUE_KEY_CHANGE_CHAPTER, EVENT_CHANGE_CHAPTER_TOP);
                // Resetting latestReadPosition makes the target chapter open at its first image
                // instead of reusing the old chapter's index.
                latestReadPosition = 0;
                // 显示插页广告
                showInterstitialAd(true);
                // In mode 3, controlButtonOfChapter labels this button as the next chapter, so it
                // loads nextID there. The next button and the landscape pair below use the same
                // mirrored mapping.
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                } else {
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                }
                // 加载数据
                getData();
                break;
            case R.id.read_next:
                logEvent(EVENT_KEY_CHANGE_CHAPTER, EVENT_VALUE_KEY_CHANGE_CHAPTER, EVENT_CHANGE_CHAPTER_TOP);
                latestReadPosition = 0;
                // 显示插页广告
                showInterstitialAd(true);
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                } else {
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                }
                // 加载数据
                getData();
                break;
            // Landscape copies of the two buttons above, behaving the same except that no
            // analytics event is logged.
            case R.id.read_previous_land:
                latestReadPosition = 0;
                // 显示插页广告
                showInterstitialAd(true);
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                } else {
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                }
                // 加载数据
                getData();
                break;
            case R.id.read_next_land:
                latestReadPosition = 0;
                // 显示插页广告
                showInterstitialAd(true);
                if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                } else {
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                }
                // 加载数据
                getData();
                break;
            case R.id.bottom_chapter: {
                // 切换toolbar
                controlToolbar();
                // 跳转章节列表页
                Intent intent = new Intent(this, BookChapterActivity.class);
                intent.putExtra("book_id", book_id);
                intent.putExtra("author", author);
                intent.putExtra("book_name", book_name);
                intent.putExtra("cover", cover);
                intent.putExtra("bookUrl", bookUrl);
                intent.putExtra("reading_id", chapter_id);
                startActivityForResult(intent, REQUEST_CODE_CHAPTER_LIST);
                break;
            }
            case R.id.bottom_rotate: {
                // Flips the requested orientation and stores 1 for landscape or 0 for portrait,
                // the values onCreate, controlToolbar and onConfigurationChanged read.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // 横屏模式
                    CustomSharedPreferences.getInstance().putIntValue("key_of_screen_orientation", 1);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    // 竖屏模式
                    CustomSharedPreferences.getInstance().putIntValue("key_of_screen_orientation", 0);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            }
            case R.id.bottom_setting:
                // Opening settings also toggles the bars; closing settings toggles them again.
                settingView.setVisibility(View.VISIBLE);
                controlToolbar();
                break;
            case R.id.show_menu:
                controlMenu();
                break;
            case R.id.left_chapter_button:
                latestReadPosition = 0;
                // 显示插页广告
                showInterstitialAd(true);
                // The side arrows mirror by mode. In mode 2 the left arrow goes back to preID. In
                // mode 3, where pages run right to left, the left arrow goes on to nextID.
                // controlHScrollChapterButton shows each arrow only at the matching end of the
                // pager.
                if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                    // 加载数据
                    getData();
                } else {
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                    // 加载数据
                    getData();
                }
                break;
            case R.id.right_chapter_button:
                latestReadPosition = 0;
                // 显示插页广告
                showInterstitialAd(true);
                if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                    // 加载数据
                    getData();
                } else {
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                    // 加载数据
                    getData();
                }
                break;
            case R.id.feedback: {
                // Feedback also needs a token; unlike the comment path, this login intent carries
                // no from_activity_tag.
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    // 去登陆
                    startActivity(new Intent(ContentViewActivity.this, ActivityLogin.class));
                } else {
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    intent.putExtra("book_id", book_id);
                    intent.putExtra("chapter_id", chapter_id);
                    startActivity(intent);
                }
                break;
            }
            case R.id.share: {
                // Passes the app name, book name and bookUrl to ShareUtils.
                ShareUtils.getInstance().shareMsg(this, getString(R.string.app_name), book_name, bookUrl);
                break;
            }
            // The button ids name the reading direction, so ltor maps to mode 2, rtol to 3 and
            // ttob to 1.
            case R.id.read_mode_ltor:
                controlReadMode(false, 2);
                break;
            case R.id.read_mode_rtol:
                controlReadMode(false, 3);
                break;
            case R.id.read_mode_ttob:
                controlReadMode(false, 1);
                break;
            case R.id.setting_view:
                // Tapping the settings background or its close icon both hide settings and toggle
                // the bars back.
                settingView.setVisibility(View.GONE);
                controlToolbar();
                break;
            case R.id.close_setting_view:
                settingView.setVisibility(View.GONE);
                controlToolbar();
                break;
            default:
                break;
        }
    }

    /**
     * The only assignment of presenterInterface. getData and the send button call it, so it must
     * have run before init's closing getData call.
     */
    @Override
    public void setPresenter(ContentTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    // 开始获取
    private void getData() {
        // 判断数据来源
        if (DBUtils.getInstance().getDownloadChapterInfo(book_id, chapter_id) == null) {
            // The dialog is shown only if it is not already showing; resultOfGetChapterContent,
            // and buildHtml when reached, close it.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            isNetworkData = true;
            presenterInterface.getChapterContent(chapter_id);
        } else {
            // 状态3表示章节已下载完成
            if (DBUtils.getInstance().getDownloadChapterInfo(book_id, chapter_id).getStatus() == 3) {
                // Only a download record with status 3 switches to local files; a chapter with no
                // record, or a record in any other status, is fetched over the network.
                isNetworkData = false;
                // 读取本地图片
                processDownloadData();
            } else {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                isNetworkData = true;
                presenterInterface.getChapterContent(chapter_id);
            }
        }
    }

    // 内容回调
    @Override
    public void resultOfGetChapterContent(final NewContentResponseEntity newContentResponseEntity, String msg, final boolean canNotConnectNetwork) {
        // The dialog is closed first. When canNotConnectNetwork is true nothing else happens, and
        // a null entity shows the no-network toast. An entity whose error_code is not "success"
        // leaves the previous chapter on screen with no message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                if (!canNotConnectNetwork) {
                    if (newContentResponseEntity != null) {
                        if ("success".equals(newContentResponseEntity.getError_code())) {
                            processData(newContentResponseEntity);
                        }
                    } else {
                        ToastUtils.getInstance().showShortMessage(R.string.no_network_place_holder_msg);
                    }
                }
            }
        });
    }

    // 评论回调
    @Override
    public void resultOfPublishComment(final BaseHttpResponseEntity baseHttpResponseEntity, String message, final boolean canNotConnectNetwork) {
        // The dialog opened by the send button is closed in every case. On success, the chosen
        // picture, its preview and the text are cleared and the server's error_msg is shown. A
        // null response or a non-success code shows the failure string and keeps the input for
        // another try.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (baseHttpResponseEntity == null) {
                    ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                } else {
                    if ("success".equals(baseHttpResponseEntity.getError_code())) {
                        // 评论成功，清空数据
                        originImagePaths.clear();
                        pic = null;
                        select_pic.setImageResource(R.drawable.ic_picture);
                        comment_content.setText("");
                        ToastUtils.getInstance().showLongMessage(baseHttpResponseEntity.getError_msg());
                    } else {
                        ToastUtils.getInstance().showLongMessage(R.string.new_content_comment_fail);
                    }
                }
            }
        });
    }

    // 处理数据 不需要进行判断，直接显示
    private void processData(NewContentResponseEntity newContentResponseEntity) {
        // 章节ID
        chapter_id = newContentResponseEntity.getInfo().getId();
        // 上一章
        if (null != newContentResponseEntity.getInfo().getPrev()) {
            // A missing prev or next link sets that id to null and its new flag to false. A null
            // id hides the matching toolbar buttons below, keeps the side arrows away, and drops
            // the in-page button from getHtml.
            preID = newContentResponseEntity.getInfo().getPrev().getId();
            preIsNew = newContentResponseEntity.getInfo().getPrev().is_new();
        } else {
            preID = null;
            preIsNew = false;
        }
        // 下一章
        if (null != newContentResponseEntity.getInfo().getNext()) {
            nextID = newContentResponseEntity.getInfo().getNext().getId();
            nextIsNew = newContentResponseEntity.getInfo().getNext().is_new();
        } else {
            nextID = null;
            nextIsNew = false;
        }
        // no is the chapter label shown before the image count in controlStatusBarChapter.
        no = newContentResponseEntity.getInfo().getNo();
        if (preID == null) {
            read_previous_land.setVisibility(View.GONE);
            read_previous.setVisibility(View.GONE);
        } else {
            read_previous_land.setVisibility(View.VISIBLE);
            read_previous.setVisibility(View.VISIBLE);
        }
        if (nextID == null) {
            read_next_land.setVisibility(View.GONE);
            read_next.setVisibility(View.GONE);
        } else {
            read_next_land.setVisibility(View.VISIBLE);
            read_next.setVisibility(View.VISIBLE);
        }
        // 记录阅读进度
        ReadedRealmEntity readedRealmEntity = new ReadedRealmEntity();
        // Read progress is saved for each chapter shown, whether or not the reader is logged in.
        readedRealmEntity.setBookId(book_id);
        readedRealmEntity.setChapterId(chapter_id);
        readedRealmEntity.setTimestamp(DateUtils.getInstance().getCalendar().getTimeInMillis());
        DBUtils.getInstance().saveReadedChapter(readedRealmEntity);
        // 记录阅读历史，未登录状态下才记录
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            // History is written locally only when there is no login token. The book id is used
            // both as the record id and as book_id.
            historyEntity.setId(newContentResponseEntity.getInfo().getBook_id());
            historyEntity.setBook_id(newContentResponseEntity.getInfo().getBook_id());
            historyEntity.setChapter_id(newContentResponseEntity.getInfo().getId());
            historyEntity.setAdd_time(newContentResponseEntity.getDate_time());
            historyEntity.setTitle(newContentResponseEntity.getInfo().getTitle());
            historyEntity.setAuthor(author);
            historyEntity.setName(book_name);
            historyEntity.setCover(cover);
            historyEntity.setUrl(newContentResponseEntity.getInfo().getUrl());
            historyEntity.setBook_url(bookUrl);
            historyEntity.setLang(CustomSharedPreferences.getInstance().getStringValue("language"));
            historyEntity.setShow_ads(show_ads);
            historyEntity.setCopy_limit(copy_limit);
            DBUtils.getInstance().saveReadHistory(historyEntity);
        }
        // url列表
        tempPicEntityArrayList.clear();
        // Each pic_list entry can carry up to three paths, and every non-empty one becomes its own
        // PicShowEntity with the next order number. For two entries, the first with pic_path and
        // pic_path_2 and the second with pic_path_1, the orders are 0, 1 and 2, and position ends
        // at 3.
        position = 0;
        for (int i = 0; i < newContentResponseEntity.getInfo().getPic_list().size(); i++) {
            // 三种情况的处理
            if (!TextUtils.isEmpty(newContentResponseEntity.getInfo().getPic_list().get(i).getPic_path())) {
                PicShowEntity picShowEntity = new PicShowEntity();
                picShowEntity.setId(newContentResponseEntity.getInfo().getId());
                picShowEntity.setNo(newContentResponseEntity.getInfo().getNo());
                if (null != newContentResponseEntity.getInfo().getPrev()) {
                    picShowEntity.setPreId(newContentResponseEntity.getInfo().getPrev().getId());
                }
                if (null != newContentResponseEntity.getInfo().getNext()) {
                    picShowEntity.setNextId(newContentResponseEntity.getInfo().getNext().getId());
                }
                picShowEntity.setOrder(position);
                picShowEntity.setPic_path(newContentResponseEntity.getInfo().getPic_list().get(i).getPic_path());
                tempPicEntityArrayList.add(picShowEntity);
                position++;
            }
            if (!TextUtils.isEmpty(newContentResponseEntity.getInfo().getPic_list().get(i).getPic_path_1())) {
                PicShowEntity picShowEntity = new PicShowEntity();
                picShowEntity.setId(newContentResponseEntity.getInfo().getId());
                picShowEntity.setNo(newContentResponseEntity.getInfo().getNo());
                if (null != newContentResponseEntity.getInfo().getPrev()) {
                    picShowEntity.setPreId(newContentResponseEntity.getInfo().getPrev().getId());
                }
                if (null != newContentResponseEntity.getInfo().getNext()) {
                    picShowEntity.setNextId(newContentResponseEntity.getInfo().getNext().getId());
                }
                picShowEntity.setOrder(position);
                picShowEntity.setPic_path(newContentResponseEntity.getInfo().getPic_list().get(i).getPic_path_1());
                tempPicEntityArrayList.add(picShowEntity);
                position++;
            }
            if (!TextUtils.isEmpty(newContentResponseEntity.getInfo().getPic_list().get(i).getPic_path_2())) {
                PicShowEntity picShowEntity = new PicShowEntity();
                picShowEntity.setId(newContentResponseEntity.getInfo().getId());
                picShowEntity.setNo(newContentResponseEntity.getInfo().getNo());
                if (null != newContentResponseEntity.getInfo().getPrev()) {
                    picShowEntity.setPreId(newContentResponseEntity.getInfo().getPrev().getId());
                }
                if (null != newContentResponseEntity.getInfo().getNext()) {
                    picShowEntity.setNextId(newContentResponseEntity.getInfo().getNext().getId());
                }
                picShowEntity.setOrder(position);
                picShowEntity.setPic_path(newContentResponseEntity.getInfo().getPic_list().get(i).getPic_path_2());
                tempPicEntityArrayList.add(picShowEntity);
                position++;
            }
        }
        // 设置图片总数
        for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
            // The total is known only after the loop, so it is filled in a second pass; in the
            // example above each entity gets a count of 3.
            picShowEntity.setCount(position);
        }
        // The source list is rebuilt for each chapter; a null manga_from leaves it empty.
        popupSource.removeAllViews();
        if (newContentResponseEntity.getManga_from() != null) {
            for (String source : newContentResponseEntity.getManga_from()) {
                TextView sourceTextView = (TextView) LayoutInflater.from(ContentViewActivity.this).inflate(R.layout.content_menu_item, null);
                sourceTextView.setText(source);
                popupSource.addView(sourceTextView);
            }
        }
        // Network chapters always render through buildHtml, which also closes any progress dialog
        // still showing.
        buildHtml();
    }

    // 处理下载数据，不需要判断，直接显示
    private void processDownloadData() {
        // Called only from getData after it found a download record with status 3, so
        // chapterInfoRealmEntity is non-null here. Links come from the stored record, and the new
        // flags are always false for downloaded chapters.
        ChapterInfoRealmEntity chapterInfoRealmEntity = DBUtils.getInstance().getDownloadChapterInfo(book_id, chapter_id);
        RealmResults<DownloadPicUrlEntity> downloadPicUrlEntityRealmResults = DBUtils.getInstance().getDownloadChapterAllPic(book_id, chapter_id);
        // 章节ID
        chapter_id = chapterInfoRealmEntity.getChapterId();
        // 上一章节
        preID = chapterInfoRealmEntity.getPreId();
        preIsNew = false;
        // 下一章节
        nextID = chapterInfoRealmEntity.getNextId();
        nextIsNew = false;
        no = chapterInfoRealmEntity.getNo();
        if (preID == null) {
            read_previous_land.setVisibility(View.GONE);
            read_previous.setVisibility(View.GONE);
        } else {
            read_previous_land.setVisibility(View.VISIBLE);
            read_previous.setVisibility(View.VISIBLE);
        }
        if (nextID == null) {
            read_next_land.setVisibility(View.GONE);
            read_next.setVisibility(View.GONE);
        } else {
            read_next_land.setVisibility(View.VISIBLE);
            read_next.setVisibility(View.VISIBLE);
        }
        // 记录阅读进度
        ReadedRealmEntity readedRealmEntity = new ReadedRealmEntity();
        readedRealmEntity.setBookId(book_id);
        readedRealmEntity.setChapterId(chapter_id);
        readedRealmEntity.setTimestamp(DateUtils.getInstance().getCalendar().getTimeInMillis());
        DBUtils.getInstance().saveReadedChapter(readedRealmEntity);
        // 记录阅读历史，未登录状态下才记录
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            // Downloaded chapters carry no server time, so add_time is null, and bookUrl is stored
            // as both url and book_url.
            historyEntity.setId(book_id);
            historyEntity.setBook_id(book_id);
            historyEntity.setChapter_id(chapterInfoRealmEntity.getChapterId());
            historyEntity.setAdd_time(null);
            historyEntity.setTitle(chapterInfoRealmEntity.getChapterName());
            historyEntity.setAuthor(author);
            historyEntity.setName(book_name);
            historyEntity.setCover(cover);
            historyEntity.setUrl(bookUrl);
            historyEntity.setBook_url(bookUrl);
            historyEntity.setLang(CustomSharedPreferences.getInstance().getStringValue("language"));
            historyEntity.setShow_ads(show_ads);
            historyEntity.setCopy_limit(copy_limit);
            DBUtils.getInstance().saveReadHistory(historyEntity);
        }
        // url列表
        tempPicEntityArrayList.clear();
        position = 0;
        // Images keep the order of the database query: order equals the index and count equals the
        // result size.
        for (int i = 0; i < downloadPicUrlEntityRealmResults.size(); i++) {
            PicShowEntity picShowEntity = new PicShowEntity();
            picShowEntity.setId(chapterInfoRealmEntity.getChapterId());
            picShowEntity.setNo(chapterInfoRealmEntity.getNo());
            picShowEntity.setPreId(chapterInfoRealmEntity.getPreId());
            picShowEntity.setNextId(chapterInfoRealmEntity.getNextId());
            picShowEntity.setOrder(i);
            // Without a stored local name, the file name is taken from the picture URL from its
            // last slash on, slash included, and appended to the chapter directory; a URL ending
            // in /005.jpg gives the directory path plus /005.jpg. With a stored name, the
            // directory path plus a slash and that name is used.
            if (TextUtils.isEmpty(downloadPicUrlEntityRealmResults.get(i).getPicLocalName())) {
                picShowEntity.setPic_path(FileUtils.getInstance().getChapterDir(book_id, chapter_id).getAbsolutePath() + downloadPicUrlEntityRealmResults.get(i).getPicUrl().substring(downloadPicUrlEntityRealmResults.get(i).getPicUrl().lastIndexOf("/")));
            } else {
                picShowEntity.setPic_path(FileUtils.getInstance().getChapterDir(book_id, chapter_id).getAbsolutePath() + "/" + downloadPicUrlEntityRealmResults.get(i).getPicLocalName());
            }
            picShowEntity.setCount(downloadPicUrlEntityRealmResults.size());
            tempPicEntityArrayList.add(picShowEntity);
        }
        popupSource.removeAllViews();
        if (chapterInfoRealmEntity.getManga_from() != null) {
            // manga_from is a single string here, wrapped in a one-element list so the loop
            // matches processData's; at most one source row is added.
            for (String source : Collections.singletonList(chapterInfoRealmEntity.getManga_from())) {
                TextView sourceTextView = (TextView) LayoutInflater.from(ContentViewActivity.this).inflate(R.layout.content_menu_item, null);
                sourceTextView.setText(source);
                popupSource.addView(sourceTextView);
            }
        }
        buildDownloadHtml();
    }

    /**
     * Renders tempPicEntityArrayList for the stored read mode. Vertical mode writes a generated
     * page into the WebView, and the pager modes rebuild imageViewPagerPaths and jump to
     * latestReadPosition. buildDownloadHtml repeats these steps without touching the progress
     * dialog.
     */
    private void buildHtml() {
        // Closes the progress dialog if it is still showing; resultOfGetChapterContent may already
        // have closed it.
        if (!(progressDialog == null || !progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        // 调整状态栏上的数字
        controlStatusBarChapter();
        // The page load and the jump to the saved image are posted 100 ms and 500 ms later, so the
        // jump runs after the load was started, since jumpHistory exists only in the new page.
        // Passing -1 hides both side arrows, as vertical mode always does.
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            webView.scrollTo(0, 0);
            // 延迟加载页面
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null base URL loads the page under about:blank; the images use absolute
                    // http or file URLs, so none of them depend on a base.
                    webView.loadDataWithBaseURL(null, getHtml(), "text/html", "utf-8", null);
                }
            }, 100);
            // 跳转到阅读位置
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToPosition();
                }
            }, 500);
            controlHScrollChapterButton(-1);
        } else {
            // viewPager添加图片地址
            imageViewPagerPaths.clear();
            // The adapter is told the list is empty before it is refilled, so pages of the
            // previous chapter are dropped first.
            if (3!= show_ads_view_pager){
                contentViewPagerAdapter.notifyDataSetChanged();
            }
            
            // Mode 2 keeps chapter order, so saved index n is page n.
            if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
                    imageViewPagerPaths.add(picShowEntity.getPic_path());
                }
                if (3 != show_ads_view_pager){
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                // No smooth scroll, so the pager jumps straight to the saved page instead of
                // sliding through the earlier ones.
                viewPager.setCurrentItem(latestReadPosition, false);
                controlHScrollChapterButton(latestReadPosition);
            } else {
                // Mode 3 reverses the list so the first image is the last page, and saved index n
                // becomes page size-1-n: with 10 images and index 2, the pager opens at page 7.
                // saveLatestReadPosition applies the same mirror on the way out.
                for (int i = tempPicEntityArrayList.size() - 1; i >= 0; i--) {
                    imageViewPagerPaths.add(tempPicEntityArrayList.get(i).getPic_path());
                }
                if (3 != show_ads_view_pager){
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                viewPager.setCurrentItem(imageViewPagerPaths.size() - 1 - latestReadPosition, false);
                controlHScrollChapterButton(imageViewPagerPaths.size() - 1 - latestReadPosition);
            }
        }
    }

    // 显示已下载的本地图片
    private void buildDownloadHtml() {
        // 顶部状态栏数字调整
        controlStatusBarChapter();
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            webView.scrollTo(0, 0);
            // 延迟加载页面
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadDataWithBaseURL(null, getHtml(), "text/html", "utf-8", null);
                }
            }, 100);
            // 跳转到阅读位置
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToPosition();
                }
            }, 500);
            controlHScrollChapterButton(-1);
        } else {
            imageViewPagerPaths.clear();
            if (3 != show_ads_view_pager){
                contentViewPagerAdapter.notifyDataSetChanged();
            }

            if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
                    imageViewPagerPaths.add(picShowEntity.getPic_path());
                }
                if (3 != show_ads_view_pager){
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                viewPager.setCurrentItem(latestReadPosition, false);
                controlHScrollChapterButton(latestReadPosition);
            } else {
                for (int i = tempPicEntityArrayList.size() - 1; i >= 0; i--) {
                    imageViewPagerPaths.add(tempPicEntityArrayList.get(i).getPic_path());
                }
                if (3 != show_ads_view_pager){
                    contentViewPagerAdapter.updateData(imageViewPagerPaths);
                }
                viewPager.setCurrentItem(imageViewPagerPaths.size() - 1 - latestReadPosition, false);
                controlHScrollChapterButton(imageViewPagerPaths.size() - 1 - latestReadPosition);
            }
        }
    }

    // 控制顶部工具栏的显示
    private void controlToolbar() {
        // isToolbarShow is true while the bars are hidden. This branch shows them with a 200 ms
        // slide and clears the flag. The other branch hides them, sets the flag, and also closes
        // the brightness panel and both pop-ups.
        if (isToolbarShow) {
            // 显示
            actionBar.setVisibility(View.VISIBLE);
            // The action bar slides down from one bar height above; the bottom bar below slides up
            // from one bar height below.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -actionBar.getHeight(), 0);
            translateAnimation.setDuration(200);
            actionBar.setAnimation(translateAnimation);
            actionBar.startAnimation(translateAnimation);
            // Only the progress bar that matches the stored orientation is shown or hidden
            // alongside the bars.
            if (0 == CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation")) {
                progress_bar.setVisibility(View.VISIBLE);
            } else {
                progress_bar_land.setVisibility(View.VISIBLE);
            }
            bottomBar.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimationBottom = new TranslateAnimation(0, 0, bottomBar.getHeight(), 0);
            translateAnimationBottom.setDuration(200);
            bottomBar.setAnimation(translateAnimationBottom);
            bottomBar.startAnimation(translateAnimationBottom);
            isToolbarShow = false;
        } else {
            // 隐藏
            actionBar.setVisibility(View.GONE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -actionBar.getHeight());
            translateAnimation.setDuration(200);
            actionBar.setAnimation(translateAnimation);
            actionBar.startAnimation(translateAnimation);
            if (0 == CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation")) {
                progress_bar.setVisibility(View.GONE);
            } else {
                progress_bar_land.setVisibility(View.GONE);
            }
            bottomBar.setVisibility(View.GONE);
            TranslateAnimation translateAnimationBottom = new TranslateAnimation(0, 0, 0, bottomBar.getHeight());
            translateAnimationBottom.setDuration(200);
            bottomBar.setAnimation(translateAnimationBottom);
            bottomBar.startAnimation(translateAnimationBottom);
            isToolbarShow = true;
            // Forcing isLightRootShow to true makes controlLightRoot take its hide branch, so the
            // brightness panel ends closed whatever its previous state.
            isLightRootShow = true;
            controlLightRoot();
            popupMenu.setVisibility(View.GONE);
            popupSource.setVisibility(View.GONE);
        }
    }

    // 点击漫画来源控制菜单是否出现
    private void controlSource() {
        // 先判断popupMenu
        if (popupMenu.getVisibility() == View.VISIBLE) {
            // The menu is closed first and then the source list toggles, so opening one pop-up
            // never leaves the other showing.
            popupMenu.setVisibility(View.GONE);
        }
        if (popupSource.getVisibility() == View.VISIBLE) {
            popupSource.setVisibility(View.GONE);
        } else {
            popupSource.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as controlSource with the two pop-ups swapped.
     */
    private void controlMenu() {
        // 先判断PopupSource
        if (popupSource.getVisibility() == View.VISIBLE) {
            popupSource.setVisibility(View.GONE);
        }
        if (popupMenu.getVisibility() == View.VISIBLE) {
            popupMenu.setVisibility(View.GONE);
        } else {
            popupMenu.setVisibility(View.VISIBLE);
        }
    }

    // 根据屏幕方向切换进度条
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When a configuration change is delivered here, shows the progress bar that matches the
        // stored orientation and hides the other.
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_screen_orientation")) {
            progress_bar.setVisibility(View.GONE);
            progress_bar_land.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar_land.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the brightness panel and keeps isLightRootShow equal to its visibility.
     */
    private void controlLightRoot() {
        if (isLightRootShow) {
            lightRoot.setVisibility(View.GONE);
            isLightRootShow = false;
        } else {
            lightRoot.setVisibility(View.VISIBLE);
            isLightRootShow = true;
        }
    }

    // 设置屏幕亮度
    private void setScreenBrightness(int i) {
        // Window brightness is a 0 to 1 fraction, so the slider value is divided by 255: 128 gives
        // about 0.50. The raw value is stored, and initScreenBrightness reads it back, treating 0
        // as none chosen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = (float) i / 255;
        getWindow().setAttributes(params);
        CustomSharedPreferences.getInstance().putIntValue("key_of_screen_brightness", i);
    }

    // 根据设置显示或隐藏状态栏
    private void controlStatusBar() {
        // Makes the switch and the status bar follow key_of_show_status_bar.
        if (CustomSharedPreferences.getInstance().getBooleanValue("key_of_show_status_bar")) {
            showStatusBarSwitch.setChecked(true);
            status_bar.setVisibility(View.VISIBLE);
        } else {
            showStatusBarSwitch.setChecked(false);
            status_bar.setVisibility(View.GONE);
        }
    }

    // 显示的章节
    private void controlStatusBarChapter() {
        // Title and status bar show the chapter label followed by the image count in parentheses:
        // no "12" with 20 images gives 12(20), and a null no gives (20).
        title.setText(no == null ?
                new StringBuilder().append("").append("(").append(String.valueOf(tempPicEntityArrayList.size())).append(")").toString()
                : new StringBuilder().append(no).append("(").append(String.valueOf(tempPicEntityArrayList.size())).append(")").toString());
        status_bar_chapter.setText(no == null ? new StringBuilder().append("").append("(").append(String.valueOf(tempPicEntityArrayList.size())).append(")").toString()
                : new StringBuilder().append(no).append("(").append(String.valueOf(tempPicEntityArrayList.size())).append(")").toString());
    }

    // 注册时间、电量、网络变化广播
    private void registerTimeTick() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives right after
        // registering. Time ticks come once a minute, and network changes come as they happen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void updateBattery(Intent intent) {
        // Missing extras default to a level of 0 and a scale of 100. level, scale and 2 go to
        // UtilArithmetic.div, and its result reaches the battery view as a float.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        status_bar_battery_view.setPercent((float) UtilArithmetic.div(level, scale, 2));
    }

    private void updateNet() {
        // Shows WIFI only for an available Wi-Fi connection; any other network type, or no
        // available network, clears the label. An exception leaves the label as it was.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        status_bar_net.setText("WIFI");
                    } else {
                        status_bar_net.setText("");
                    }
                } else {
                    status_bar_net.setText("");
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * One receiver serves the three actions registered in registerTimeTick, dispatching on the
     * action string.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                updateTime();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                updateBattery(intent);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateNet();
            }
        }
    };

    public void updateTime() {
        // Builds hour:minute with the hour unpadded and the minute padded to two digits, in the
        // device's default time zone: 9 hours 5 minutes gives 9:05, and 14 hours 30 minutes gives
        // 14:30.
        String timer = "";
        Calendar calendar = Calendar.getInstance();
        timer += calendar.get(Calendar.HOUR_OF_DAY);
        timer += ":";
        timer += calendar.get(Calendar.MINUTE) < 10 ? ("0" + calendar.get(Calendar.MINUTE)) : calendar.get(Calendar.MINUTE);
        status_bar_time.setText(timer);
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through finishActivity(false), which first closes settings,
        // then hides visible bars, and leaves only when neither applies.
        finishActivity(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two requests return here: REQUEST_CODE_CHAPTER_LIST carries the chapter picked in the
        // list, and request code 0 carries the image selector's result. A cancelled selector
        // clears any chosen picture; a cancelled chapter list changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            if ((requestCode == REQUEST_CODE_CHAPTER_LIST) && (data != null)) {
                // The picked chapter loads with the current latestReadPosition, whereas the
                // chapter buttons set it to 0 first.
                chapter_id = data.getStringExtra("chapter_id");
                chapter_is_new = data.getBooleanExtra("is_new", false);
                getData();
            }
            if (0 == requestCode && data != null) {
                originImagePaths.clear();
                originImagePaths.addAll(data.getStringArrayListExtra("selector_results"));
                // Scaling runs on an AsyncTask, so the chosen image is processed off the main
                // thread and the result lands in pic.
                ScaleImage scaleImage = new ScaleImage();
                scaleImage.execute(originImagePaths);
            }
        } else {
            if (requestCode == 0) {
                originImagePaths.clear();
                pic = null;
                select_pic.setImageResource(R.drawable.ic_picture);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 选择评论图片
    private void selectImage() {
        // Asks the selector for at most one image, with the camera option, a minimum size setting
        // of 51200 and an empty preselection. The result returns to onActivityResult under request
        // code 0.
        originImagePaths.clear();
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        intent.putExtra("selector_max_image_number", 1);
        intent.putExtra("selector_min_image_size", 51200);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list", originImagePaths);
        startActivityForResult(intent, 0);
    }

    /**
     * Shows the dialog while scaling, assigns pic from the background thread, and previews the
     * file in select_pic when it is not null. With several paths only the last scaled file is
     * kept; selectImage allows one.
     */
    class ScaleImage extends AsyncTask<ArrayList<String>, Void, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected File doInBackground(ArrayList<String>... arrayLists) {
            pic = null;
            for (String path : arrayLists[0]) {
                pic = CustomImageUtils.getInstance().scale(path);
            }
            return pic;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            progressDialog.dismiss();
            if (file != null) {
                select_pic.setImageURI("file://" + file.getAbsolutePath());
            }
        }
    }

    // 接收到EventBus时执行的方法 切换控制栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusControlToolBar eventBusControlToolBar) {
        // EventBusControlToolBar toggles the bars whatever their state.
        controlToolbar();
    }

    // 滑动时若已显示控制栏，则隐藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusScrollControlToolBar eventBusScrollControlToolBar) {
        // Scroll events only hide; when the bars are already hidden, nothing happens.
        if (!isToolbarShow) {
            controlToolbar();
        }
    }

    // 控制水平显示按钮
    private void controlHScrollChapterButton(int finalPosition) {
        // Vertical mode hides both arrows. In mode 2, the left arrow appears on page 0 when a
        // previous chapter exists, and the right arrow appears on the last page when a next one
        // exists. Mode 3 mirrors this: the right arrow on the last page leads back and the left
        // arrow on page 0 leads on. With 5 pages in mode 3 and both links set, page 4 shows only
        // the right arrow.
        if (1 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            left_chapter_button.setVisibility(View.GONE);
            right_chapter_button.setVisibility(View.GONE);
        } else {
            if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
                if (preID != null && finalPosition == 0) {
                    left_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    left_chapter_button.setVisibility(View.GONE);
                }
                if (nextID != null && finalPosition == imageViewPagerPaths.size() - 1) {
                    right_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    right_chapter_button.setVisibility(View.GONE);
                }
            } else {
                if (preID != null && finalPosition == imageViewPagerPaths.size() - 1) {
                    right_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    right_chapter_button.setVisibility(View.GONE);
                }
                if (nextID != null && finalPosition == 0) {
                    left_chapter_button.setVisibility(View.VISIBLE);
                } else {
                    left_chapter_button.setVisibility(View.GONE);
                }
            }
        }
    }

    // 根据阅读模式进行按钮控制 设置里面的上一章, 下一章功能
    private void controlButtonOfChapter() {
        // Mode 3 swaps the two labels, matching onClick, which loads nextID from read_previous in
        // that mode.
        if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            read_previous.setText(R.string.new_content_next_chapter);
            read_next.setText(R.string.new_content_previous_chapter);
        } else {
            read_previous.setText(R.string.new_content_previous_chapter);
            read_next.setText(R.string.new_content_next_chapter);
        }
    }

    /**
     * 去广告提示，只弹出一次
     */
    private void showAlert() {
        // The flag is stored before the dialog shows, so it appears once even if dismissed without
        // a choice. OK opens the VIP purchase flow through UIBus, and cancel only closes it.
        if (!CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_SUBS_NOTICE)) {
            CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBS_NOTICE, true);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.remove_ad_alert_message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIBus.INSTANCE.toBuyVip(ContentViewActivity.this);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
    }

    // js交互接口类
    public class WebAppInterface {
        /**
         * Set by the constructor; the bridge methods below work on the outer activity's fields
         * instead.
         */
        Context mContext;

        WebAppInterface(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * JavascriptInterface methods run on a WebView thread, not the main thread, so each one
         * posts its work to webView to touch views and fields on the UI thread. This one moves to
         * preID with the same steps as the toolbar's previous button.
         */
        @JavascriptInterface
        public void getPreChapter() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    logEvent(EVENT_KEY_CHANGE_CHAPTER, EVENT_VALUE_KEY_CHANGE_CHAPTER, EVENT_CHANGE_CHAPTER_WEB);
                    latestReadPosition = 0;
                    // 显示插页广告
                    showInterstitialAd(true);
                    // 获取当前内容
                    chapter_id = preID;
                    chapter_is_new = preIsNew;
                    // 加载数据
                    getData();
                }
            });
        }

        /**
         * Same as getPreChapter but moves to nextID.
         */
        @JavascriptInterface
        public void getNextChapter() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    logEvent(EVENT_KEY_CHANGE_CHAPTER, EVENT_VALUE_KEY_CHANGE_CHAPTER, EVENT_CHANGE_CHAPTER_WEB);
                    latestReadPosition = 0;
                    // 显示插页广告
                    showInterstitialAd(true);
                    // 获取当前内容
                    chapter_id = nextID;
                    chapter_is_new = nextIsNew;
                    // 加载数据
                    getData();
                }
            });
        }

        /**
         * Called from the page's window.onscroll; posts the scroll event so onMessageEvent hides
         * the bars if they are visible.
         */
        @JavascriptInterface
        public void hideMenu() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusScrollControlToolBar());
                }
            });
        }

        /**
         * Called when an image is tapped; toggles the bars.
         */
        @JavascriptInterface
        public void showMenu() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    controlToolbar();
                }
            });
        }

        /**
         * Receives the image index reported by the page script, with an empty string meaning 0.
         * The value is only held here; saveLatestReadPosition writes it to the database on exit.
         */
        @JavascriptInterface
        public void latestReadPosition(final String position) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(position)) {
                        latestReadPosition = 0;
                    } else {
                        latestReadPosition = Integer.valueOf(position);
                    }
                }
            });
        }
    }

    // 生成Html页面
    private String getHtml() {
        // Builds the vertical reading page: a bridge script, styles, an optional previous-chapter
        // button, one img per entry of tempPicEntityArrayList, an optional next-chapter button and
        // the position script. Paths are escaped with htmlAttr inside src and with jsStringAttr
        // inside onerror.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("<html>\n<body>\n");
        // These functions route page events to the Android bridge. window.onscroll fires on every
        // scroll, so any scrolling asks the activity to hide its bars.
        stringBuilder.append("<script type=\"text/javascript\">\n" +
                "    function getPreChapter() {\n" +
                "        Android.getPreChapter();\n" +
                "    }\n" +
                "    function getNextChapter() {\n" +
                "        Android.getNextChapter();\n" +
                "    }\n" +
                "    function showMenu() {\n" +
                "        Android.showMenu();\n" +
                "    }\n" +
                "    window.onscroll = function(){ \n" +
                "        Android.hideMenu() \n" +
                "    }\n" +
                "</script>\n");
        // Black page background. Every image spans the full width with a 300px minimum height and
        // shows a loading animation from the app assets behind it until it draws. The chapter
        // buttons are large full-width inputs.
        stringBuilder.append("<style>\n" +
                "    html{background-color: #000000;}\n" +
                "    img{width:100%;margin-bottom:5px;min-height: 300px;background: url(file:///android_asset/loading.gif) no-repeat center center transparent;}\n" +
                "    input{width:100%;min-height:100px;font-size:50px;color:#CCCCCC;background-color:#212121;border:none;}\n" +
                "</style>\n");
        // An in-page button is added only when its chapter id is known, matching the toolbar
        // buttons that processData hides.
        if (null != preID) {
            stringBuilder.append("<input type=\"button\" value=\"|< " + getString(R.string.new_content_previous_chapter) + "\" onClick=\"getPreChapter()\" />\n");
        }
        if (isNetworkData) {
            for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
                stringBuilder.append("<img ");
                stringBuilder.append("src=\"").append(htmlAttr(picShowEntity.getPic_path())).append("\" ");
                // 加载失败时改用http地址重试
                String picPath = picShowEntity.getPic_path();
                // A failed image retries the same address with each "https" replaced by "http".
                // The retry URL sits inside a single-quoted JS string within the attribute, hence
                // jsStringAttr.
                if (!TextUtils.isEmpty(picPath) && picPath.contains("https")) {
                    picPath = picPath.replace("https", "http");
                }
                stringBuilder.append("onerror=\"this.src=")
                        .append("'").append(jsStringAttr(picPath))
                        .append("'").append("\" ");
                stringBuilder.append("onClick=\"showMenu()\" />\n");
            }
        } else {
            for (PicShowEntity picShowEntity : tempPicEntityArrayList) {
                stringBuilder.append("<img ");
                stringBuilder.append("src=\"").append("file://").append(htmlAttr(picShowEntity.getPic_path())).append("\" ");
                stringBuilder.append("onerror=\"this.src=")
                        .append("'").append("file://").append(jsStringAttr(picShowEntity.getPic_path()))
                        .append("'").append("\" ");
                stringBuilder.append("onClick=\"showMenu()\" />\n");
            }
        }
        if (null != nextID) {
            stringBuilder.append("<input type=\"button\" value=\"" + getString(R.string.new_content_next_chapter) + " >|\" onClick=\"getNextChapter()\" />\n");
        }
        // This page script reports, 300 ms after scrolling stops, the index of the last img whose
        // top is at or above the scroll offset. jumpHistory scrolls image p_idx to the top and
        // repeats every 10 ms until the first touch or the start of auto-scroll. The indices count
        // only img elements, so the chapter buttons, which are inputs, do not shift them.
        stringBuilder.append("<script>\n" +
                "    function offset(element) { // 获取元素距文档上左位置\n" +
                "        var offest = { top: 0, left: 0 };\n" +
                "        var _position;\n" +
                "        getOffset(element, true);\n" +
                "        return offest;\n" +
                "        function getOffset(node, init) {\n" +
                "            if (node.nodeType !== 1) { return; } // 非Element 终止递归\n" +
                "            _position = window.getComputedStyle(node)['position'];\n" +
                "            // position=static: 继续递归父节点\n" +
                "            if (typeof(init) === 'undefined' && _position === 'static') { getOffset(node.parentNode); return; }\n" +
                "            offest.top = node.offsetTop + offest.top - node.scrollTop;\n" +
                "            offest.left = node.offsetLeft + offest.left - node.scrollLeft;\n" +
                "            // position = fixed: 获取值后退出递归\n" +
                "            if (_position === 'fixed') { return; }\n" +
                "            getOffset(node.parentNode);\n" +
                "        }\n" +
                "    }\n" +
                "    var is_touch = false;\n" +
                "    function jumpHistory(p_idx) {\n" +
                "        var ele = document.getElementsByTagName(\"img\"),\n" +
                "            ele_target = ele[+p_idx],\n" +
                "            jumpPos_settimeout;\n" +
                "        function jumpPos(){\n" +
                "            window.scrollTo(0, offset(ele_target).top);\n" +
                "            jumpPos_settimeout = setTimeout(function () {\n" +
                "                jumpPos();\n" +
                "            }, 10);\n" +
                "            if(is_touch){ // 如果有触摸 取消定位\n" +
                "                clearTimeout(jumpPos_settimeout);\n" +
                "            }\n" +
                "        }\n" +
                "        jumpPos();\n" +
                "    }\n" +
                "    function setHistory(p_idx) {\n" +
                "        try { Android.latestReadPosition(p_idx);} catch(e){console.log(\"can't use function: Android.latestReadPosition\")}\n" +
                "    }\n" +
                "    (function () {\n" +
                "        var ele = document.getElementsByTagName(\"img\"),\n" +
                "            compare_top = 0,\n" +
                "            ele_obj = [],\n" +
                "            settimeout_id;\n" +
                "            // winHeight = (window.innerHeight ? winHeight = window.innerHeight : ((document.body) && (document.body.clientHeight) ? winHeight = document.body.clientHeight: 0));\n" +
                "        window.onload = function () {\n" +
                "            for(var i = 0, ele_len = ele.length; i < ele_len; i++){\n" +
                "                var temp_obj = { ori_pos: offset(ele[i]).top};\n" +
                "                ele_obj.push(temp_obj);\n" +
                "            }\n" +
                "        };\n" +
                "        function getScrollTop(){\n" +
                "            var scrollTop = 0;\n" +
                "            if(document.documentElement&&document.documentElement.scrollTop){\n" +
                "                scrollTop=document.documentElement.scrollTop;\n" +
                "            }else if(document.body){\n" +
                "                scrollTop=document.body.scrollTop;\n" +
                "            }\n" +
                "            return scrollTop;\n" +
                "        }\n" +
                "        function recordPicIdx(){\n" +
                "            var max_idx = 0;\n" +
                "            for(var k = 0; k < ele_obj.length; k++){\n" +
                "                if(compare_top >= ele_obj[k].ori_pos){ // 图片已显示，记录可视区域内第一张图片序号  compare_top+win_height*0.5 >= ele_obj[k].ori_pos\n" +
                "                    max_idx = k;\n" +
                "                }\n" +
                "            }\n" +
                "            setHistory(max_idx.toString());\n" +
                "        }\n" +
                "        document.onscroll = function(){\n" +
                "            compare_top = getScrollTop();\n" +
                "            clearTimeout(settimeout_id);\n" +
                "            settimeout_id = setTimeout(function () {\n" +
                "                recordPicIdx();\n" +
                "            }, 300);\n" +
                "        };\n" +
                "        document.ontouchstart = function () {\n" +
                "            is_touch = true;\n" +
                "        };\n" +
                "    })();\n" +
                "</script>");
        stringBuilder.append("</body>\n");
        stringBuilder.append("</html>\n");
        return stringBuilder.toString();
    }

    // 转义HTML属性值
    private static String htmlAttr(String value) {
        // TextUtils.htmlEncode escapes <, >, &, ' and ", so a path cannot end the double-quoted
        // attribute. A null path becomes the text null through String.valueOf.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    // 转义位于HTML属性中的JS字符串内容
    private static String jsStringAttr(String value) {
        String s = String.valueOf(value);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    // 跳转到阅读位置
    private void jumpToPosition() {
        // Runs jumpHistory in the loaded page with the saved index, which keeps scrolling img
        // number latestReadPosition to the top until a touch or auto-scroll sets is_touch.
        webView.loadUrl("javascript:jumpHistory(" + latestReadPosition + ")");
    }

    // 关闭Activity统一到一个方法，判断状态进行恢复，最终关闭的条件判断
    private void finishActivity(boolean force) {
        // force is true for the on-screen back arrow, which leaves at once. With false, used by
        // the system back key, an open settings panel is closed first, then visible bars are
        // hidden, and the activity leaves only when neither applies. Leaving saves the position,
        // calls showInterstitialAd(false) and stops the scroll timer before finish.
        if (force) { // 判断是否强制关闭
            // 保存最新阅读进度
            saveLatestReadPosition();
            // 显示插页广告
            showInterstitialAd(false);
            // 停止自动滚动
            stopScroll();
            finish();
        } else {
            if (settingView.getVisibility() == View.VISIBLE) {
                settingView.setVisibility(View.GONE);
                controlToolbar();
                return;
            }
            if (!isToolbarShow) {
                controlToolbar();
                return;
            }
            // 保存最新阅读进度
            saveLatestReadPosition();
            // 显示插页广告
            showInterstitialAd(false);
            // 停止自动滚动
            stopScroll();
            finish();
        }
    }

    // 保存最新阅读进度
    private void saveLatestReadPosition() {
        // In mode 1 the index last reported by the page script is saved as it is. The pager modes
        // derive it from the current page: mode 2 directly and mode 3 mirrored, so page 7 of 10
        // saves 2, which buildHtml turns back into page 7.
        if (2 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            latestReadPosition = viewPager.getCurrentItem();
        }
        if (3 == CustomSharedPreferences.getInstance().getIntValue("key_of_read_mode")) {
            latestReadPosition = tempPicEntityArrayList.size() - 1 - viewPager.getCurrentItem();
        }
        DBUtils.getInstance().saveLatestReadPosition(book_id, chapter_id, latestReadPosition);
    }

    // 显示插页广告 bannerAd InterstitialAd
    private void showInterstitialAd(boolean isShow) {
        // Passes isShow and show_ads to AdUtil; chapter switches pass true and leaving passes
        // false.
        adUtil.showInterstitialAd(this, isShow, show_ads);
    }

    // FirebaseAnalytics 记录事件
    private void logEvent(String key, String value, String content) {
        // key is the event name, and value names the parameter that holds content; controlReadMode
        // with 2 logs event read_model, with parameter read_model set to its left-to-right label.
        Bundle bundle = new Bundle();
        bundle.putString(value, content);
        mFirebaseAnalytics.logEvent(key, bundle);
    }

    /**
     * Returning true cancels navigations started from inside the page, so the generated page stays
     * loaded; content set with loadDataWithBaseURL does not pass through here.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Chapter label on the action bar, set together with the status bar text in
     * controlStatusBarChapter.
     */
    private TextView title;

    // 自动滚动速度，未设置时默认为3
    private int period = CustomSharedPreferences.getInstance().getIntValue("key_auto_scroll_speed", -1) == -1 ? 3
            : CustomSharedPreferences.getInstance().getIntValue("key_auto_scroll_speed");

    /**
     * Auto-scroll button icon, switched between its checked and plain images by startScroll and
     * stopScroll.
     */
    private ImageView ivAutoScroll;

    /**
     * Created on demand by startScroll and set to null by stopScroll, because a cancelled Timer
     * cannot schedule new tasks.
     */
    private Timer timer;

    /**
     * True while auto-scroll runs; startScroll and stopScroll are its only writers.
     */
    private boolean autoScroll = false;

    // 启动自动滚动
    private void startScroll() {
        // The explanation dialog keeps appearing until the reader taps OK or cancels it. It does
        // not wait for an answer, so scrolling starts while it is showing.
        if (!CustomSharedPreferences.getInstance().getBooleanValue("key_auto_scroll_show_msg")) { // 弹出说明
            new AlertDialog.Builder(ContentViewActivity.this)
                    .setMessage(R.string.new_content_auto_scroll_msg_1)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            CustomSharedPreferences.getInstance().setBooleanValue("key_auto_scroll_show_msg", true);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomSharedPreferences.getInstance().setBooleanValue("key_auto_scroll_show_msg", true);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

        // Already running: return so a second timer task is not scheduled alongside the first.
        if (autoScroll) {
            return;
        }

        if (timer == null) {
            timer = new Timer();
        }

        autoScroll = true;
        ivAutoScroll.setImageResource(R.drawable.ic_auto_scroll_checked);
        // Stops the page script's pinning, which would undo each auto-scroll step.
        webView.loadUrl("javascript:is_touch=true;void(0)");

        // Ticks start after 500 ms and repeat every 30-(period+1)*3 ms, so period 3 gives 18 ms
        // and period 0 gives 27 ms; a higher period means a shorter interval and faster scrolling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // stopScroll can run while a tick is already queued on the UI thread; this
                        // check turns such a tick into a no-op.
                        if (!autoScroll) {
                            return;
                        }
                        // Content height times scale is the page height in view pixels. Once that
                        // minus the view height and scroll offset is 0 or below, nothing is left
                        // to scroll and the timer stops.
                        webView.scrollTo(0, webView.getScrollY() + 1);
                        //判断页面是否到达底部
                        if (webView.getContentHeight() * webView.getScale() - (webView.getHeight() + webView.getScrollY()) <= 0.0F) {
                            stopScroll();
                        }
                    }
                });
            }
        }, 500, 30 - (period + 1) * 3);

    }

    /**
     * Does nothing unless scrolling; otherwise clears the flag, restores the icon, and cancels and
     * drops the timer.
     */
    private void stopScroll() {
        if (autoScroll) {
            autoScroll = false;
            ivAutoScroll.setImageResource(R.drawable.ic_auto_scroll);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Handles only the scroll-speed slider, because the brightness slider has its own listener. It
     * stores the value and, while scrolling, restarts the timer so the new period applies; the
     * restart also re-checks the one-time explanation dialog.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CustomSharedPreferences.getInstance().putIntValue("key_auto_scroll_speed", progress);
        period = progress;
        if (autoScroll) {
            stopScroll();
            startScroll();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Storage permission is requested at run time only from API 23; earlier versions grant it at
     * install. Request code 1 is matched in onRequestPermissionsResult.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // perms holds the permissions still missing, and a null or empty result means none are
            // missing.
            String[] perms = SystemPermissionsUtils.getInstance().checkPermission(this, locationPermissions);
            if (perms != null && perms.length > 0) {
                SystemPermissionsUtils.getInstance().requestPermissions(this, perms, 1);
            } else {
                jumpToDownloadChaptersList();
            }
        } else {
            // Pre-Marshmallow
            jumpToDownloadChaptersList();
        }
    }

    /**
     * Opens the download list only when verifyPermissions accepts the grant results; a denial does
     * nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1 == requestCode) {
            if (SystemPermissionsUtils.getInstance().verifyPermissions(grantResults)) {
                jumpToDownloadChaptersList();
            }
        }
    }

    private void jumpToDownloadChaptersList() {
        // 判断是否登陆
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            // 去登陆
            Intent loginIntent = new Intent(this, ActivityLogin.class);
            // Downloads need a login, and the login screen gets from_activity_tag 2. With a token,
            // createMangaCacheDir must return true before the download directory is made and the
            // list opens; otherwise a failure toast shows.
            loginIntent.putExtra("from_activity_tag", 2);
            startActivity(loginIntent);
        } else {
            if (FileUtils.getInstance().createMangaCacheDir()) {
                FileUtils.getInstance().createMangaDownloadDir();
                Intent intent = new Intent(this, DownloadChapterListActivity.class);
                intent.putExtra("bookId", book_id);
                intent.putExtra("bookName", book_name);
                intent.putExtra("bookCover", cover);
                intent.putExtra("url", bookUrl);
                intent.putExtra("author", author);
                intent.putExtra("fromBook", true);
                intent.putExtra("show_ads", show_ads);
                intent.putExtra("copy_limit", copy_limit);
                startActivity(intent);
            } else {
                ToastUtils.getInstance().showLongMessage(R.string.create_download_dir_fail);
            }
        }
    }

}
