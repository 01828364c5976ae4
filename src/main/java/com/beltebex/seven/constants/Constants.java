/*
 * Holds the app's shared constants as static fields with no behaviour. These are string keys and
 * values (BaseApplication reads KEY_NIGHT_MODE and KEY_OF_DOWNLOAD_PATH through
 * CustomSharedPreferences and names its Realm file with DEFAULT_REALM_DB_NAME), small integer
 * codes for states, modes, tags, ad platforms and request codes, and per-language arrays of index
 * initials. Integer codes from different groups reuse the same values, so a value only means
 * something alongside the group it came from. Fields declared without final can be reassigned at
 * runtime, and the billing codes are computed from one another once, when the class loads.
 */
package com.beltebex.seven.constants;

public class Constants {
    /**
     * 各语言的首字母索引
     */
    public static final String[] ENBeginStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * German initials, 30 entries: the 26 Latin letters, with Ä, Ö, ß and Ü placed right after A,
     * O, S and U rather than in code-point order.
     */
    public static final String[] DEBeginStr = {"A", "Ä", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "Ö", "P", "Q", "R", "S", "ß", "T", "U", "Ü", "V", "W", "X", "Y", "Z"};
    /**
     * Spanish initials, 33 entries: the Latin letters plus Á, É, Í, Ñ, Ó, Ú and Ü, each placed
     * after its base letter.
     */
    public static final String[] ESBeginStr = {"A", "Á", "B", "C", "D", "E", "É", "F", "G", "H", "I", "Í", "J", "K", "L", "M", "N", "Ñ", "O", "Ó", "P", "Q", "R", "S", "T", "U", "Ú", "Ü", "V", "W", "X", "Y", "Z"};
    /**
     * Italian initials, 36 entries: ten accented vowels each follow their base letter.
     */
    public static final String[] ITBeginStr = {"A", "À", "B", "C", "D", "E", "È", "É", "F", "G", "H", "I", "Ì", "Í", "Î", "J", "K", "L", "M", "N", "O", "Ò", "Ó", "P", "Q", "R", "S", "T", "U", "Ù", "Ú", "V", "W", "X", "Y", "Z"};
    /**
     * The same 26 entries, in the same order, as ENBeginStr.
     */
    public static final String[] PTBeginStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public static final String[] RUBeginStr = {"A", "\u0411", "B", "\u0413", "\u0414", "E", "\u0401", "\u0416", "\u0417", "\u0418", "\u0419", "K", "\u041b", "M", "\u041d", "O", "\u041f", "\u0420", "\u0421", "\u0422", "\u0423", "\u0424", "\u0425", "\u0426", "\u0427", "\u0428", "\u0429", "\u042a", "\u042b", "\u042c", "\u042d", "\u042e", "\u042f"};
    /**
     * Ten digit strings, "0" to "9".
     */
    public static final String[] NUMBERBeginStr = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};


    /**
     * 阅读模式
     */
    public static final String KEY_OF_READ_MODE = "key_of_read_mode";
    public static final String KEY_NEW_HELP = "key_new_help";
    /**
     * 夜间模式
     */
    public static final String KEY_NIGHT_MODE = "key_night_mode";
    /**
     * 阅读页屏幕方向
     */
    public static final String KEY_OF_SCREEN_ORIENTATION = "key_of_screen_orientation";
    public static final String KEY_OF_SOURCE = "key_of_source";
    /**
     * 去除广告
     */
    public static String REMOVE_AD_FOREVER = "remove_ad_forever";
    /**
     * REMOVE_AD_FOREVER, REMOVE_AD_MONTH and REMOVE_AD_YEAR are declared without final, so any
     * class can change their values at runtime.
     */
    public static String REMOVE_AD_MONTH = "remove_ad_one_month";
    public static String REMOVE_AD_YEAR = "remove_ad_year";
    /**
     * INAPP and SUBS match the product type strings that Google Play Billing uses for one-time
     * items and subscriptions.
     */
    public static String INAPP = "inapp";
    public static String SUBS = "subs";
    /**
     * Google Play order IDs begin with "GPA", so this prefix can distinguish a Play order ID from
     * other IDs.
     */
    public static String GOOGLE_ORDER_ID_BEGIN = "GPA";
    public static String KEY_OF_IN_APP_STATUS = "key_of_in_app_status";
    /**
     * The four banner types are the strings "0" to "3", not ints, so they are compared with
     * equals.
     */
    public static final String BANNER_TYPE_0 = "0";
    public static final String BANNER_TYPE_1 = "1";
    public static final String BANNER_TYPE_2 = "2";
    public static final String BANNER_TYPE_3 = "3";
    /**
     * 章节下载管理，下载状态
     */
    public static final int DOWNLOAD_STATUS_WAITING = 0;
    /**
     * The download states run from 0 to 4, with WAITING as 0.
     */
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_PAUSE = 2;
    public static final int DOWNLOAD_STATUS_COMPLETE = 3;
    public static final int DOWNLOAD_STATUS_ERROR = 4;
    public static final String KEY_DOWNLOAD_CHAPTER_SORT = "key_download_chapter_sort";
    public static String KEY_OF_RESPONSE_JSON = "key_of_response_json";
    public static String KEY_OF_REQUEST_JSON = "key_of_request_json";
    public static final String KEY_OF_CHECK_RESULT = "key_of_check_result";
    public static final String KEY_OF_APK_DOWNLOAD_ENQUEUE = "key_of_apk_download_enqueue";
    /**
     * 广告标识
     */
    public static String KEY_OF_SHOW_ADS = "key_of_show_ads";
    public static final String KEY_OF_EMAIL_CHECKED = "email_checked";
    public static final String KEY_OF_KEY = "sign_code";
    public static final String KEY_OF_KEY_TIME = "key_of_key_time";
    /**
     * 推送设置
     */
    public static final String KEY_OF_NOTIFY = "dnd_open";
    /**
     * These keys use values such as "dnd_start_hour" rather than the key_of_ form that most keys
     * here follow.
     */
    public static final String KEY_OF_FROM_TIME = "dnd_start_hour";
    public static final String KEY_OF_TO_TIME = "dnd_end_hour";
    public static final String KEY_OF_NOTIFY_SHOCK = "notice_shock";
    public static final String KEY_OF_NOTIFY_VOICE = "notice_voice";

    public static final String KEY_OF_LOCATION_USER_LATITUDE = "key_of_location_user_latitude";
    public static final String KEY_OF_LOCATION_USER_LONGITUDE = "key_of_location_user_longitude";
    public static final String KEY_OF_LOCATION_USER_COUNTRY = "key_of_location_user_country";
    public static final String KEY_OF_LOCATION_USER_CITY = "key_of_location_user_city";
    /**
     * 推送消息类型
     */
    public static final String KEY_OF_MSG_TYPE = "type";
    /**
     * Values compared against the field named by KEY_OF_MSG_TYPE. "book_id" differs in form from
     * the other four.
     */
    public static final String KEY_OF_MSG_TYPE_WEBSITE = "website";
    public static final String KEY_OF_MSG_TYPE_MSG = "msg";
    public static final String KEY_OF_MSG_TYPE_URL = "url";
    public static final String KEY_OF_MSG_TYPE_BOOK = "book";
    public static final String KEY_OF_MSG_TYPE_BOOK_ID = "book_id";
    /**
     * 是否为公共书架
     */
    public static final String KEY_OF_PUBLIC_BOOKSHELF = "key_of_public_bookshelf";
    /**
     * 屏幕亮度
     */
    public static final String KEY_OF_SCREEN_BRIGHTNESS = "key_of_screen_brightness";
    public static final String KEY_OF_RANDOM_TOTAL = "key_of_random_total";
    public static final String KEY_OF_READ_RANDOM_TOTAL = "key_of_read_random_total";
    /**
     * 是否显示选择目录弹窗
     */
    public static final String KEY_OF_SHOW_DOWNLOAD_PATH = "key_of_show_download_path";
    public static final String KEY_OF_SHOW_RANDOM_ALERT = "key_of_show_random_alert";
    /**
     * 是否显示状态栏
     */
    public static final String KEY_OF_SHOW_STATUS_BAR = "key_of_show_status_bar";
    /**
     * 图片的最小宽高
     */
    public static String KEY_OF_MIN_PIC_SIZE_HEIGHT = "key_of_min_pic_size_height";
    public static String KEY_OF_MIN_PIC_SIZE_WIDTH = "key_of_min_pic_size_width";
    /**
     * 图片压缩的宽高
     */
    public static String KEY_OF_IMAGE_COMPRESS_HEIGHT = "compress_height";
    public static String KEY_OF_IMAGE_COMPRESS_WIDTH = "compress_width";
    /**
     * 是否为VIP
     */
    public static String KEY_OF_IS_VIP = "key_of_is_vip";
    public static String KEY_OF_MANGA_FROM_LIST = "manga_from_list";
    public static String KEY_OF_ENABLE_IMAGE_KIND = "key_of_enable_image_kind";
    /**
     * 自定义http header 内容
     */
    public static String KEY_OF_HTTP_HEADER = "key_of_http_header";
    public static String KEY_OF_COIN_INS = "key_of_coin_ins";
    /**
     * 购买订单统一保存的orderId参数名
     */
    public static String KEY_OF_ORDER_ID = "order_id";
    /**
     * 购买订单完成，返回的token
     */
    public static String KEY_OF_PURCHASE_TOKEN = "purchaseToken";
    public static String KEY_OF_18 = "key_of_18";
    public static String KEY_OF_COIN = "key_of_coin";
    /**
     * 通知分组的key
     */
    public static final String GROUP_KEY_OF_NOTIFICATION = "group_key_of_notification";
    /**
     * app分享弹窗标题，内容，URL
     */
    public static final String APP_SHARE_TITLE = "app_share_title";
    public static final String APP_SHARE_INTRO = "app_share_intro";
    public static final String APP_SHARE_URL = "app_share_url";
    /**
     * 语言
     */
    public static final String KEY_OF_LANGUAGE = "language";
    public static String KEY_OF_LANG_ARR = "lang_arr";
    public static final String USER_CMT_REPLY = "4";
    public static final String KEY_OF_USER_EMAIL = "email";
    public static final String KEY_OF_BUY_VIP = "buy_vip";
    /**
     * 区分购买vip，是PAYPAL还是Google Play
     */
    public static final String VALUE_OF_BUY_VIP_PAYPAL = "paypal";
    public static final String VALUE_OF_BUY_VIP_STORE = "store";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String VALUE_OF_KEY = "YOUR_KEY";
    /**
     * 登录方式，三选一
     */
    public static final String LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String LOGIN_TYPE_GOOGLE = "google";
    public static final String LOGIN_TYPE_EMAIL = "mangaonline";
    /**
     * 用户消息类型
     */
    public static final String USER_LIKE_ARTICLE_CMT = "8";
    /**
     * The eight message types take the strings "1" through "8" with no gaps or repeats; "4" is
     * USER_CMT_REPLY, declared above.
     */
    public static final String USER_LIKE_CHAPTER_CMT = "7";
    public static final String USER_CMT_ARTICLE_REPLY = "6";
    public static final String USER_CMT_CHAPTER_REPLY = "5";
    public static final String USER_LIKE_CMT = "2";
    public static final String USER_CMT_MENTION = "3";
    public static final String USER_REPORT_REPLY = "1";
    /**
     * Google Play结算返回码
     */
    public static int BILLING_RESPONSE_RESULT_OK;
    /**
     * BILLING_RESPONSE_RESULT_OK has no initializer, so it is 0, and each following code is its
     * predecessor plus 1. This gives USER_CANCELED 1, SERVICE_UNAVAILABLE 2, BILLING_UNAVAILABLE
     * 3, ITEM_UNAVAILABLE 4, DEVELOPER_ERROR 5, ERROR 6, ITEM_ALREADY_OWNED 7 and ITEM_NOT_OWNED
     * 8. The chain is evaluated once, in declaration order, at class initialization, so assigning
     * OK later does not shift the others.
     */
    public static int BILLING_RESPONSE_RESULT_USER_CANCELED = BILLING_RESPONSE_RESULT_OK + 1;
    public static int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = BILLING_RESPONSE_RESULT_USER_CANCELED + 1;
    public static int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE + 1;
    public static int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE + 1;
    public static int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE + 1;
    public static int BILLING_RESPONSE_RESULT_ERROR = BILLING_RESPONSE_RESULT_DEVELOPER_ERROR + 1;
    public static int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = BILLING_RESPONSE_RESULT_ERROR + 1;
    public static int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED + 1;
    public static int API_VERSION = 3;
    public static String KEY_OF_LAST_AD_FAIL_TIME = "key_of_last_ad_fail_time";
    public static final String KEY_OF_WARING_NOTICE = "key_of_waring_notice";
    public static final String KEY_OF_CHAPTER_LIST_SORT = "key_of_chapter_list_sort";
    public static String KEY_OF_SUBS_NOTICE = "key_of_subs_notice";
    /**
     * 订阅状态
     */
    public static String KEY_OF_SUBSCRIPTION_STATUS = "key_of_subscription_status";
    public static final String ANDROID_VERSION = "android_version";
    /**
     * NO_STATUS shares the value 3 with DOWNLOAD_STATUS_COMPLETE, FINISHED,
     * FIREBASE_TOKEN_STATUS_NOTHING, READ_MODE_R_TO_L and others, so the value is only meaningful
     * within its own group.
     */
    public static int NO_STATUS = 3;/*无状态*/
    public static String GOOGLE_PLAY_URL = "google_play_url";
    public static String GOOGLE_PLAY_PACKAGE = "google_play_package";
    public static String AD_REFRESH = "ad_refresh";
    public static final String KEY_OF_FIREBASE_TOKEN = "key_of_firebase_token";
    public static final String KEY_OF_FIREBASE_OLD_TOKEN = "key_of_firebase_old_token";
    public static final String KEY_OF_FIREBASE_TOKEN_STATUS = "key_of_firebase_token_status";
    public static final String ANDROID_VERSION_APK = "android_version_apk";
    public static final int ARTICLE_TYPE_NEW = 0;
    public static final int ARTICLE_TYPE_HOT = 1;
    /**
     * 页面标签
     */
    public static final int TAG_VIEW_ME = 1;
    /**
     * Together with TAG_VIEW_CONTENT below, the view tags take 1 to 5; none of them is 0.
     */
    public static final int TAG_VIEW_BOOK = 2;
    public static final int TAG_VIEW_COMMENT_LIST = 3;
    public static final int TAG_VIEW_WARNING = 4;
    /**
     * 内容
     */
    public static final int TAG_VIEW_CONTENT = 5;
    /**
     * 反馈类型
     */
    public static final int FEEDBACK_STYLE_0 = 0;
    /**
     * The feedback styles are 0, 21 and 22, which are not consecutive, so they cannot serve as
     * indexes into a three-element array.
     */
    public static final int FEEDBACK_STYLE_1 = 21;
    public static final int FEEDBACK_STYLE_2 = 22;
    public static final int AD_UNABLE = 0;
    public static int IS_B_HAS_NEXT = 2;
    public static int IS_T_HAS_PRE = 1;
    public static final int TOTAL_SPEED = 30;/*阅读速度*/
    /**
     * Token status codes 1, 2 and 3 stand for create, refresh and nothing.
     */
    public static final int FIREBASE_TOKEN_STATUS_CREATE = 1;
    public static final int FIREBASE_TOKEN_STATUS_REFRESH = 2;
    public static final int FIREBASE_TOKEN_STATUS_NOTHING = 3;
    /**
     * 广告平台
     */
    public static final int AD_GOOGLE = 1;
    /**
     * With AD_GOOGLE above, the ad platform IDs are 1, 3, 5 and 6. The gaps mean they do not form
     * a dense range, and AD_UNABLE is 0.
     */
    public static final int AD_MOPUB = 3;
    public static final int AD_BRAVOTRA = 5;
    public static final int AD_FACEBOOK = 6;
    public static final String TOP = "1";/*顶部*/
    public static final String MD_P = "md_p";
    public static final int WANT = 2;
    /**
     * The location and image-selector request codes are 1 and 0, so their results can be told
     * apart; any new request code needs a value distinct from both.
     */
    public static final int LOCATION_REQUEST_CODE = 1;
    public static final int IMAGE_SELECTOR_REQUEST_CODE = 0;
    public static final int DEFAULT_SPEED = 3;/*速度*/
    /**
     * 阅读模式
     */
    public static final int READ_MODE_T_TO_B = 1;
    /**
     * The reading modes take 1 to 3; 0 is not one of them.
     */
    public static final int READ_MODE_L_TO_R = 2;
    public static final int READ_MODE_R_TO_L = 3;
    /**
     * VALUE_DEFAULT_USER_ID, VALUE_OF_0, NOT_TOP and BANNER_TYPE_0 all equal "0", and TOP equals
     * VALUE_OF_1, so equals cannot tell these apart.
     */
    public static final String VALUE_DEFAULT_USER_ID = "0";
    public static final String VALUE_OF_0 = "0";
    public static final String VALUE_OF_1 = "1";
    public static final String VALUE_OF_2 = "2";
    public static final String NOT_TOP = "0";
    public static final String REQUEST_SUCCESS = "success";
    /**
     * Realm，默认的数据库名字
     */
    public static final String DEFAULT_REALM_DB_NAME = "DefaultRealmDb.realm";
    /**
     * 记录当前登录用户的ID
     */
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_HEAD_PIC = "key_user_head_pic";
    public static final String KEY_USER_TYPE = "key_user_type";
    public static final String KEY_TOKEN = "key_token";
    /**
     * FINISHED 3, READING 1 and WANT 2 (declared above) are three distinct values.
     */
    public static final int FINISHED = 3;
    public static final int READING = 1;
    public static final String KEY_USER_PIC_TIME = "key_user_pic_time";
    public static final int PAGE_SIZE = 20;
    public static final int BOOKSHELF_SORT_TYPE_1 = 1;
    public static final int BOOKSHELF_SORT_TYPE_2 = 2;
    public static final int BOOKSHELF_SORT_TYPE_3 = 3;
    public static final String KEY_OF_BOOKSHELF_SORT = "key_of_bookshelf_sort";
    public static final String KEY_OF_SET_SITE = "key_of_set_site";
    /**
     * 时间范围
     */
    public static final int TYPE_ALL_TIME = 0;
    /**
     * With TYPE_ALL_TIME as 0 above, the time ranges run from 0 to 3.
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_MONTH = 3;
    public static final String KEY_AUTO_SCROLL_SHOW_MSG = "key_auto_scroll_show_msg";
    public static final String KEY_AUTO_SCROLL_SPEED = "key_auto_scroll_speed";
    public static final String USER_NAME_LENGTH_MIN = "user_name_length_min";
    public static final String USER_NAME_LENGTH_MAX = "user_name_length_max";
    /**
     * On each launch, BaseApplication writes the external storage root under this key when the
     * stored value is empty.
     */
    public static final String KEY_OF_DOWNLOAD_PATH = "key_of_download_path";
}
