/*
 * Holds the server constants in one place: the preference key under which the current base address
 * is kept, the default and fallback bases, the request media types and the relative API paths.
 * ServerInterface.getServerApi appends a path to the stored or default base. HttpUtils switches
 * the stored base to the fallback when a reply is missing or not JSON. Every path ends in a slash
 * and none starts with one, since each base already ends in a slash.
 */
package com.beltebex.seven.http;

public class APIConstants {


    /**
     * Preference key for the base address in use. HttpUtils writes SERVER_URL_TA here, and
     * ServerInterface reads it, using SERVER_URL_NI when it is unset.
     */
    public static final String KEY_OF_SERVER_URL = "key_of_server_url";

    /**
     * Default base, used while no base is stored under KEY_OF_SERVER_URL or when reading that key
     * throws.
     */
    public static final String SERVER_URL_NI = "https://api.server-one.example/";
    /**
     * Fallback base: after a missing or non-JSON reply to doPost, it is stored as the current base
     * and also substituted into the failing url.
     */
    public static final String SERVER_URL_TA = "https://api.server-two.example/";

    //数据的请求格式
    public static final String REQUEST_DATA_TYPE = "application/json; charset=UTF-8";
    public static final String REQUEST_IMAGE_TYPE = "image/jpeg";

    /**
     * Example: getServerApi(PUBLIC_CONFIG) with no stored base gives SERVER_URL_NI followed by
     * public/config/, with a single slash between them.
     */
    public static final String PUBLIC_CONFIG = "public/config/";

    public static final String REGISTER = "register/";
    public static final String REGISTER_CHECK_USER_NAME = "register/check_user_name/";
    public static final String REGISTER_CHECK_EMAIL = "register/check_email/";
    public static final String REGISTER_FORGOTTEN = "register/forgotten/";

    public static final String PUBLIC_LOG_RECORD = "public/log_record/";

    public static final String OAUTH_LOGIN = "oauth/login/";
    public static final String OAUTH_GG_ANDROID_LOGIN = "oauth/gg_android_login/";
    public static final String OAUTH_FB_LOGIN = "oauth/fb_login/";


    //历史记录的调用
    public static final String HISTORY_CLEAR = "history/clear/";
    /**
     * Like every path here these are relative, so they must go through getServerApi before doPost;
     * OkHttp's Request.Builder rejects a url without an http or https scheme.
     */
    public static final String HISTORY_CREATE = "history/create/";
    public static final String HISTORY_DESTROY = "history/destroy/";
    public static final String HISTORY_SHOW = "history/show/";


    //文章的调用
    public static final String ARTICLE_ELITE = "article/elite/";
    public static final String ARTICLE_HOT = "article/hot/";
    public static final String ARTICLE_LATEST = "article/latest/";
    public static final String ARTICLE_MULTI = "article/multi/";
    public static final String ARTICLE_USER = "article/user/";
    public static final String ARTICLE_SHOW = "article/show/";
    /**
     * Article comments use the comment_article/ prefix, while their likes use the separate
     * comment_article_like/ prefix.
     */
    public static final String COMMENT_ARTICLE_CREATE = "comment_article/create/";
    public static final String COMMENT_ARTICLE_DESTROY = "comment_article/destroy/";
    public static final String COMMENT_ARTICLE_FIRST_SHOW = "comment_article/first_show/";
    public static final String COMMENT_ARTICLE_LIKE_CREATE = "comment_article_like/create/";
    public static final String COMMENT_ARTICLE_LIKE_DESTROY = "comment_article_like/destroy/";
    public static final String COMMENT_ARTICLE_SHOW = "comment_article/show/";
    public static final String COMMENT_ARTICLE_SUB_SHOW = "comment_article/sub_show/";


    // 用户列表的获取
    public static final String USERS_DETAIL = "users/detail/";
    public static final String USER_REPORT_CREATE = "user_report/create/";

    /**
     * A multipart upload sent through HttpUtils.uploadFile is not resent on the fallback base,
     * unlike a doPost request.
     */
    public static final String USER_REPORT_UPLOAD_PIC = "user_report/upload_pic/";


    public static final String NOTICE_MY_LIST = "notice/my_list/";


