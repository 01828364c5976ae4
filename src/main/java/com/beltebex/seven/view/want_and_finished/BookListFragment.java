package com.beltebex.seven.view.want_and_finished;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseFragment;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.bookshelf.EventBusRefreshBookshelfFromDB;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.book.BookInfoActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of followed books (from the shelf kept in the local DB) of one reading state, with a name
 * search. A tap opens the book; a long press offers pin/unpin and unfollow
 * ({@link WantAndFinishedTaskPresenter}); afterwards the shelf is told to reload.
 */
abstract class BookListFragment extends BaseFragment implements WantAndFinishedTaskContract.ViewInterface {

    private WantAndFinishedTaskContract.PresenterInterface presenterInterface;
    private final ArrayList<BookshelfEntity> books = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;
    private String keyword = "";
    private BookshelfEntity pending;
    private String pendingAction;

    /** Whether a shelf entry belongs to this list. */
    abstract boolean accept(BookshelfEntity entity);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_want_and_finished_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new WantAndFinishedTaskPresenter(this);
        emptyView = view.findViewById(R.id.empty_text);
        RecyclerView recyclerView = view.findViewById(R.id.book_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                BookshelfEntity entity = books.get(position);
                View item = holder.itemView;
                ((SimpleDraweeView) item.findViewById(R.id.book_cover)).setImageURI(entity.getInfo().getCover());
                ((TextView) item.findViewById(R.id.book_name)).setText(entity.getInfo().getName());
                ((TextView) item.findViewById(R.id.last_refresh_time)).setText("1".equals(entity.getSet_top()) ? getString(R.string.bookshelf_tag_top) : "");
                ((TextView) item.findViewById(R.id.last_chapter_title)).setText(entity.getInfo().getLast_chapter_title());
                item.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), BookInfoActivity.class);
                    intent.putExtra("book_id", entity.getBook_id());
                    startActivity(intent);
                });
                item.setOnLongClickListener(v -> {
                    showActions(entity);
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return books.size();
            }
        };
        recyclerView.setAdapter(adapter);
        load();
    }

    @Override
    public void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(WantAndFinishedTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /** Shows only books whose name holds the query; "" shows all. Safe before the view exists. */
    public void search(String query) {
        keyword = query == null ? "" : query;
        load();
    }

    private void load() {
        if (adapter == null) {
            return;
        }
        books.clear();
        List<BookshelfEntity> shelf = DBUtils.getInstance().getBookshelf();
        for (BookshelfEntity entity : shelf) {
            if (entity.getInfo() != null && accept(entity) && (TextUtils.isEmpty(keyword)
                    || String.valueOf(entity.getInfo().getName()).toLowerCase().contains(keyword.toLowerCase()))) {
                books.add(entity);
            }
        }
        emptyView.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void showActions(BookshelfEntity entity) {
        boolean top = "1".equals(entity.getSet_top());
        String[] items = {getString(top ? R.string.bookshelf_cancel_top : R.string.bookshelf_set_top), getString(R.string.bookshelf_unfollow)};
        new AlertDialog.Builder(requireContext())
                .setTitle(entity.getInfo().getName())
                .setItems(items, (dialog, which) -> {
                    pending = entity;
                    if (which == 1) {
                        pendingAction = "unfollow";
                        presenterInterface.unFollow(entity.getBook_id());
                    } else if (top) {
                        pendingAction = "0";
                        presenterInterface.cancelTop(entity.getBook_id(), "0");
                    } else {
                        pendingAction = "1";
                        presenterInterface.setTop(entity.getBook_id(), "1");
                    }
                })
                .show();
    }

    /** Applies the confirmed change to the local shelf, reloads this list and the bookshelf. */
    private void onResult(BaseHttpResponseEntity entity, String message) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (entity != null && "success".equals(entity.getError_code()) && pending != null) {
                List<BookshelfEntity> shelf = new ArrayList<>(DBUtils.getInstance().getBookshelf());
                for (int i = shelf.size() - 1; i >= 0; i--) {
                    if (pending.getBook_id().equals(shelf.get(i).getBook_id())) {
                        if ("unfollow".equals(pendingAction)) {
                            shelf.remove(i);
                        } else {
                            shelf.get(i).setSet_top(pendingAction);
                        }
                    }
                }
                DBUtils.getInstance().saveBookshelf(shelf);
                pending = null;
                load();
                EventBus.getDefault().post(new EventBusRefreshBookshelfFromDB());
            } else {
                ToastUtils.getInstance().showShortMessage(entity != null ? entity.getError_msg() : message);
            }
        });
    }

    @Override
    public void resultOfUnFollow(BaseHttpResponseEntity entity, String message, boolean isNetworkRequest) {
        onResult(entity, message);
    }

    @Override
    public void resultOfSetTop(BaseHttpResponseEntity entity, String message, boolean isNetworkRequest) {
        onResult(entity, message);
    }

    @Override
    public void resultOfCancelTop(BaseHttpResponseEntity entity, String message, boolean isNetworkRequest) {
        onResult(entity, message);
    }
}
