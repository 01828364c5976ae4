/*
 * Shows one article as a single scrolling list that is built in stages. It starts with a loading
 * row, then adds an optional native ad and the article body, then up to two comments, then a list
 * of elite articles with an optional banner. Each stage is started by the result of the one
 * before: the article result leads to the comment request, and the comment result, whether it
 * succeeded or not, leads to the more-articles request. All rows live in the shared dataList that
 * AdapterArticle renders, so every change to it is followed by a notify call. The presenter makes
 * the network calls and reports back through the view interface, and each report is replayed on
 * the UI thread before dataList is touched.
 */
package com.beltebex.seven.view.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.ad.EntityNativeAd;
import com.beltebex.seven.entity.article.EntityArticleCommentMore;
import com.beltebex.seven.entity.article.EntityArticleCommentTitle;
import com.beltebex.seven.entity.article.EntityBanner;
import com.beltebex.seven.entity.article.EntityResponseArticleInfo;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.book.BookUploaderEntity;
import com.beltebex.seven.entity.common.ArticleListEntity;
import com.beltebex.seven.entity.common.CommentListNoBookEntity;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.ShareUtils;
import com.beltebex.seven.view.article_comment_detail.ArticleCommentDetailActivity;
import com.beltebex.seven.view.article_comment_list.ArticleCommentListActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ArticleActivity extends BaseActivity implements ArticleTaskContract.ViewInterface, AdapterArticle.ArticleInfoClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set by the presenter's constructor through setPresenter, so it is non-null once onCreate has
     * created the presenter.
     */
    private ArticleTaskContract.PresenterInterface presenterInterface;
    private AdapterArticle adapterArticle;
    /**
     * Mixed list of rows shared with AdapterArticle; positions that the adapter passes back, as in
     * onLikeClickListener, index straight into it.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    private String articleId;
    /**
     * Filled only by a successful article load, so sharing before that passes null.
     */
    private String shareUrl;
    /**
     * Comment request sizes: two top-level comments on page 1, with 3 as sub_size and 4 as
     * user_size; a total above page_size adds the "more" row.
     */
    private final int page_size = 2;
    private final int sub_num = 3;
    private final int user_num = 4;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdUtil adUtil = new AdUtil();
    /**
     * Keeps the one native ad so that a refresh can put it back at the top after dataList is
     * cleared; adUtil itself is released in onDestroy.
     */
    private EntityNativeAd entityNativeAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article);

        // Logs an "Article" event each time this screen is created.
        FirebaseAnalytics mFireBaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("page", "Article");
        mFireBaseAnalytics.logEvent("Article", bundle);

        // Passed unchanged to every request and to every screen opened from here.
        articleId = getIntent().getStringExtra("article_id");

        // Not stored here: the constructor calls setPresenter, which fills presenterInterface
        // before initData uses it.
        new ArticleTaskPresenter(this);

        // initView must run before initData, because initData uses the swipeRefreshLayout that
        // initView looks up.
        initView();
        initData();
        initTopAd();
    }

    private void initView() {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.article_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The list starts as a single EntityLoading row; responseArticleInfo and the ad listener
        // test for exactly this one-row state to tell the first load apart from later ones.
        dataList.add(new EntityLoading());
        adapterArticle = new AdapterArticle(dataList, this);
        recyclerView.setAdapter(adapterArticle);

        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.comment).setOnClickListener(this);
    }

    private void initData() {
        // The spinner also shows for pull-to-refresh and reload; responseArticleInfo hides it
        // whatever the outcome.
        swipeRefreshLayout.setRefreshing(true);
        presenterInterface.requestArticleInfo(articleId);
    }

    private void initTopAd() {

        adUtil.getNativeAd(this, 1);
        // The ad can arrive before or after the article. If it comes first, only the loading row
        // is present, so the ad is just stored and responseArticleInfo inserts it above the
        // article. If it comes later, it goes in at index 0 at once, even when the list holds only
        // the reload row.
        adUtil.setAdUtilNativeAdListener(unifiedNativeAd -> {
            entityNativeAd = new EntityNativeAd(unifiedNativeAd);
            if (!(dataList.size() == 1 && dataList.get(0) instanceof EntityLoading)) dataList.add(0, entityNativeAd);
            adapterArticle.notifyDataSetChanged();
        });
    }

    @Override
    public void setPresenter(ArticleTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    public void responseArticleInfo(EntityResponseArticleInfo entityResponseArticleInfo, String msg, boolean hasFailure) {
        // List and view changes run inside runOnUiThread, whatever thread the presenter reports
        // on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

                // The presenter passes a null entity on failure or no network. Only the first load
                // swaps its loading row for a reload row; a failed pull-to-refresh leaves the
                // content already shown in place.
                if (entityResponseArticleInfo == null) {
                    if(dataList.size() == 1 && dataList.get(0) instanceof EntityLoading){
                        dataList.clear();
                        adapterArticle.notifyDataSetChanged();
                        dataList.add(new EntityReload());
                        adapterArticle.notifyDataSetChanged();
                    }
                } else {

                    // Any error code other than "success" is handled like a failure below.
                    if ("success".equals(entityResponseArticleInfo.getError_code())) {

                        // A success rebuilds the list from scratch, so on refresh the old comments
                        // and related articles are dropped before they are requested again.
                        dataList.clear();
                        adapterArticle.notifyDataSetChanged();

                        shareUrl = entityResponseArticleInfo.getInfo().getUrl();

                        // The ad goes first if it has already arrived; otherwise the ad listener
                        // adds it later at index 0.
                        if(entityNativeAd != null){
                            dataList.add(entityNativeAd);
                        }
                        dataList.add(entityResponseArticleInfo.getInfo());
                        adapterArticle.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);

                        // Chains the comment request, sorted by "time", for page 1, with the size
                        // limits set in the fields.
                        presenterInterface.requestCommentList(articleId, "time", 1, page_size, sub_num, user_num);

                    } else {
                        if(dataList.size() == 1 && dataList.get(0) instanceof EntityLoading){
                            dataList.clear();
                            adapterArticle.notifyDataSetChanged();
                            dataList.add(new EntityReload());
                            adapterArticle.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void resultOfGetCommentList(CommentListNoBookEntity commentListEntity, String msg, boolean hasFailure) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure adds no rows but still falls through to requestMoreArticle below.
                if (commentListEntity != null && "success".equals(commentListEntity.getError_code())) {

                    // The title row and the comments are appended only when the page holds at
                    // least one comment.
                    if (commentListEntity.getList() != null && commentListEntity.getList().size() > 0) {
                        dataList.add(new EntityArticleCommentTitle(commentListEntity.getAll_num()));
                        dataList.addAll(commentListEntity.getList());
                    }

                    // all_num is the total held as a string. For example "5" gives 5 > 2, so a
                    // "more" row follows the two comments shown, while "2" adds no such row.
                    if (Integer.valueOf(commentListEntity.getAll_num()) > page_size) {
                        dataList.add(new EntityArticleCommentMore());
                    }
                    adapterArticle.notifyDataSetChanged();
                }

                // Always called, so related articles load even when the comment request failed.
                presenterInterface.requestMoreArticle(5);
            }
        });
    }

    /**
     * Like responses are not used here; onLikeClickListener has already changed the row before it
     * sends the request.
     */
    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean hasFailure) {

    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String msg, boolean hasFailure) {

    }

    @Override
    public void resultArticleLatestList(ArticleListEntity articleListEntity, String msg, boolean hasFailure) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (articleListEntity != null && "success".equals(articleListEntity.getError_code())) {

                    // The banner row is added only when the stored VIP flag is 0.
                    if (CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 0) {

                        dataList.add(new EntityBanner());
                    }

                    // These rows land after the comments, since this request is made only from
                    // resultOfGetCommentList.
                    dataList.addAll(articleListEntity.getEntityArticleList());
                    adapterArticle.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void deleteCmt(CommentNoBookEntity commentNoBookEntity) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A refresh re-runs the article request; on success the list is rebuilt and the comment
        // and article requests run again.
        initData();
    }

    @Override
    public void onArticleClickListener(String articleId) {
        // Opens another instance of this screen for the tapped related article instead of
        // replacing the current one.
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("article_id", articleId);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Restores the one-row loading state so that a repeated failure can show the reload row
        // again.
        dataList.clear();
        adapterArticle.notifyDataSetChanged();
        dataList.add(new EntityLoading());
        adapterArticle.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLikeClickListener(int pos) {
        // Without a stored token the user is sent to login with tag 3 and nothing else changes.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(this, ActivityLogin.class);
            intent.putExtra("from_activity_tag", 3);
            startActivity(intent);
            return;
        }

        // pos is an index into dataList and must point at a comment row, or the cast fails.
        CommentNoBookEntity commentNoBookEntity = (CommentNoBookEntity) dataList.get(pos);
        // Like counts are held as strings, and the toggle works on the parsed number: for example
        // "7" becomes "6" on unlike or "8" on like.
        int like_num = Integer.valueOf(commentNoBookEntity.getLike_num());

        // The row is changed locally right away and the matching request is sent alongside it; the
        // responses are not read.
        if (commentNoBookEntity.is_liked()) {
            commentNoBookEntity.setIs_liked(false);
            like_num = like_num - 1;
            commentNoBookEntity.setLike_num(String.valueOf(like_num));
            presenterInterface.getCmtLikeDestroy(articleId, commentNoBookEntity.getCmt_id());

            if (commentNoBookEntity.getLike_users() == null) {
                commentNoBookEntity.setLike_users(new ArrayList<>());
            }
            // Removes the current user's first matching entry; the break ends the for-each right
            // after the removal, which could otherwise throw ConcurrentModificationException on
            // the next step.
            for (UserInfo userInfo : commentNoBookEntity.getLike_users()) {
                if (userInfo.getUser_id().equals(CustomSharedPreferences.getInstance().getStringValue("key_user_id"))) {
                    commentNoBookEntity.getLike_users().remove(userInfo);
                    break;
                }
            }
        } else {
            commentNoBookEntity.setIs_liked(true);
            like_num = like_num + 1;
            commentNoBookEntity.setLike_num(String.valueOf(like_num));
            presenterInterface.getCmtLikeCreate(articleId, commentNoBookEntity.getCmt_id());

            // The current user, built from stored profile values, is put at the front of the like
            // list.
            UserInfo userInfo = new UserInfo();
            userInfo.setUser_id(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            userInfo.setHead_pic(CustomSharedPreferences.getInstance().getStringValue("key_user_head_pic"));
            userInfo.setPic_time(CustomSharedPreferences.getInstance().getStringValue("key_user_pic_time"));
            userInfo.setUser_name(CustomSharedPreferences.getInstance().getStringValue("key_user_name"));

            if (commentNoBookEntity.getLike_users() == null) {
                commentNoBookEntity.setLike_users(new ArrayList<UserInfo>());
            }
            commentNoBookEntity.getLike_users().add(0, userInfo);
        }

        // Only this row is redrawn.
        adapterArticle.notifyItemChanged(pos);
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(this, ImageDetailActivity.class);
        // The image viewer gets a one-item list opened at index 0.
        ArrayList<FileInfo> list = new ArrayList<>();
        list.add(fileInfo);

        ImageClickEntity detail = new ImageClickEntity();
        detail.setIndex(0);
        detail.setFileInfoArrayList(list);
        intent.putExtra("imageInfo", detail);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo info) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", info.getUser_id());
        // pic_time is appended to the head picture URL as a "t" query parameter.
        intent.putExtra("head_image", info.getHead_pic() + "?t=" + info.getPic_time());
        intent.putExtra("user_name", info.getUser_name());
        intent.putExtra("is_vip", info.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onCmtClickListener(CommentNoBookEntity commentNoBookEntity) {
        Intent intent = new Intent(this, ArticleCommentDetailActivity.class);
        intent.putExtra("articleId", articleId);
        intent.putExtra("commentEntity", commentNoBookEntity);
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String userId, String userName, String headImage, int vipFlag) {
        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_image", headImage);
        intent.putExtra("user_name", userName);
        intent.putExtra("is_vip", vipFlag);
        startActivity(intent);
    }

    @Override
    public void onMoreClickListener() {
        Intent intent = new Intent(this, ArticleCommentListActivity.class);
        intent.putExtra("articleId", articleId);
        startActivity(intent);
    }

    @Override
    public void onUploaderClickListener(BookUploaderEntity uploadInfoEntity) {

        Intent intent = new Intent(this, PersonPageActivity.class);
        intent.putExtra("user_id", uploadInfoEntity.getUser_id());
        intent.putExtra("head_image", uploadInfoEntity.getHead_pic() + "?t=" + uploadInfoEntity.getPic_time());
        intent.putExtra("user_name", uploadInfoEntity.getUser_name());
        intent.putExtra("is_vip", uploadInfoEntity.getIs_vip());
        // Same extras as onUserClickListener, plus tab_num 1.
        intent.putExtra("tab_num", 1);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        // Clears the presenter's view reference, so results that arrive after this point are
        // dropped.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        dataList.clear();
        adUtil.destroy();
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Shares shareUrl together with the stored share title and intro; shareUrl is null
                // until an article has loaded.
                ShareUtils.getInstance().shareMsg(ArticleActivity.this, CustomSharedPreferences.getInstance().getStringValue("app_share_title"), CustomSharedPreferences.getInstance().getStringValue("app_share_intro"), shareUrl);
                break;
            case R.id.comment:
                // Opens the same comment list as onMoreClickListener.
                Intent intent = new Intent(this, ArticleCommentListActivity.class);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
                break;
        }

    }
}
