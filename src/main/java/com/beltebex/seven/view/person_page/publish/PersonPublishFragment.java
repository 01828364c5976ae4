/*
 * Shows a user's published articles as a paged list that loads more as the user scrolls. A tap
 * opens an article, retries a failed load, or opens the publish web page. initView creates the
 * presenter and the adapter over articleObjects, and initData sends the first request only when
 * the list holds just the loading marker. resultOfGetArticleList runs on the UI thread and
 * rewrites articleObjects: the loading marker is replaced by a reload row, a no-data row, or
 * article rows followed by a load-more or no-more footer. The page counter, the isLoadingMore flag
 * and that footer decide when scrolling asks for the next page of 20.
 */
package com.beltebex.seven.view.person_page.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.article.EntityResponsePersonArticleList;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.person_page.EventUpdatePublishTabStatus;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.view.article.ArticleActivity;
import com.beltebex.seven.view.login.ActivityLogin;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonPublishFragment extends BaseFragment implements PersonPublishTaskContract.ViewInterface,
        AdapterPublish.OnPublishClickListener {

    private PersonPublishTaskContract.PresenterInterface presenterInterface;
    private LinearLayoutManager articleManager;

    /**
     * The next page to request, starting at 1. It is advanced only after a successful, non-empty
     * page and is reset by a reload.
     */
    private int page = 1;

    /**
     * Shared with the adapter, which reads it directly, so every change here must be followed by a
     * notify call.
     */
    private ArrayList<Object> articleObjects = new ArrayList<>();

    /**
     * True while a load-more request is waiting for its response.
     */
    private boolean isLoadingMore = false;

    /**
     * Set by setUserId or read from the "user_id" argument in onViewCreated, and passed unchanged
     * to every request.
     */
    private String userId;

    private AdapterPublish adapterPublish;

    private OnPersonPublishListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_publish, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnPersonPublishListener; if it does not, attaching
        // throws.
        if (context instanceof OnPersonPublishListener) {
            mListener = (OnPersonPublishListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPersonPublishListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run more than once while registration lasts until onDestroy, and EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the presenter's view reference so that responses arriving after destruction are
        // not delivered.
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventUpdatePublishTabStatus event) {
        if ("0".equals(event.getType())) {

        } else if ("1".equals(event.getType())) {

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An id already set through setUserId takes precedence; the argument is read only when no
        // id is set, for example after the system recreates the fragment.
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString("user_id");
        }
        initView(view);
        initData();
    }

    private void initView(@NonNull View view) {

        // The presenter is not stored here. Its constructor calls setPresenter, which fills
        // presenterInterface, so this line must run before initData and before any scroll request.
        new PersonPublishTaskPresenter(this);

        final RecyclerView recyclerView = view.findViewById(R.id.list);
        articleManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(articleManager);
        // The list outlives a recreated view while the fragment instance lives, so the loading
        // marker is added only when the list is empty and existing rows are otherwise reused.
        if (articleObjects.isEmpty()) {
            articleObjects.add(new EntityLoading());
        }
        adapterPublish = new AdapterPublish(articleObjects, this);
        recyclerView.setAdapter(adapterPublish);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More rows are loaded only when scrolling stops with the last row visible, no
                // request is pending, and the footer is the load-more marker. Example: after page
                // 1 returns 20 articles the list has 21 rows, the footer is at position 20, and
                // reaching it requests page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = articleManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition >= articleManager.getItemCount() - 1) {

                        if (!isLoadingMore && articleObjects.get(articleObjects.size() - 1) instanceof EntityLoadMore) {
                            // The flag is set before the call so that further idle events during
                            // the request do not send duplicates; the result handler clears it.
                            isLoadingMore = true;
                            presenterInterface.getArticleList(userId, page, 20);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // A request is sent only for a fresh list, so a recreated view that already has rows does
        // not request them again.
        if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
            presenterInterface.getArticleList(userId, page, 20);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Kept in the arguments too, so a tab that the system restores still has it.
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        setArguments(args);
    }

    @Override
    public void setPresenter(PersonPublishTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfGetArticleList(final EntityResponsePersonArticleList entityResponsePersonArticleList,
                                       String errorMsg, boolean isNoNet) {
        // The result is ignored once no activity is attached. Otherwise the list is changed on the
        // UI thread, where the adapter reads it.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on every outcome, so a failed load-more can be retried by scrolling
                // again.
                isLoadingMore = false;
                // A null entity covers both onFailure and noNetwork, and errorMsg and isNoNet are
                // not used. Only the first load turns into the reload row; if a load-more fails,
                // the list and its load-more footer stay as they are.
                if (entityResponsePersonArticleList == null) {
                    //服务器挂了
                    if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
                        articleObjects.clear();
                        articleObjects.add(new EntityReload());
                        adapterPublish.notifyDataSetChanged();
                    }
                } else {
                    if ("success".equals(entityResponsePersonArticleList.getError_code())) {
                        // On the first page, the loading marker is removed before any rows are
                        // added.
                        if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
                            //replace loading view
                            articleObjects.clear();
                            adapterPublish.notifyDataSetChanged();
                        }
                        // drop the load-more footer so the next page is appended after the last article
                        if (!articleObjects.isEmpty()
                                && articleObjects.get(articleObjects.size() - 1) instanceof EntityLoadMore) {
                            articleObjects.remove(articleObjects.size() - 1);
                        }
                        // An empty page adds the no-data row and leaves page unchanged. After
                        // earlier pages this happens only when the previous page had exactly 20
                        // articles, and the no-data row then appears after those articles.
                        if (entityResponsePersonArticleList.getList().size() == 0) {
                            articleObjects.add(new EntityNoData());
                            adapterPublish.notifyDataSetChanged();
                        } else {
                            articleObjects.addAll(entityResponsePersonArticleList.getList());
                            // A full page of 20 may not be the last, so a load-more footer follows
                            // it; a shorter page ends the list with the no-more footer. Example:
                            // pages of 20 and then 7 give 20 articles plus a load-more footer,
                            // then 27 articles plus a no-more footer, and page moves from 1 to 2
                            // to 3.
                            if (entityResponsePersonArticleList.getList().size() == 20) {
                                articleObjects.add(new EntityLoadMore());
                            } else {
                                articleObjects.add(new EntityNoMore());
                            }
                            adapterPublish.notifyDataSetChanged();
                            page = page + 1;
                        }
                    } else {
                        //服务器返回error
                        if (articleObjects.size() == 1 && articleObjects.get(0) instanceof EntityLoading) {
                            articleObjects.clear();
                            articleObjects.add(new EntityReload());
                            adapterPublish.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onArticleClickListener(String aid) {
        // Passes the id from the row's tag to the article screen as the "article_id" extra.
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        intent.putExtra("article_id", aid);
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        // Starts again from page 1 with only the loading marker, so the response is handled as a
        // first page.
        page = 1;
        articleObjects.clear();
        articleObjects.add(new EntityLoading());
        adapterPublish.notifyDataSetChanged();
        presenterInterface.getArticleList(userId, page, 20);
    }

    @Override
    public void writeArticle() {

        // With no stored token, the user is sent to the login screen instead of the web page.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            Intent intent = new Intent(getActivity(), ActivityLogin.class);
            startActivity(intent);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://www.comics.example/login/auto.html?uid=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            stringBuilder.append("&code=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            stringBuilder.append("&redirect=https://");
            switch (SystemInfoUtils.getSystemLanguage()) {
                case "es":
                    stringBuilder.append("es");
                    break;
                case "pt":
                    stringBuilder.append("br");
                    break;
                case "de":
                    stringBuilder.append("de");
                    break;
                case "it":
                    stringBuilder.append("it");
                    break;
                case "ru":
                    stringBuilder.append("ru");
                    break;
                default:
                    stringBuilder.append("www");
                    break;
            }
            stringBuilder.append(".comics.example/account/publish.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
            startActivity(intent);
        }
    }

    /**
     * Marker interface the host activity must implement; onAttach enforces this.
     */
    public interface OnPersonPublishListener {

    }
}
