/*
 * Shows the manga one user has uploaded as a paged list with pull-to-refresh, load-on-scroll and
 * placeholder states. A presenter fetches pages of 20 and returns them to resultOfGetOgManga,
 * which on the UI thread rewrites the shared dataList: books followed by one trailing marker, or a
 * single reload marker on failure. The page, isRefresh and isLoadingMore fields carry state
 * between requests. Refresh and reload reset to page 1 and clear the list on the next result,
 * while a scroll to a trailing load-more marker asks for the current page and appends it. Taps on
 * books open the book screen, and the upload tap opens a browser or the login screen.
 */
package com.beltebex.seven.view.person_page.manga;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.base.CustomRecyclerItemDecoration;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityLoading;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.common.EntityReload;
import com.beltebex.seven.entity.person_page.EntityResponsePersonUploadBookListEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.SystemInfoUtils;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.beltebex.seven.view.login.ActivityLogin;

import java.util.ArrayList;

public class OgMangaFragment extends BaseFragment implements OgMangaTaskContract.ViewInterface,
        AdapterOgManga.OnOgMangaClickListener, SwipeRefreshLayout.OnRefreshListener {
    private OgMangaTaskContract.PresenterInterface presenterInterface;
    private AdapterOgManga adapterOgManga;
    private ArrayList<Object> dataList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String userId;
    private int page = 1;
    /**
     * Decides whether the next successful result replaces the list or is appended to it.
     */
    private boolean isRefresh = true;
    /**
     * True while a next-page request is waiting for its response.
     */
    private boolean isLoadingMore = false;

    public void setUserId(String userId) {
        this.userId = userId;
        // Kept in the arguments too, so a tab that the system restores still has it.
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        setArguments(args);
    }

    public static OgMangaFragment newInstance() {
        return new OgMangaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_og_manga, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A value set directly through setUserId wins; otherwise the one saved in the arguments is
        // used.
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString("user_id");
        }
        initView(view);
        initData();
    }

    private void initView(View v) {
        swipeRefreshLayout = v.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = v.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with a loading marker so the list is never empty. Every result later leaves at
        // least one marker at the end, which the scroll check below relies on.
        dataList.add(new EntityLoading());
        adapterOgManga = new AdapterOgManga(dataList, this);
        recyclerView.setAdapter(adapterOgManga);
        recyclerView.addItemDecoration(new CustomRecyclerItemDecoration(getActivity(), getResources(),
                R.color.color_bg_root_normal, R.dimen.split_line_size, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once scrolling stops with the last row in view; with 21 rows,
                // findLastVisibleItemPosition must be at least 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (
                        linearLayoutManager.findLastVisibleItemPosition()) >= linearLayoutManager.getItemCount() - 1) {
                    // Only a trailing load-more marker, which the result handler adds after a full
                    // page, allows a request; the flag stops a second request while one is
                    // waiting.
                    if (!isLoadingMore && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                        isLoadingMore = true;
                        isRefresh = false;
                        // page was already advanced by the last successful result, so this asks
                        // for the following page.
                        presenterInterface.getOgManga(userId, page, 20);
                    }
                }
            }
        });
    }


    private void initData() {
        // The presenter object is not kept here; the call below uses presenterInterface, which
        // must have been assigned through setPresenter by then.
        new OgMangaTaskPresenter(this);
        page = 1;
        isRefresh = true;
        presenterInterface.getOgManga(this.userId, page, 20);
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBookClickListener(BookInfo book) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", book.getId());
        startActivity(intent);
    }

    @Override
    public void onReloadClickListener() {
        page = 1;
        isRefresh = true;
        // Going back to a single loading marker shows the loading state while page 1 is fetched
        // again.
        dataList.clear();
        dataList.add(new EntityLoading());
        adapterOgManga.notifyDataSetChanged();
        presenterInterface.getOgManga(userId, page, 20);
    }

    @Override
    public void uploadManga() {
        // Without a stored token the user is sent to log in first.
        if (TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"))) {
            startActivity(new Intent(getActivity(), ActivityLogin.class));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://www.comicportal.example/login/auto.html?uid=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_user_id"));
            stringBuilder.append("&code=");
            stringBuilder.append(CustomSharedPreferences.getInstance().getStringValue("key_token"));
            stringBuilder.append("&redirect=https://");
            String subDomain = SystemInfoUtils.getSystemLanguage();
            switch (subDomain) {
                case "es":
                    stringBuilder.append("es");
                    break;
                case "de":
                    stringBuilder.append("de");
                    break;
                case "pt":
                    stringBuilder.append("br");
                    break;
                case "it":
                    stringBuilder.append("it");
                    break;
                case "ru":
                    stringBuilder.append("ru");
                    break;
                default:
                    stringBuilder.append("www");
            }
            stringBuilder.append(".comicportal.example/create_manga/");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString())));
        }
    }

    @Override
    public void setPresenter(OgMangaTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfGetOgManga(final EntityResponsePersonUploadBookListEntity entityResponsePersonUploadBookListEntity,
                                   String s, boolean b) {
        // With no activity there is no UI thread to post to, so the result is dropped, but the
        // flag is still cleared so later scrolls can request again.
        if (getActivity() == null) {
            isLoadingMore = false;
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
                // A null entity and an error code other than "success" both replace the whole list
                // with one reload marker, whatever was shown before.
                if (entityResponsePersonUploadBookListEntity == null) {
                    dataList.clear();
                    dataList.add(new EntityReload());
                    adapterOgManga.notifyDataSetChanged();
                } else {
                    if ("success".equals(entityResponsePersonUploadBookListEntity.getError_code())) {
                        if (isRefresh) {
                            dataList.clear();
                            adapterOgManga.notifyDataSetChanged();
                        }
                        // The old load-more marker is removed before new books are added so it
                        // does not end up in the middle of the list.
                        if (dataList.size() > 0 && dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                            dataList.remove(dataList.get(dataList.size() - 1));
                            adapterOgManga.notifyDataSetChanged();
                        }
                        dataList.addAll(entityResponsePersonUploadBookListEntity.getBook_list());
                        if (dataList.size() == 0) {
                            dataList.add(new EntityNoData());
                        } else {
                            // A full page of 20 means more may follow, and fewer ends the list.
                            // For example, 20 books on page 1 add a load-more marker and page
                            // becomes 2, and 7 books on page 2 add a no-more marker.
                            if (entityResponsePersonUploadBookListEntity.getBook_list().size() == 20) {
                                dataList.add(new EntityLoadMore());
                            } else {
                                dataList.add(new EntityNoMore());
                            }
                        }
                        adapterOgManga.notifyDataSetChanged();
                        // Advanced only after a successful page has been added.
                        page++;
                    } else {
                        dataList.clear();
                        dataList.add(new EntityReload());
                        adapterOgManga.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The current rows stay on screen until the result arrives; isRefresh makes that result
        // clear them first.
        page = 1;
        isRefresh = true;
        adapterOgManga.notifyDataSetChanged();
        presenterInterface.getOgManga(userId, page, 20);
    }
}
