/*
 * Shows a home screen made of a top image banner, book rows in horizontal lists and a grid, a
 * hot-update carousel with a caption, a paged list of popular comments and an optional native ad,
 * and routes taps on them to detail, profile, login or browser screens. onViewCreated wires views
 * and adapters, then asks the presenter for the combined home data. resultGetHomeData fills every
 * section at once, and resultPopularCommentsList appends further comment pages as scrolling nears
 * the end. Presenter results are posted to the UI thread and dropped once the fragment has no
 * activity. isLoading, isRefresh and page coordinate comment paging across both result callbacks,
 * and an EventBus event reloads only the category row.
 */
package com.beltebex.seven.view.tab0;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.crashlytics.android.Crashlytics;
import com.beltebex.seven.R;
import com.beltebex.seven.ad.AdUtil;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.article.EntityResponseHomeData;
import com.beltebex.seven.entity.banner.EntityTopBanner;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.category_set.EventBusRefreshHomeCategory;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.BookListEntity;
import com.beltebex.seven.entity.common.CommentEntity;
import com.beltebex.seven.entity.common.CommentListEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.FileInfo;
import com.beltebex.seven.entity.common.ImageClickEntity;
import com.beltebex.seven.entity.common.UserInfo;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.view.article.ArticleActivity;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.category_love.CategoryLoveBookListActivity;
import com.beltebex.seven.view.category_set.CategorySetActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;
import com.beltebex.seven.view.for_you.ForYouBookListActivity;
import com.beltebex.seven.view.hot_comment_list.HotCommentListActivity;
import com.beltebex.seven.view.image.ImageDetailActivity;
import com.beltebex.seven.view.login.ActivityLogin;
import com.beltebex.seven.view.og_book_list.OgBookListActivity;
import com.beltebex.seven.view.person_page.PersonPageActivity;
import com.beltebex.seven.widget.layout_manager.CenterSnapHelper;
import com.beltebex.seven.widget.layout_manager.ScaleLayoutManager;
import com.beltebex.seven.widget.layout_manager.ViewPagerLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of NewsTaskContract, as the click listener for all five adapters, and as
 * the handler for the header buttons through onClick.
 */