    // 关注相关的调用
    public static final String FOLLOW_CREATE = "follow/create/";
    public static final String FOLLOW_DESTROY = "follow/destroy/";
    public static final String FOLLOW_MOVE = "follow/move/";
    public static final String FOLLOW_OPEN = "follow/open/";
    public static final String FOLLOW_CANCEL_TOP = "follow/cancel_top/";
    public static final String FOLLOW_SET_TOP = "follow/set_top/";
    public static final String FOLLOW_SHOW = "follow/show/";


    public static final String CATEGORY_LOVE = "category/love/";
    public static final String ELITE_LATEST = "elite/latest/";
    public static final String CATEGORY_SETTING = "category/setting/";
    public static final String CATEGORY_UPDATE_SETTING = "category/update_setting/";


    //小说相关接口
    public static final String BOOK_CATEGORY = "book/category/";
    public static final String BOOK_CATEGORY_BOOKS = "book/category_books/";
    public static final String BOOK_AUTHOR_BOOKS = "book/author_books/";
    public static final String BOOK_USER_BOOKS = "book/user_books/";
    public static final String BOOK_INFO = "book/info/";
    public static final String BOOK_SEARCH = "book/search/";
    public static final String BOOK_SEARCH_HIGH = "book/search_high/";
    public static final String BOOK_SEARCH_FILTERS = "book/search_filters/";
    public static final String BOOK_FOR_YOU = "book/for_you/";




    /**
     * The segment filters_new/ differs from book/search_filters/ above, so the two constants name
     * different endpoints.
     */
    public static final String BOOK_FILTERS = "book/filters_new/";
    public static final String BOOK_ORIGINAL = "book/original/";

    public static final String ELITE_HOT = "elite/hot/";
    public static final String ELITE_NEW_BOOK = "elite/new_book/";
    public static final String ELITE_LOVE = "elite/love/";
    public static final String ELITE_RANDOM = "elite/random/";

    public static final String CHAPTER_INFO = "chapter/info/";
    public static final String CHAPTER_BOOK_LIST = "chapter/book_list/";


    //用户相关接口
    public static final String USERS_SHOW = "users/show/";
    public static final String USERS_UPDATE_NAME = "users/update_name/";
    public static final String USERS_PAID = "users/paid/";
    public static final String USERS_UPLOAD_HEAD = "users/upload_head/";
    public static final String USERS_UPDATE_PASSWORD = "users/update_password/";   //修改密码

    public static final String UPDATE_EMAIL = "users/update_email/";  //修改邮箱
    public static final String USERS_FOLLOWING_PRIVACY = "users/following_privacy/";


    //评论相关
    public static final String COMMENTS_CREATE = "comments/create/";
    public static final String COMMENTS_DESTROY = "comments/destroy/";
    public static final String COMMENTS_FIRST_SHOW = "comments/first_show/";
    public static final String COMMENTS_HOT = "comments/hot/";
    public static final String COMMENTS_USER = "comments/user/";
    public static final String COMMENTS_SHOW = "comments/show/";
    public static final String COMMENTS_SUB_SHOW = "comments/sub_show/";
    /**
     * Likes on plain comments use the singular comment_like/ prefix, unlike the plural comments/
     * above.
     */
    public static final String COMMENT_LIKE_CREATE = "comment_like/create/";
    public static final String COMMENT_LIKE_DESTROY = "comment_like/destroy/";
    public static final String COMMENT_CHAPTER_CREATE = "comment_chapter/create/";
    public static final String COMMENT_CHAPTER_DESTROY = "comment_chapter/destroy/";
    public static final String COMMENT_CHAPTER_FIRST_SHOW = "comment_chapter/first_show/";
    public static final String COMMENT_CHAPTER_SUB_SHOW = "comment_chapter/sub_show/";
    public static final String COMMENT_CHAPTER_LIKE_CREATE = "comment_chapter_like/create/";
    public static final String COMMENT_CHAPTER_LIKE_DESTROY = "comment_chapter_like/destroy/";


    //用户设置相关
    public static final String USER_SETTING_INFO = "user_setting/info/";
    public static final String USER_SETTING_UPDATE = "user_setting/update/";
    /**
     * Paths under fcm_token/ for creating, destroying and refreshing a token.
     */
    public static final String FCM_TOKEN_CREATE = "fcm_token/create/";
    public static final String FCM_TOKEN_DESTROY = "fcm_token/destroy/";
    public static final String FCM_TOKEN_REFRESH = "fcm_token/refresh/";


}
