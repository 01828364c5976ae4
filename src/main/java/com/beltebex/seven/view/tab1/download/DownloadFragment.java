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
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.view.content.ContentViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The downloads page of the shelf tab: the chapters whose download is complete (kept in the local
 * DB), newest first, with the book's name and cover kept with each chapter. A tap opens the
 * reader at that chapter with the book's details, which reads the downloaded files; a long
 * press removes the entry.
 */
public class DownloadFragment extends BaseFragment {

    private final ArrayList<ChapterInfoRealmEntity> chapters = new ArrayList<>();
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
                View item = holder.itemView;
                ((SimpleDraweeView) item.findViewById(R.id.book_cover)).setImageURI(chapter.getBookCover());
                ((TextView) item.findViewById(R.id.book_name)).setText(chapter.getBookName());
                ((TextView) item.findViewById(R.id.chapter_count)).setText(chapter.getNo());
                ((TextView) item.findViewById(R.id.last_chapter_title)).setText(chapter.getChapterName());
                item.setOnClickListener(v -> openReader(chapter));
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

    /** The shelf's pager shows this page: downloads may have changed meanwhile. */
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
        chapters.clear();
        chapters.addAll(DBUtils.getInstance().getAllDownloadedChapters());
        java.util.Collections.reverse(chapters);
        emptyView.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void openReader(ChapterInfoRealmEntity chapter) {
        Intent intent = new Intent(getActivity(), ContentViewActivity.class);
        intent.putExtra("book_id", chapter.getBookId());
        intent.putExtra("chapter_id", chapter.getChapterId());
        intent.putExtra("book_name", chapter.getBookName());
        intent.putExtra("author", chapter.getAuthor());
        intent.putExtra("cover", chapter.getBookCover());
        intent.putExtra("bookUrl", chapter.getBookUrl());
        intent.putExtra("copy_limit", chapter.getCopyLimit());
        intent.putExtra("show_ads", chapter.getShowAds());
        startActivity(intent);
    }
}