public class Tab0Fragment extends BaseFragment implements NewsTaskContract.ViewInterface, AdapterPopularComment.CommentClickListener, View.OnClickListener, AdapterOgBook.OgBookClickListener,
        AdapterHotUpdate.HotUpdateClickListener, AdapterCategoryBook.CategoryBookClickListener, AdapterForYou.ForYouClickListener {
    /**
     * Assigned only in setPresenter. requestData, loadMore, onLikeClickListener and onMessageEvent
     * use it without a null check, so it must be set before the first request runs.
     */
    private NewsTaskContract.PresenterInterface presenterInterface;
    //native ad
    private FrameLayout native_ad_container;
    private ConvenientBanner<String> convenientBanner;
    private AdapterOgBook adapterOgBook;
    private AdapterPopularComment adapterComment;
    private AdapterHotUpdate adapterHotUpdate;
    private AdapterCategoryBook adapterCategoryBook;
    private AdapterForYou adapterForYou;

    /**
     * True when the pending comment result should replace the list (the home load) and false for a
     * scroll-triggered append. requestData and loadMore set it before each request.
     */
    private boolean isRefresh = true;
    /**
     * Blocks loadMore while a home or comment request is in flight. The result callback that
     * handles that request clears it.
     */
    private boolean isLoading = false;
    private LinearLayoutManager linearLayoutManager;
    private TextView hot_update_book_name;
    private TextView hot_update_book_intro;
    private LinearLayout ll_header_layout;
    private LinearLayout og_root;
    /**
     * Each list is handed to its adapter when the adapter is built. A section is refreshed by
     * clearing and refilling its list, then notifying that adapter.
     */
    private ArrayList<Object> ogBookList = new ArrayList<>();
    private ArrayList<Object> hotUpdateList = new ArrayList<>();
    private ArrayList<Object> categoryList = new ArrayList<>();
    private ArrayList<Object> forYouList = new ArrayList<>();
    /**
     * After each successful load this holds the comment items followed by one trailing
     * EntityLoadMore footer.
     */
    private ArrayList<Object> popularCommentList = new ArrayList<>();
    /**
     * The next popular-comment page to request. requestData resets it to 1 and each successful
     * batch advances it, so after the home load it is 2 and the first scroll-triggered request
     * asks for page 2.
     */
    private int page = 1;
    private AdUtil adUtil;

    public Tab0Fragment() {
        // Created together with the fragment, so loadNativeAd and onDestroy can use it without
        // null checks.
        adUtil = new AdUtil();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the guard makes registration
        // happen only once per instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // presenterInterface is still null if the view was never created, because it is only set
        // during initView.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases ad resources. adUtil is never null because the constructor creates it.
        adUtil.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initView creates the presenter and the adapters that requestData and
        // the result callbacks depend on.
        initTookBar(view);
        initView(view);
        requestData();
        loadNativeAd();
    }

    /**
     * Likes are already updated locally in onLikeClickListener, so the presenter's reload and
     * like-result callbacks deliberately do nothing here.
     */
    @Override
    public void onReloadPopularComment() {
        //do nothing
    }

    @Override
    public void resultOfCmtLikeCreate(BaseHttpResponseEntity baseHttpResponseEntity, String show_result, boolean isFail) {
        //do nothing
    }

    @Override
    public void resultOfCmtLikeDestroy(BaseHttpResponseEntity baseHttpResponseEntity, String show_result, boolean isFail) {
        //do nothing
    }

    private void initTookBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_title);
    }

    private void initView(View view) {
        convenientBanner = view.findViewById(R.id.banner);
        native_ad_container = view.findViewById(R.id.native_ad_container);
        RecyclerView rv_og_book = view.findViewById(R.id.og_book_recycler_view);
        RecyclerView rv_hot_update_book = view.findViewById(R.id.hot_update_recycler_view);
        RecyclerView rv_category_book = view.findViewById(R.id.category_recycler_view);
        RecyclerView rv_for_you_book = view.findViewById(R.id.for_you_recycler_view);
        RecyclerView rv_comment = view.findViewById(R.id.comment_recycler_view);
        ImageView more_og_book = view.findViewById(R.id.more_og_book);
        TextView upload_og = view.findViewById(R.id.upload_og);
        upload_og.setOnClickListener(this);
        TextView category_set = view.findViewById(R.id.category_set);
        ImageView more_category = view.findViewById(R.id.more_category);
        ImageView more_for_you_book = view.findViewById(R.id.more_for_you_book);
        ImageView more_comment = view.findViewById(R.id.more_comment);
        ll_header_layout = view.findViewById(R.id.ll_header_layout);
        og_root = view.findViewById(R.id.og_root);
        more_og_book.setOnClickListener(this);
        category_set.setOnClickListener(this);
        more_category.setOnClickListener(this);
        more_for_you_book.setOnClickListener(this);
        more_comment.setOnClickListener(this);
        // The new presenter is not stored here; presenterInterface is filled in only through
        // setPresenter.
        new NewsTaskPresenter(this);
        rv_og_book.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapterOgBook = new AdapterOgBook(ogBookList, this);
        rv_og_book.setAdapter(adapterOgBook);

        // The carousel's centered item is drawn at 1.5 times scale, and the layout manager is put
        // into infinite mode.
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(new ScaleLayoutManager.Builder(getActivity(), 50)
                .setCenterScale(1.5f));
        scaleLayoutManager.setInfinite(true);

        scaleLayoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The size check keeps an out-of-range position from reaching get, and the
                // instanceof check skips items that are not BookInfo. The caption reads name(last
                // chapter title), for example Foo(Chapter 12).
                if (position < hotUpdateList.size()) {
                    Object o = hotUpdateList.get(position);

                    if (o instanceof BookInfo) {
                        hot_update_book_name.setText(String.format("%1$s(%2$s)", ((BookInfo) o).getName(), ((BookInfo) o).getLast_chapter_title()));
                        hot_update_book_intro.setText(((BookInfo) o).getIntro());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rv_hot_update_book.setLayoutManager(scaleLayoutManager);
        adapterHotUpdate = new AdapterHotUpdate(hotUpdateList, this);
        rv_hot_update_book.setAdapter(adapterHotUpdate);
        new CenterSnapHelper().attachToRecyclerView(rv_hot_update_book);
        hot_update_book_name = view.findViewById(R.id.hot_update_book_name);
        hot_update_book_intro = view.findViewById(R.id.hot_update_book_intro);
        // The column count comes from a resource, so it can differ between screen configurations.
        rv_category_book.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.category_column_num)));
        adapterCategoryBook = new AdapterCategoryBook(getActivity(), categoryList, this);
        rv_category_book.setAdapter(adapterCategoryBook);
        rv_for_you_book.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapterForYou = new AdapterForYou(forYouList, this);
        rv_for_you_book.setAdapter(adapterForYou);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_comment.setLayoutManager(linearLayoutManager);
        adapterComment = new AdapterPopularComment(popularCommentList, this);
        rv_comment.setAdapter(adapterComment);
        // Paging is checked only when scrolling stops. With 20 comments plus the footer the count
        // is 21, so loadMore fires once the last visible index reaches 16 or more. loadMore itself
        // ignores calls while a request is pending.
        rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount - 5) {
                        loadMore();
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(NewsTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /**
     * Starts a full reload. It resets paging to page 1 and marks the result as a refresh so that
     * resultGetHomeData replaces the comment list; the values 8 and 20 are passed to the presenter
     * unchanged.
     */
    private void requestData() {
        isLoading = true;
        isRefresh = true;
        page = 1;

        presenterInterface.requestHomeData(8, 20);
    }

    /**
     * Requests the next comment page, 20 items per call, in append mode. Calls made while
     * isLoading is true are dropped, so repeated idle-scroll events during one request do not
     * fetch the same page twice.
     */
    private void loadMore() {
        if (!isLoading) {
            isLoading = true;
            isRefresh = false;
            presenterInterface.requestPopularComments(page, 20, 0);
        }
    }

    @Override
    public void resultGetHomeData(EntityResponseHomeData result, String show_result, boolean isFail) {
        // Results can arrive after the fragment is detached, and with no activity there is nothing
        // to update. runOnUiThread moves the adapter and view changes onto the main thread.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            isLoading = false;

            // A null result and a non-success code both show an indefinite Snackbar whose action
            // retries the whole home load.
            if (result == null) {
                Snackbar.make(ll_header_layout, R.string.no_network_place_holder_msg_2, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.no_network_place_holder_button, view -> Tab0Fragment.this.requestData())
                        .show();
            } else if ("success".equals(result.getError_code())) {
                //create banner
                createBannerView(result.getActivity());
                // refresh og book list
                if (result.getOg_book() != null && result.getOg_book().size() > 0) {
                    // The row is replaced only when the new list is non-empty; an empty or missing
                    // list hides the whole section instead.
                    ogBookList.clear();
                    adapterOgBook.notifyDataSetChanged();
                    ogBookList.addAll(result.getOg_book());
                    adapterOgBook.notifyDataSetChanged();
                } else {
                    og_root.setVisibility(View.GONE);
                }
                // refresh hot update book list
                hotUpdateList.clear();
                adapterHotUpdate.notifyDataSetChanged();
                hotUpdateList.addAll(result.getHot_update());
                adapterHotUpdate.notifyDataSetChanged();

                if (hotUpdateList.size() > 0) {
                    // Fills the caption from the first hot-update book so it has text before any
                    // page change. The cast expects hot_update items to be BookInfo.
                    BookInfo bookInfo = (BookInfo) hotUpdateList.get(0);
                    hot_update_book_name.setText(String.format("%1$s(%2$s)", bookInfo.getName(), bookInfo.getLast_chapter_title()));
                    hot_update_book_intro.setText(bookInfo.getIntro());
                }

                //category
                categoryList.clear();
                adapterCategoryBook.notifyDataSetChanged();
                categoryList.addAll(result.getCate_love());
                adapterCategoryBook.notifyDataSetChanged();

                //for you
                forYouList.clear();
                adapterForYou.notifyDataSetChanged();
                forYouList.addAll(result.getYou_like());
                adapterForYou.notifyDataSetChanged();

                //comment
                if (isRefresh) {
                    // After requestData, isRefresh is true, so the old comments are dropped. In
                    // append mode only the trailing EntityLoadMore footer is removed, so the new
                    // batch continues the list.
                    popularCommentList.clear();
                    adapterComment.notifyDataSetChanged();
                } else {
                    if (popularCommentList.size() > 0 &&
                            popularCommentList.get(popularCommentList.size() - 1) instanceof EntityLoadMore) {
                        popularCommentList.remove(popularCommentList.size() - 1);
                        adapterComment.notifyDataSetChanged();
                    }
                }
                popularCommentList.addAll(result.getCmt());
                // A fresh footer is added after each batch, so exactly one footer ends the list.
                popularCommentList.add(new EntityLoadMore());
                adapterComment.notifyDataSetChanged();
                // page was 1 for the home load, so the next loadMore asks for page 2.
                page++;
            } else {
                Snackbar.make(ll_header_layout, R.string.no_network_place_holder_msg_2, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.no_network_place_holder_button, view -> Tab0Fragment.this.requestData())
                        .show();
            }
        });
    }

    @Override
    public void resultPopularCommentsList(CommentListEntity result, String show_result, boolean isFail) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // Uses the same replace-or-append steps as the comment part of resultGetHomeData. On
            // failure the list stays as it was and page is not advanced, so the next idle scroll
            // asks for the same page again.
            if (result != null && "success".equals(result.getError_code())) {
                if (isRefresh) {
                    popularCommentList.clear();
                    adapterComment.notifyDataSetChanged();
                } else {
                    if (popularCommentList.size() > 0 &&
                            popularCommentList.get(popularCommentList.size() - 1) instanceof EntityLoadMore) {
                        popularCommentList.remove(popularCommentList.size() - 1);
                        adapterComment.notifyDataSetChanged();
                    }
                }
                popularCommentList.addAll(result.getList());
                popularCommentList.add(new EntityLoadMore());
                adapterComment.notifyDataSetChanged();
                page++;
            }
            // Cleared on both success and failure so that paging can resume.
            isLoading = false;
        });
    }

    @Override
    public void resultOfCategoryLoveBook(BookListEntity result, String show_result, boolean isFail) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // An empty or missing list keeps the current category row instead of blanking it.
            if (result != null && result.getList() != null && result.getList().size() > 0) {
                categoryList.clear();
                adapterCategoryBook.notifyDataSetChanged();
                categoryList.addAll(result.getList());
                adapterCategoryBook.notifyDataSetChanged();
            }
        });
    }

    /**
     * images is built in the same order as banners, so the click listener can use the page
     * position to index banners directly.
     */
    private void createBannerView(final ArrayList<EntityTopBanner> banners) {
        if (getActivity() == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            images.add(banners.get(i).getCover());
        }

        WindowManager wm = getActivity().getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // The banner height is 58% of the display width, rounded up. For example, a display 1080
        // px wide gives ceil(626.4) = 627 px.
        int height = (int) Math.ceil(point.x * 0.58);
        convenientBanner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // The indicator and five-second auto turning are set only for two or more images. With one
        // image or none, any rotation started by an earlier load is stopped.
        if (images.size() > 1) {
            //设置指示器位置 具体使用 参考文档
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_indicator, R.drawable.banner_indicator_focus});
            //开始自动翻页
            convenientBanner.startTurning(5000);
        } else {
            //停止自动翻页
            if (convenientBanner.isTurning()) {
                convenientBanner.stopTurning();
            }
        }

        //点击监听
        convenientBanner.setOnItemClickListener(position -> {
            // Type 0 opens the banner URL in an external app. Types 1, 2 and 3 open an article,
            // book or user page keyed by go_id, and any other type does nothing.
            EntityTopBanner bean = banners.get(position);
            switch (bean.getType()) {
                case "0":
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl())));
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    break;
                case "1"://文章
                    Intent articleActivity = new Intent(getActivity(), ArticleActivity.class);
                    articleActivity.putExtra("article_id", bean.getGo_id());
                    startActivity(articleActivity);
                    break;
                case "2"://书
                    Intent bookInfoActivity = new Intent(getActivity(), BookInfoActivity.class);
                    bookInfoActivity.putExtra("book_id", bean.getGo_id());
                    startActivity(bookInfoActivity);
                    break;
                case "3"://用户
                    Intent personPageActivity = new Intent(getActivity(), PersonPageActivity.class);
                    personPageActivity.putExtra("user_id", bean.getGo_id());
                    // Appending ?t= with the picture time makes the avatar URL differ for each
                    // pic_time value.
                    personPageActivity.putExtra("head_image", bean.getUser().getHead_pic() + "?t=" + bean.getUser().getPic_time());
                    personPageActivity.putExtra("user_name", bean.getUser().getUser_name());
                    personPageActivity.putExtra("is_vip", bean.getUser().getIs_vip());
                    startActivity(personPageActivity);
                    break;
                default:
                    break;
            }
        });

        //设置指示器的方向
        convenientBanner.setPages(
                () -> new LocalImageHolderView(), images)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void onOgBookClick(String bookID) {
        // All four book-row callbacks open the same book detail screen, keyed by book_id.
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookID);
        startActivity(intent);
    }

    @Override
    public void onHotBookClick(String bookID) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookID);
        startActivity(intent);
    }

    @Override
    public void onCategoryBookClick(String bookID) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookID);
        startActivity(intent);
    }

    @Override
    public void onForYouBookClick(String bookID) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookID);
        startActivity(intent);
    }

    //comment click listener implement
    @Override
    public void onBookClickListener(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        // Unlike the book-row taps, this one adds from=comment to the extras.
        intent.putExtra("from", "comment");
        startActivity(intent);
    }

    @Override
    public void onLikeClickListener(int position) {
        // An empty stored token means the user is not logged in, so the login screen opens
        // instead.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            // The like is toggled optimistically: like_num is parsed, adjusted and written back
            // before the request is sent. For example, "12" becomes "11" on unlike or "13" on
            // like. Because the like-result callbacks ignore the response, this local state is
            // what stays on screen.
            CommentEntity entity = (CommentEntity) popularCommentList.get(position);
            int likeCount = Integer.valueOf(entity.getLike_num());
            if (entity.is_liked()) {
                entity.setIs_liked(false);
                likeCount--;
                entity.setLike_num(String.valueOf(likeCount));
                presenterInterface.getCmtLikeDestroy(entity.getBook_id(), entity.getCmt_id());
            } else {
                entity.setIs_liked(true);
                entity.setLike_num(String.valueOf(likeCount + 1));
                presenterInterface.getCmtLikeCreate(entity.getBook_id(), entity.getCmt_id());
            }
            // Redraws only the tapped row.
            adapterComment.notifyItemChanged(position);
        }
    }

    @Override
    public void onImageClickListener(FileInfo fileInfo) {
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        // The image detail screen takes a list and a start index, so the single image is wrapped
        // as a one-item list at index 0.
        ArrayList<FileInfo> fileList = new ArrayList<>();
        fileList.add(fileInfo);
        ImageClickEntity imageInfo = new ImageClickEntity();
        imageInfo.setIndex(0);
        imageInfo.setFileInfoArrayList(fileList);
        intent.putExtra("imageInfo", imageInfo);
        startActivity(intent);
    }

    @Override
    public void onUserClickListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", userInfo.getUser_id());
        intent.putExtra("head_image", userInfo.getHead_pic() + "?t=" + userInfo.getPic_time());
        intent.putExtra("user_name", userInfo.getUser_name());
        intent.putExtra("is_vip", userInfo.getIs_vip());
        startActivity(intent);
    }

    @Override
    public void onReplyUserClickListener(String user_id, String user_name, String head_pic, int is_vip) {
        Intent intent = new Intent(getActivity(), PersonPageActivity.class);
        intent.putExtra("user_id", user_id);
        // Here head_pic is passed as received, without the ?t= suffix that the other profile
        // launches append.
        intent.putExtra("head_image", head_pic);
        intent.putExtra("user_name", user_name);
        intent.putExtra("is_vip", is_vip);
        startActivity(intent);
    }

    @Override
    public void onFeedbackClickListener(CommentEntity comment) {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getContext(), ActivityLogin.class));
        } else {
            Intent intent = new Intent(getContext(), FeedbackActivity.class);
            // Passes the fixed style value 21 along with the book and comment ids.
            intent.putExtra("style", 21);
            intent.putExtra("book_id", comment.getBook_id());
            intent.putExtra("cmt_id", comment.getCmt_id());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The four "more" buttons open full list screens. Category settings and uploading need a
        // stored token and otherwise open the login screen.
        switch (v.getId()) {
            case R.id.more_og_book:
                startActivity(new Intent(getActivity(), OgBookListActivity.class));
                break;
            case R.id.more_category:
                startActivity(new Intent(getActivity(), CategoryLoveBookListActivity.class));
                break;
            case R.id.more_for_you_book:
                startActivity(new Intent(getActivity(), ForYouBookListActivity.class));
                break;
            case R.id.more_comment:
                startActivity(new Intent(getActivity(), HotCommentListActivity.class));
                break;
            case R.id.category_set:
                if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    startActivity(new Intent(getActivity(), CategorySetActivity.class));
                }
                break;
            case R.id.upload_og:
                uploadOg();
                break;
            default:
                break;
        }
    }

    private void uploadOg() {
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            StringBuilder loginUrl = new StringBuilder();
            loginUrl.append("https://www.mangasite.example/login/auto.html?");
            loginUrl.append("uid=");
            loginUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            loginUrl.append("&code=");
            loginUrl.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            loginUrl.append("&redirect=");
            loginUrl.append("https://");
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "pt":
                    loginUrl.append("br");
                    break;
                case "ru":
                    loginUrl.append("ru");
                    break;
                case "de":
                    loginUrl.append("de");
                    break;
                case "it":
                    loginUrl.append("it");
                    break;
                case "es":
                    loginUrl.append("es");
                    break;
                default:
                    loginUrl.append("www");
                    break;
            }
            loginUrl.append(".mangasite.example/create_manga/");
            Uri uri = Uri.parse(loginUrl.toString());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Runs on the main thread and reloads only the category row, passing hot, 1 and 20. The result
     * arrives in resultOfCategoryLoveBook.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshHomeCategory event) {
        //category
        presenterInterface.getCategoryLoveBook("hot", 1, 20);
    }

    private void loadNativeAd() {
        // The container stays hidden until the listener delivers an ad view. removeAllViews makes
        // a later ad replace the earlier one instead of stacking under it.
        adUtil.getNativeAd(getActivity(), -1);
        adUtil.setAdUtilNativeAdListener(v -> {
            native_ad_container.setVisibility(View.VISIBLE);
            native_ad_container.removeAllViews();
            native_ad_container.addView(v);
        });
    }

    /**
     * Page holder for the banner. createView builds the view once and UpdateUI fills it, so
     * UpdateUI depends on createView having already run on the same holder.
     */
    public class LocalImageHolderView implements Holder<String> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new SimpleDraweeView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            // FIT_XY stretches each banner image to fill the page, whose height is fixed from the
            // display width in createBannerView.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            imageView.setHierarchy(hierarchy);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // data is one of the cover URL strings collected in createBannerView.
            imageView.setImageURI(data);
        }
    }
}
