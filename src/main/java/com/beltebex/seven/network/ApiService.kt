package com.beltebex.seven.network

import com.beltebex.seven.entity.advanced_search.EntityRequestAdvancedSearch
import com.beltebex.seven.entity.advanced_search.EntityResponseFilters
import com.beltebex.seven.entity.article.EntityRequestComment
import com.beltebex.seven.entity.article.EntityRequestHomeData
import com.beltebex.seven.entity.article.EntityResponseHomeData
import com.beltebex.seven.entity.base.BaseHttpRequestEntity
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import com.beltebex.seven.entity.buy.SendOrderToServiceEntity
import com.beltebex.seven.entity.category_love.CategoryLoveBooksRequestEntity
import com.beltebex.seven.entity.common.BookListEntity
import com.beltebex.seven.entity.common.CommentLikeRequestEntity
import com.beltebex.seven.entity.common.CommentListEntity
import com.beltebex.seven.entity.common.LoginResponseEntity
import com.beltebex.seven.entity.launcher.FCMRefreshRequestEntity
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity
import com.beltebex.seven.entity.login.FacebookLoginRequestEntity
import com.beltebex.seven.entity.login.GoogleLoginRequestEntity
import com.beltebex.seven.entity.login.LoginRequestEntity
import com.beltebex.seven.entity.login.SyncHistoryRequestEntity
import com.beltebex.seven.entity.newest.NewestRequestEntity
import com.beltebex.seven.entity.popular.EliteHotRequestEntity
import com.beltebex.seven.entity.register.RegisterCheckEmailRequestEntity
import com.beltebex.seven.entity.register.RegisterCheckUsernameRequestEntity
import com.beltebex.seven.entity.register.RegisterRequestEntity
import com.beltebex.seven.entity.search.SearchRequestEntity
import com.beltebex.seven.view.tab2.directory.entity.EntityResponseGenre

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Description: 定義 Http Request 使用哪種 Http Method 及 Http 格式
 */
interface ApiService {

    // ==================== Account ====================
    /**
     * 註冊
     */
    @POST("register/")
    fun register(@Body requestBody: RegisterRequestEntity): Observable<LoginResponseEntity>

    /**
     * 檢查email
     * endpoint: register/check_email/
     */
    @POST("register/check_email/")
    fun checkEmail(@Body requestBody: RegisterCheckEmailRequestEntity): Observable<BaseHttpResponseEntity>

    /**
     * 检查用户名
     * endpoint: register/check_user_name/
     */
    @POST("register/check_user_name/")
    fun checkUsername(@Body requestBody: RegisterCheckUsernameRequestEntity): Observable<BaseHttpResponseEntity>

    /**
     * Email 登入
     * endpoint: oauth/login/
     */
    @POST("oauth/login/")
    fun loginEmail(@Body requestBody: LoginRequestEntity): Observable<LoginResponseEntity>


    /**
     * fb 登入
     * oauth/fb_login/
     */
    @POST("oauth/fb_login/")
    fun loginFacebook(@Body requestBody: FacebookLoginRequestEntity): Observable<LoginResponseEntity>

    /**
     * google 登入
     * oauth/gg_android_login/
     */
    @POST("oauth/gg_android_login/")
    fun loginGoogle(@Body requestBody: GoogleLoginRequestEntity): Observable<LoginResponseEntity>

    /**
     * 历史同步
     */
    @POST("history/create/")
    fun syncHistory(@Body requestBody: SyncHistoryRequestEntity): Observable<BaseHttpResponseEntity>


    // ==================== launcher ====================
    /**
     * Launcher
     * endpoint: public/config/
     */
    @POST("public/config/")
    fun getPublic(@Body requestBody: BaseHttpRequestEntity): Observable<PublicConfigResponseEntity>


    // ==================== Home ====================
    @POST("article/multi/")
    fun getHomeData(@Body requestBody: EntityRequestHomeData): Observable<EntityResponseHomeData>

    // ==================== advanced search ====================
    /**
     * 進階搜尋
     * (/book/search_filters/)
     */
    @POST("book/search_filters/")
    fun getAdvancedSearchFilters(@Body requestBody: BaseHttpRequestEntity): Observable<EntityResponseFilters>

    /**
     * 進階搜尋查詢結果
     * (book/search_high/)
     */
    @POST("book/search_high/")
    fun advancedSearch(@Body requestBody: EntityRequestAdvancedSearch): Observable<BookListEntity>

    // ==================== directory ====================
    /**
     * 目錄
     * (/book/category/)
     */
    @POST("book/category/")
    fun getDirectory(@Body requestBody: BaseHttpRequestEntity): Observable<EntityResponseGenre>

    // ==================== popular ====================
    /**
     * 人氣榜
     * endpoint: elite/hot/
     */
    @POST("elite/hot/")
    fun getPopularBooks(@Body requestBody: EliteHotRequestEntity): Observable<BookListEntity>

    // ==================== newest ====================
    /**
     * 最新榜
     * endpoint: elite/latest/
     */
    @POST("elite/latest/")
    fun getLatestBooks(@Body requestBody: NewestRequestEntity): Observable<BookListEntity>

    // ==================== search ====================
    /**
     * 搜索
     * endpoint: book/search/
     */
    @POST("book/search/")
    fun bookSearch(@Body requestBody: SearchRequestEntity): Observable<BookListEntity>

    // ==================== Category love ====================
    /**
     * 分类喜爱书籍
     * endpoint: category/love/
     */
    @POST("category/love/")
    fun categoryLoveBook(@Body requestBody: CategoryLoveBooksRequestEntity): Observable<BookListEntity>

// --------------- Common ---------------

    // ==================== Comment ====================
    /**
     * 热门评论
     * request data
     * (/comments/hot/)
     */
    @POST("comments/hot/")
    fun requestPopularComments(@Body requestBody: EntityRequestComment): Observable<CommentListEntity>


    // ==================== FCM ====================
    /**
     * 更新 FCM Token
     * endpoint: fcm_token/refresh/
     */
    @POST("fcm_token/refresh/")
    fun refreshFCMToken(@Body requestBody: FCMRefreshRequestEntity): Observable<BaseHttpResponseEntity>

// --------------- Payment ---------------

    /**
     * 發送訂單
     * endpoint: users/paid/
     */
    @POST("users/paid/")
    fun updateVipStatus(@Body requestBody: SendOrderToServiceEntity): Observable<BaseHttpResponseEntity>
    // ==================== Comment ====================
    /**
     * 讚加
     * (/comment_like/create/)
     */
    @POST("comment_like/create/")
    fun cmtLikeCreate(@Body requestBody: CommentLikeRequestEntity): Observable<BaseHttpResponseEntity>

    /**
     * 讚減
     * (/comment_like/destroy/)
     */
    @POST("comment_like/destroy/")
    fun cmtLikeDestroy(@Body requestBody: CommentLikeRequestEntity): Observable<BaseHttpResponseEntity>
}
