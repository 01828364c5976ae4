package com.beltebex.seven.view.tab1.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.EntityLoadMore;
import com.beltebex.seven.entity.common.EntityNoData;
import com.beltebex.seven.entity.common.EntityNoMore;
import com.beltebex.seven.entity.history.EventBusHistoryItemClick;
import com.beltebex.seven.entity.history.EventBusHistoryItemLongClick;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.beltebex.seven.entity.history.HistoryResponseEntity;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.content.ContentViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The reading-history page of the shelf tab. Signed in, it pages through `history/show/`;
 * signed out, it shows what the reader saved in the local DB. A tap reopens the reader at that
 * chapter; a long press deletes the entry; "clear" empties the history.
 */
public class HistoryFragment extends BaseFragment implements HistoryTaskContract.ViewInterface,
        SwipeRefreshLayout.OnRefreshListener {

    private static final int PAGE_SIZE = 20;
    private HistoryTaskContract.PresenterInterface presenterInterface;
    private final ArrayList<Object> list = new ArrayList<>();
    private AdapterHistory adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private int page = 1;
    private boolean isLoading = false;

    public static HistoryFragment getInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new HistoryTaskPresenter(this);
        swipeRefreshLayout = view.findViewById(R.id.history_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.history_list);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AdapterHistory(list);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && list.size() > 0
                        && list.get(list.size() - 1) instanceof EntityLoadMore
                        && linearLayoutManager.findLastVisibleItemPosition() >= list.size() - 1) {
                    isLoading = true;
                    presenterInterface.getHistory(page, PAGE_SIZE);
                }
            }
        });
        view.findViewById(R.id.history_clear).setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                .setMessage(R.string.history_clear_alert)
                .setPositiveButton(android.R.string.ok, (d, w) -> clearAll())
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        onRefresh();
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(HistoryTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"));
    }

    @Override
    public void onRefresh() {
        page = 1;
        if (isLogin()) {
            isLoading = true;
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getHistory(page, PAGE_SIZE);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            list.clear();
            list.addAll(DBUtils.getInstance().getAllReadHistory());
            list.add(list.isEmpty() ? new EntityNoData() : new EntityNoMore());
            adapter.notifyDataSetChanged();
        }
    }

    private void clearAll() {
        if (isLogin()) {
            presenterInterface.clearAllHistory();
        } else {
            DBUtils.getInstance().deleteAllReadHistory();
            onRefresh();
        }
    }

    @Override
    public void resultOfGetHistory(HistoryResponseEntity entity, String msg, boolean noNetwork) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            isLoading = false;
            if (swipeRefreshLayout == null) {
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            if (entity != null && "success".equals(entity.getError_code())) {
                if (page == 1) {
                    list.clear();
                } else if (list.size() > 0 && !(list.get(list.size() - 1) instanceof HistoryEntity)) {
                    list.remove(list.size() - 1);
                }
                ArrayList<HistoryEntity> got = entity.getList() == null ? new ArrayList<>() : entity.getList();
                list.addAll(got);
                list.add(list.isEmpty() ? new EntityNoData() : got.size() >= PAGE_SIZE ? new EntityLoadMore() : new EntityNoMore());
                adapter.notifyDataSetChanged();
                page++;
            } else {
                ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : msg);
                if (list.isEmpty()) {
                    list.add(new EntityNoData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void resultOfClearAllHistory(HistoryResponseEntity entity, String msg, boolean noNetwork) {
        afterChange(entity, msg);
    }

    @Override
    public void resultOfHistoryDestroy(BaseHttpResponseEntity entity, String msg, boolean noNetwork) {
        afterChange(entity, msg);
    }

    private void afterChange(BaseHttpResponseEntity entity, String msg) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (entity != null && "success".equals(entity.getError_code())) {
                onRefresh();
            } else {
                ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : msg);
            }
        });
    }

    /**
     * Reopens the reader at the chapter, with the extras ContentViewActivity reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHistoryItemClick event) {
        HistoryEntity entity = event.getHistoryEntity();
        Intent intent = new Intent(getActivity(), ContentViewActivity.class);
        intent.putExtra("book_id", entity.getBook_id());
        intent.putExtra("author", entity.getAuthor());
        intent.putExtra("book_name", entity.getName());
        intent.putExtra("cover", entity.getCover());
        intent.putExtra("bookUrl", entity.getBook_url());
        intent.putExtra("chapter_id", entity.getChapter_id());
        intent.putExtra("copy_limit", entity.getCopy_limit());
        intent.putExtra("show_ads", entity.getShow_ads());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHistoryItemLongClick event) {
        if (getContext() == null) {
            return;
        }
        HistoryEntity entity = event.getHistoryEntity();
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.history_delete_alert)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    if (isLogin()) {
                        presenterInterface.historyDestroy(entity.getChapter_id());
                    } else {
                        DBUtils.getInstance().deleteReadHistory(entity.getId());
                        onRefresh();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
