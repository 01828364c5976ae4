package com.beltebex.seven.view.tab1.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfResponseEntity;
import com.beltebex.seven.entity.bookshelf.EventBusRefreshBookshelfFromDB;
import com.beltebex.seven.entity.bookshelf.EventBusSearchFollowing;
import com.beltebex.seven.entity.bookshelf.EventBusShelfBookClick;
import com.beltebex.seven.entity.bookshelf.EventBusShelfBookLongClick;
import com.beltebex.seven.entity.bookshelf.SurpriseEntity;
import com.beltebex.seven.entity.setting.EventBusClearBookshelf;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.book.BookInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The bookshelf page of the shelf tab: the books the user follows (`follow/show/`), kept in the
 * local DB so the shelf shows at once and can be sorted and searched offline. Pinned books come
 * first; then the order chosen in Tab1Fragment's sort dialog (1 recently updated, 2 recently
 * added, 3 by name). A tap opens the book, a long press offers pin/unpin and unfollow, batch mode
 * unfollows the checked books at once, "surprise" opens a random book. An empty shelf shows the
 * add row, which leads to the discover tab.
 */
public class BookshelfFragment extends BaseFragment implements BookshelfTaskContract.ViewInterface,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private BookshelfTaskContract.PresenterInterface presenterInterface;
    private final ArrayList<Object> list = new ArrayList<>();
    private final SparseArray<String> positionTag = new SparseArray<>();
    private BookshelfRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View batchBar;
    private TextView batchButton;
    private String keyword = "";
    private boolean batch = false;

    public static BookshelfFragment getInstance() {
        return new BookshelfFragment();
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
        return inflater.inflate(R.layout.fragment_bookshelf, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new BookshelfTaskPresenter(this);
        swipeRefreshLayout = view.findViewById(R.id.bookshelf_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.bookshelf_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new BookshelfRecyclerViewAdapter(requireContext(), list, positionTag);
        recyclerView.setAdapter(adapter);
        batchBar = view.findViewById(R.id.batch_bar);
        batchButton = view.findViewById(R.id.bookshelf_batch);
        batchButton.setOnClickListener(this);
        view.findViewById(R.id.bookshelf_surprise).setOnClickListener(this);
        view.findViewById(R.id.batch_delete).setOnClickListener(this);
        view.findViewById(R.id.batch_cancel).setOnClickListener(this);
        showFromDB();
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
    public void setPresenter(BookshelfTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(CustomSharedPreferences.getInstance().getStringValue("key_token"));
    }

    @Override
    public void onRefresh() {
        if (isLogin()) {
            swipeRefreshLayout.setRefreshing(true);
            presenterInterface.getFollowList("0");
        } else {
            swipeRefreshLayout.setRefreshing(false);
            showFromDB();
        }
    }

    /**
     * Rebuilds the visible list from the local DB: search filter, pinned first, then the chosen
     * sort, with section labels (pinned / updated / others) for the "updated" orders.
     */
    private void showFromDB() {
        if (adapter == null) {
            return;
        }
        int sort = CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_BOOKSHELF_SORT);
        List<BookshelfEntity> books = new ArrayList<>();
        for (BookshelfEntity entity : DBUtils.getInstance().getBookshelf()) {
            if (entity.getInfo() == null) {
                continue;
            }
            if (TextUtils.isEmpty(keyword) || (entity.getInfo().getName() != null
                    && entity.getInfo().getName().toLowerCase().contains(keyword.toLowerCase()))) {
                books.add(entity);
            }
        }
        Comparator<BookshelfEntity> order;
        if (sort == Constants.BOOKSHELF_SORT_TYPE_2) {
            order = (a, b) -> compareTime(b.getAdd_time(), a.getAdd_time());
        } else if (sort == Constants.BOOKSHELF_SORT_TYPE_3) {
            order = (a, b) -> String.valueOf(a.getInfo().getName()).compareToIgnoreCase(String.valueOf(b.getInfo().getName()));
        } else {
            order = (a, b) -> a.is_update() != b.is_update() ? (a.is_update() ? -1 : 1) : compareTime(b.getLast_time(), a.getLast_time());
        }
        Collections.sort(books, (a, b) -> {
            boolean topA = "1".equals(a.getSet_top());
            boolean topB = "1".equals(b.getSet_top());
            return topA != topB ? (topA ? -1 : 1) : order.compare(a, b);
        });
        list.clear();
        positionTag.clear();
        for (int i = 0; i < books.size(); i++) {
            BookshelfEntity entity = books.get(i);
            BookshelfEntity previous = i > 0 ? books.get(i - 1) : null;
            String label = "1".equals(entity.getSet_top()) ? getString(R.string.bookshelf_tag_top)
                    : entity.is_update() ? getString(R.string.bookshelf_tag_update) : getString(R.string.bookshelf_tag_other);
            String previousLabel = previous == null ? null : "1".equals(previous.getSet_top()) ? getString(R.string.bookshelf_tag_top)
                    : previous.is_update() ? getString(R.string.bookshelf_tag_update) : getString(R.string.bookshelf_tag_other);
            if (!label.equals(previousLabel)) {
                positionTag.put(i, label);
            }
            list.add(entity);
        }
        adapter.setSearch(!TextUtils.isEmpty(keyword));
        adapter.setBatch(batch);
        adapter.notifyDataSetChanged();
    }

    private static int compareTime(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (Exception e) {
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    private void setBatch(boolean batch) {
        this.batch = batch;
        batchBar.setVisibility(batch ? View.VISIBLE : View.GONE);
        batchButton.setVisibility(batch ? View.GONE : View.VISIBLE);
        if (!batch) {
            for (Object o : list) {
                ((BookshelfEntity) o).setChecked(false);
            }
        }
        adapter.setBatch(batch);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bookshelf_batch) {
            if (list.size() > 0) {
                setBatch(true);
            }
        } else if (id == R.id.batch_cancel) {
            setBatch(false);
        } else if (id == R.id.batch_delete) {
            StringBuilder ids = new StringBuilder();
            for (Object o : list) {
                BookshelfEntity entity = (BookshelfEntity) o;
                if (entity.isChecked()) {
                    ids.append(ids.length() > 0 ? "," : "").append(entity.getBook_id());
                }
            }
            if (ids.length() > 0) {
                presenterInterface.unFollow(ids.toString());
            }
        } else if (id == R.id.bookshelf_surprise) {
            presenterInterface.getSurprise();
        }
    }

    private void openBook(String bookId) {
        Intent intent = new Intent(getActivity(), BookInfoActivity.class);
        intent.putExtra("book_id", bookId);
        startActivity(intent);
    }

    @Override
    public void resultOfGetFollowList(BookshelfResponseEntity entity, String msg, boolean network) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // Not added: the screen closed while the answer was queued (it would write a stale shelf).
            if (swipeRefreshLayout == null || !isAdded()) {
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            if (entity != null && "success".equals(entity.getError_code())) {
                DBUtils.getInstance().saveBookshelf(entity.getList() == null ? new ArrayList<>() : entity.getList());
            } else if (entity != null) {
                ToastUtils.getInstance().showShortMessage(entity.getError_msg());
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtils.getInstance().showShortMessage(msg);
            }
            showFromDB();
        });
    }

    @Override
    public void resultOfUnFollow(BaseHttpResponseEntity entity, String msg, boolean network) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (entity != null && "success".equals(entity.getError_code())) {
                setBatch(false);
                onRefresh();
            } else {
                ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : msg);
            }
        });
    }

    @Override
    public void resultOfSetTop(BaseHttpResponseEntity entity, String msg, boolean network) {
        resultOfTop(entity, msg);
    }

    @Override
    public void resultOfCancelTop(BaseHttpResponseEntity entity, String msg, boolean network) {
        resultOfTop(entity, msg);
    }

    private void resultOfTop(BaseHttpResponseEntity entity, String msg) {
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

    @Override
    public void resultOfSurprise(SurpriseEntity entity, String msg, boolean network) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (entity != null && "success".equals(entity.getError_code()) && entity.getInfo() != null) {
                openBook(entity.getInfo().getId());
            } else {
                ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : msg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusRefreshBookshelfFromDB event) {
        showFromDB();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusSearchFollowing event) {
        keyword = event.getKeyword() == null ? "" : event.getKeyword();
        showFromDB();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusShelfBookClick event) {
        BookshelfEntity entity = event.getBookshelfEntity();
        if (batch) {
            entity.setChecked(!entity.isChecked());
            adapter.notifyDataSetChanged();
        } else {
            openBook(entity.getBook_id());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusShelfBookLongClick event) {
        if (getContext() == null || batch) {
            return;
        }
        BookshelfEntity entity = event.getBookshelfEntity();
        boolean top = "1".equals(entity.getSet_top());
        String[] items = {getString(top ? R.string.bookshelf_cancel_top : R.string.bookshelf_set_top),
                getString(R.string.bookshelf_unfollow)};
        new AlertDialog.Builder(getContext())
                .setTitle(entity.getInfo() == null ? "" : entity.getInfo().getName())
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        if (top) {
                            presenterInterface.cancelTop(entity.getBook_id(), "0");
                        } else {
                            presenterInterface.setTop(entity.getBook_id(), "1");
                        }
                    } else {
                        presenterInterface.unFollow(entity.getBook_id());
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusClearBookshelf event) {
        DBUtils.getInstance().saveBookshelf(new ArrayList<>());
        showFromDB();
    }
}
