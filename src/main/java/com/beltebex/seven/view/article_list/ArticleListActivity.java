/*
 * Shows a paged list of articles, either latest or hot depending on the launching intent's "type"
 * extra, with ad slots mixed in unless the stored purchase flags are set. onCreate creates the
 * presenter, which registers itself through setPresenter, and then loadData asks it for a page of
 * 20. The result callbacks rebuild dataList on the UI thread and notify the adapter. The fields
 * page, isLoading, isRefresh and isNoMore coordinate pull-to-refresh, the reload button and scroll
 * paging so that only one request runs at a time. Separately, an AdLoader fetches one native ad
 * with up to five retries and hands it to the adapter.
 */
package com.beltebex.seven.view.article_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.article.EntityArticleForList;
import com.beltebex.seven.entity.common.ArticleListEntity;
import com.beltebex.seven.entity.common.EntityAd;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.view.article.ArticleActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;

public class ArticleListActivity extends BaseActivity implements ArticleListTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener, AdapterArticleList.ArticleClickListener {

    private ArrayList<Object> dataList = new ArrayList<>();

    /**
     * Within each page's batch, an ad slot goes at index 2 and then every 8 indexes, the ad
     * included, so seven articles sit between two ads.
     */
    private static final int FIRST_AD = 2;
    public static final int ITEMS_PER_AD = 8;

    /**
     * 0 requests the latest list and any other value the hot list, while the toolbar shows the hot
     * title only for 1.
     */
    private int ARTICLE_TYPE = 0;

    private AdLoader adLoader;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private AdapterArticleList adapterArticleList;

    private ArticleListTaskContract.PresenterInterface presenterInterface;

    /**
     * True when the next result should replace the list, false when it should append; it starts
     * true so the first result drops the EntityLoading row.
     */
    private boolean isRefresh = true;
    /**
     * Set while a request is in flight and cleared by both result handlers; refresh, paging and
     * reload start nothing while it is set.
     */
    private boolean isLoading = false;
    /**
     * Set once a page returns fewer than 20 articles; this stops loadMore until a refresh or
     * reload clears it.
     */
    private boolean isNoMore = false;

    /**
     * Next page to request: it starts at 1, is reset to 1 by refresh and reload, and grows after
     * each successful page.
     */
    private int page = 1;

