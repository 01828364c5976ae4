package com.beltebex.seven.view.tab1.download;

import android.content.Intent;
import android.os.Bundle;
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
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The downloads page of the shelf tab: the chapters whose download is complete (kept in the local
 * DB), newest first, with the book's name and cover when the book is on the shelf. A tap opens the
 * reader at that chapter, which reads the downloaded files; a long press removes the entry.
 */
public class DownloadFragment extends BaseFragment {

    private final ArrayList<ChapterInfoRealmEntity> chapters = new ArrayList<>();
    private final Map<String, BookInfo> books = new HashMap<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyView;

    public static DownloadFragment getInstance() {
        return new DownloadFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.download_empty);
        RecyclerView recyclerView = view.findViewById(R.id.download_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ChapterInfoRealmEntity chapter = chapters.get(position);
                BookInfo book = books.get(chapter.getBookId());
                View item = holder.itemView;
                ((SimpleDraweeView) item.findViewById(R.id.book_cover)).setImageURI(book == null ? null : book.getCover());
                ((TextView) item.findViewById(R.id.book_name)).setText(book == null ? chapter.getBookId() : book.getName());
                ((TextView) item.findViewById(R.id.chapter_count)).setText(chapter.getNo());
                ((TextView) item.findViewById(R.id.last_chapter_title)).setText(chapter.getChapterName());
                item.setOnClickListener(v -> openReader(chapter, book));
                item.setOnLongClickListener(v -> {
                    new AlertDialog.Builder(requireContext())
                            .setMessage(R.string.history_delete_alert)
                            .setPositiveButton(android.R.string.ok, (d, w) -> {
                                DBUtils.getInstance().deleteDownloadChapter(chapter.getBookId(), chapter.getChapterId());
                                load();
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return chapters.size();
            }
        };
        recyclerView.setAdapter(adapter);
        load();
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /** The shelf's pager shows this page: downloads (or the shelf's names) may have changed meanwhile. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            load();
        }
    }

    private void load() {
        if (adapter == null) {
            return;
        }
        books.clear();
        for (BookshelfEntity entity : DBUtils.getInstance().getBookshelf()) {
            if (entity.getInfo() != null) {
                books.put(entity.getBook_id(), entity.getInfo());
            }
        }
        chapters.clear();
        chapters.addAll(DBUtils.getInstance().getAllDownloadedChapters());
        java.util.Collections.reverse(chapters);
        emptyView.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void openReader(ChapterInfoRealmEntity chapter, BookInfo book) {
        Intent intent = new Intent(getActivity(), ContentViewActivity.class);
        intent.putExtra("book_id", chapter.getBookId());
        intent.putExtra("chapter_id", chapter.getChapterId());
        if (book != null) {
            intent.putExtra("book_name", book.getName());
            intent.putExtra("author", book.getAuthor());
            intent.putExtra("cover", book.getCover());
            intent.putExtra("bookUrl", book.getUrl());
            intent.putExtra("copy_limit", book.getCopy_limit());
            intent.putExtra("show_ads", book.getShow_ads());
        }
        startActivity(intent);
    }
}