    /**
     * Number of extra ad requests allowed after failures; a successful load resets the counter.
     */
    private final int AD_RETRY_TIMES = 5;
    private int retry_times = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);

        ARTICLE_TYPE = getIntent().getIntExtra("type", 0);
        // Must run before loadData, because the presenter's constructor calls setPresenter, which
        // fills presenterInterface.
        new ArticleListTaskPresenter(this);

        initView();
        loadData();

        // Ads are requested only when the stored VIP value is 0.
        if (CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP) == 0) {
            initAd();
        }
    }

    private void initView() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (ARTICLE_TYPE == 1) {
                getSupportActionBar().setTitle(R.string.home_og_book);
            } else {
                getSupportActionBar().setTitle(R.string.home_new);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.article_list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Placeholder shown until the first result. Every result path adds at least one marker
        // row, so the list never becomes empty, which loadMore relies on when it reads index 0.
        dataList.add(new EntityLoading());
        adapterArticleList = new AdapterArticleList(dataList, ArticleListActivity.this);
        recyclerView.setAdapter(adapterArticleList);

        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(ArticleListActivity.this, getResources(), R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages in when scrolling stops with the last visible row within five of the end;
                // with 24 rows, stopping with row 19 or later visible calls loadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - 5) {
                    loadMore();
                }
            }
        });
    }

    private void loadData() {
        isLoading = true;
        // The spinner shows for every load, scroll paging included, and both result handlers hide
        // it.
        swipeRefreshLayout.setRefreshing(true);
        if (ARTICLE_TYPE == 0) {
            presenterInterface.requestArticleLatest(page, 20);
        } else {
            // The third argument is sent as is_new = 0.
            presenterInterface.requestArticleHot(page, 20, 0);
        }
    }

    private void initAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
        adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                // Reset so a later failure gets the full retry allowance again.
                retry_times = 0;
                // Show the ad.
                adapterArticleList.setNativeContentAd(ad);
                // Full rebind so ad rows already on screen pick up the new ad.
                adapterArticleList.notifyDataSetChanged();
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure sends another request until five retries are used; after that, ad
                // rows stay empty.
                if (retry_times < AD_RETRY_TIMES) {
                    retry_times++;
                    loadAd();
                }
            }
        }).build();
        loadAd();

    }

    private void loadAd() {
        if (adLoader != null) {
            // With non-personalized consent the request carries the AdMob extra npa=1, which asks
            // for non-personalized ads; any other status sends a plain request.
            if (ConsentStatus.NON_PERSONALIZED == ConsentInformation.getInstance(this).getConsentStatus()) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
            } else {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    public void setPresenter(ArticleListTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultArticleLatestList(final ArticleListEntity articleList, String errorMessage, boolean failed) {
        // All list and view changes are posted to the UI thread, because the presenter calls back
        // from its HTTP listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request failed or there was no network; the list becomes
                // a single reload marker, which the adapter shows as the reload prompt.
                if (articleList == null) {
                    // 出错
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();
                } else if ("success".equals(articleList.getError_code())) {
                    if (isRefresh) {
                        dataList.clear();
                        adapterArticleList.notifyDataSetChanged();
                    } else {
                        // When appending, the trailing load-more footer is removed so the new page
                        // follows the earlier articles directly.
                        if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                            dataList.remove(dataList.size() - 1);
                            adapterArticleList.notifyDataSetChanged();
                        }
                    }
                    dataList.addAll(addNativeExpressAds(articleList.getEntityArticleList()));

                    // A page shorter than the 20 requested ends paging with a no-more footer; a
                    // full page gets a load-more footer instead.
                    if (articleList.getEntityArticleList().size() < 20) {
                        isNoMore = true;
                        dataList.add(new EntityNoMore());
                    } else {
                        dataList.add(new EntityLoadMore());
                    }
                    adapterArticleList.notifyDataSetChanged();
                    // Advances only on success; after a failure the reload prompt shows, and
                    // reloading starts again from page 1.
                    page++;
                } else {
                    // 出错
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();
                }
                // Cleared on every path so that later refreshes and paging are not blocked.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void resultArticleHotList(final ArticleListEntity articleList, String errorMessage, boolean failed) {
        // Handled exactly like resultArticleLatestList; the two differ only in which request
        // produced the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (articleList == null) {
                    // 出错
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();
                } else if ("success".equals(articleList.getError_code())) {
                    if (isRefresh) {
                        dataList.clear();
                        adapterArticleList.notifyDataSetChanged();
                    } else {
                        if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                            dataList.remove(dataList.size() - 1);
                            adapterArticleList.notifyDataSetChanged();
                        }
                    }
                    dataList.addAll(addNativeExpressAds(articleList.getEntityArticleList()));

                    if (articleList.getEntityArticleList().size() < 20) {
                        isNoMore = true;
                        dataList.add(new EntityNoMore());
                    } else {
                        dataList.add(new EntityLoadMore());
                    }
                    adapterArticleList.notifyDataSetChanged();
                    page++;
                } else {
                    // 出错
                    dataList.clear();
                    adapterArticleList.notifyDataSetChanged();
                    dataList.add(new EntityReload());
                    adapterArticleList.notifyDataSetChanged();
                }
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Returns a new list with the articles and EntityAd markers inserted, or only the articles
     * when the subscription or in-app flag is set. Positions restart for each page's batch, so
     * every appended page gets its own ad at index 2.
     */
    private ArrayList<Object> addNativeExpressAds(ArrayList<EntityArticleForList> articleForListArrayList) {
        ArrayList<Object> list = new ArrayList<>();
        list.addAll(articleForListArrayList);
        if (CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS)
                || CustomSharedPreferences.getInstance().getBooleanValue(Constants.KEY_OF_IN_APP_STATUS)) {
            return list;
        }
        // Insert an ad placeholder at FIRST_AD and then after every ITEMS_PER_AD entries.
        for (int i = FIRST_AD; i <= list.size(); i += ITEMS_PER_AD) {
            // The bound uses the growing size. With 20 articles, inserts at 2 (size 21), 10 (size
            // 22) and 18 (size 23), then 26 is past 23 and the loop stops. Two articles get one ad
            // at the end; zero or one get none.
            list.add(i, new EntityAd());
        }
        return list;
    }

    @Override
    public void onRefresh() {
        // Ignored while a load runs; otherwise paging restarts at page 1 and the result replaces
        // the list.
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        }
    }

    private void loadMore() {
        // Skipped while a load runs, after the last page, and while the reload prompt is the first
        // row.
        if (!isLoading && !isNoMore && !(dataList.get(0) instanceof EntityReload)) {
            // Append mode keeps the existing rows; page already points at the next page.
            isRefresh = false;
            loadData();
        }
    }

    @Override
    public void onArticleClickListener(String id) {
        Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
        intent.putExtra("article_id", id);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Same reset as onRefresh; when a load is already running, the tap starts nothing and the
        // spinner is hidden.
        if (!isLoading) {
            page = 1;
            isRefresh = true;
            isNoMore = false;
            loadData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes the activity.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the activity is torn down.
        if (adapterArticleList != null) {
            adapterArticleList.destroyAd();
        }
        super.onDestroy();
    }
}
