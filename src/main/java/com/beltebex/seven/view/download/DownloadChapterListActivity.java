package com.beltebex.seven.view.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.chapter.BookChapterEntity;
import com.beltebex.seven.entity.chapter.BookChapterResponseEntity;
import com.beltebex.seven.entity.content.NewContentResponseEntity;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.entity.download.DownloadPicUrlEntity;
import com.beltebex.seven.utils.DBUtils;
import com.beltebex.seven.utils.FileUtils;
import com.beltebex.seven.utils.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks chapters of a book to keep for offline reading (extras "bookId", "bookName",
 * "bookCover", "url", "author", "fromBook", "show_ads", "copy_limit"). For each chosen chapter
 * it asks chapter/info/ for the pictures, records the chapter and its pictures through DBUtils
 * and fetches the pictures with FileDownloader into FileUtils.getChapterDir; when all of a
 * chapter's pictures are there the chapter is marked complete, so the chapter list marks it and
 * the reader opens it from the files.
 */
public class DownloadChapterListActivity extends BaseActivity implements DownloadTaskContract.ViewInterface {

    private DownloadTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private String copyLimit;
    private final ArrayList<BookChapterEntity> chapters = new ArrayList<>();
    private final Set<String> selected = new HashSet<>();
    /** Pictures still missing per chapter being fetched. */
    private final Map<String, Integer> remaining = new HashMap<>();
    private ChapterAdapter adapter;
    private TextView state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_chapter_list);
        bookId = getIntent().getStringExtra("bookId");
        copyLimit = getIntent().getStringExtra("copy_limit");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("bookName"));
        }
        state = findViewById(R.id.download_state);
        RecyclerView recyclerView = findViewById(R.id.download_chapter_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ChapterAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.download_select_all).setOnClickListener(v -> selectAll());
        findViewById(R.id.download_start).setOnClickListener(v -> startDownload());
        new DownloadTaskPresenter(this);
        state.setText(R.string.place_holder_msg_1);
        presenterInterface.getChapters(bookId);
    }

    @Override
    public void setPresenter(DownloadTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    /** Status of a chapter's download record, or -1 when it has none. */
    private int statusOf(String chapterId) {
        ChapterInfoRealmEntity info = DBUtils.getInstance().getDownloadChapterInfo(bookId, chapterId);
        return info == null ? -1 : info.getStatus();
    }

    private void selectAll() {
        boolean all = true;
        for (BookChapterEntity chapter : chapters) {
            int status = statusOf(chapter.getId());
            if ((status == -1 || status == Constants.DOWNLOAD_STATUS_ERROR) && !selected.contains(chapter.getId())) {
                all = false;
                selected.add(chapter.getId());
            }
        }
        if (all) {
            selected.clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void startDownload() {
        // The reader already refuses books with a copy limit; this screen keeps the same rule.
        if ("1".equals(copyLimit)) {
            ToastUtils.getInstance().showLongMessage(getString(R.string.download_copy_limit, getIntent().getStringExtra("bookName")));
            return;
        }
        if (selected.isEmpty()) {
            ToastUtils.getInstance().showShortMessage(R.string.download_choose_chapters);
            return;
        }
        for (BookChapterEntity chapter : chapters) {
            if (!selected.contains(chapter.getId())) {
                continue;
            }
            ChapterInfoRealmEntity info = new ChapterInfoRealmEntity();
            info.setBookId(bookId);
            info.setChapterId(chapter.getId());
            info.setChapterName(chapter.getTitle());
            info.setNo(chapter.getNo());
            info.setStatus(Constants.DOWNLOAD_STATUS_WAITING);
            info.setAddTime(System.currentTimeMillis());
            info.setBookName(getIntent().getStringExtra("bookName"));
            info.setBookCover(getIntent().getStringExtra("bookCover"));
            info.setAuthor(getIntent().getStringExtra("author"));
            info.setBookUrl(getIntent().getStringExtra("url"));
            info.setCopyLimit(copyLimit);
            info.setShowAds(getIntent().getIntExtra("show_ads", 0));
            DBUtils.getInstance().saveDownloadChapterInfo(info);
            presenterInterface.getChapterContent(chapter.getId());
        }
        selected.clear();
        adapter.notifyDataSetChanged();
        state.setText(R.string.download_status_downloading);
    }

    @Override
    public void resultOfGetChapters(final BookChapterResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(() -> {
            if (entity != null && "success".equals(entity.getError_code()) && entity.getList() != null) {
                chapters.clear();
                chapters.addAll(entity.getList());
                state.setText(getString(R.string.download_chapter_count, chapters.size()));
                adapter.notifyDataSetChanged();
            } else {
                state.setText(entity == null ? msg : entity.getError_msg());
            }
        });
    }

    @Override
    public void resultOfGetChapterContent(final String chapterId, final NewContentResponseEntity entity, final String msg, boolean noNetwork) {
        runOnUiThread(() -> {
            ChapterInfoRealmEntity info = DBUtils.getInstance().getDownloadChapterInfo(bookId, chapterId);
            if (info == null) {
                return;
            }
            if (entity == null || !"success".equals(entity.getError_code()) || entity.getInfo() == null) {
                DBUtils.getInstance().updateDownloadChapterStatus(bookId, chapterId, Constants.DOWNLOAD_STATUS_ERROR);
                ToastUtils.getInstance().showShortMessage(entity == null ? msg : entity.getError_msg());
                adapter.notifyDataSetChanged();
                return;
            }
            fetchPictures(info, entity);
        });
    }

    private void fetchPictures(ChapterInfoRealmEntity info, NewContentResponseEntity entity) {
        NewContentResponseEntity.ChapterInfo chapter = entity.getInfo();
        info.setPreId(chapter.getPrev() == null ? null : chapter.getPrev().getId());
        info.setNextId(chapter.getNext() == null ? null : chapter.getNext().getId());
        info.setNo(chapter.getNo());
        info.setChapterName(chapter.getTitle());
        info.setManga_from(entity.getManga_from() == null || entity.getManga_from().isEmpty() ? null : entity.getManga_from().get(0));
        info.setStatus(Constants.DOWNLOAD_STATUS_DOWNLOADING);
        DBUtils.getInstance().saveDownloadChapterInfo(info);

        // Same order and the same skipping of empty paths as the reader's processData.
        ArrayList<String> urls = new ArrayList<>();
        if (chapter.getPic_list() != null) {
            for (NewContentResponseEntity.Pic pic : chapter.getPic_list()) {
                for (String path : new String[]{pic.getPic_path(), pic.getPic_path_1(), pic.getPic_path_2()}) {
                    if (!TextUtils.isEmpty(path)) {
                        urls.add(path);
                    }
                }
            }
        }
        File dir = FileUtils.getInstance().getChapterDir(bookId, info.getChapterId());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        List<BaseDownloadTask> tasks = new ArrayList<>();
        List<DownloadPicUrlEntity> pics = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (name.contains("?")) {
                name = name.substring(0, name.indexOf('?'));
            }
            name = i + "_" + name;
            DownloadPicUrlEntity picUrlEntity = new DownloadPicUrlEntity();
            picUrlEntity.setBookId(bookId);
            picUrlEntity.setChapterId(info.getChapterId());
            picUrlEntity.setPicUrl(url);
            picUrlEntity.setPicLocalName(name);
            picUrlEntity.setOrder(i);
            pics.add(picUrlEntity);
            tasks.add(FileDownloader.getImpl().create(url).setPath(new File(dir, name).getAbsolutePath()).setTag(info.getChapterId()));
        }
        DBUtils.getInstance().saveDownloadChapterPics(pics);
        if (tasks.isEmpty()) {
            finishChapter(info.getChapterId(), true);
            return;
        }
        remaining.put(info.getChapterId(), tasks.size());
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
        adapter.notifyDataSetChanged();
    }

    private final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            String chapterId = (String) task.getTag();
            Integer left = remaining.get(chapterId);
            if (left == null) {
                return;
            }
            if (left <= 1) {
                finishChapter(chapterId, true);
            } else {
                remaining.put(chapterId, left - 1);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            finishChapter((String) task.getTag(), false);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    private void finishChapter(String chapterId, boolean ok) {
        // A chapter without pictures ends at once; a second error of an ended chapter is ignored.
        if (remaining.remove(chapterId) == null && !ok) {
            return;
        }
        DBUtils.getInstance().updateDownloadChapterStatus(bookId, chapterId,
                ok ? Constants.DOWNLOAD_STATUS_COMPLETE : Constants.DOWNLOAD_STATUS_ERROR);
        if (remaining.isEmpty()) {
            state.setText(R.string.download_status_done);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    private class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterView> {

        @NonNull
        @Override
        public ChapterView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChapterView(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChapterView holder, int position) {
            final BookChapterEntity chapter = chapters.get(position);
            int status = statusOf(chapter.getId());
            holder.title.setText(chapter.getTitle());
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setChecked(status == Constants.DOWNLOAD_STATUS_COMPLETE || selected.contains(chapter.getId()));
            boolean selectable = status == -1 || status == Constants.DOWNLOAD_STATUS_ERROR;
            holder.check.setEnabled(selectable);
            holder.status.setText(status == Constants.DOWNLOAD_STATUS_COMPLETE ? R.string.download_status_done
                    : status == Constants.DOWNLOAD_STATUS_ERROR ? R.string.download_status_error
                    : status == -1 ? R.string.download_status_none : R.string.download_status_downloading);
            holder.itemView.setOnClickListener(selectable ? v -> {
                if (!selected.remove(chapter.getId())) {
                    selected.add(chapter.getId());
                }
                notifyItemChanged(holder.getAdapterPosition());
            } : null);
            holder.check.setClickable(false);
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }

        class ChapterView extends RecyclerView.ViewHolder {
            CheckBox check;
            TextView title, status;

            ChapterView(View itemView) {
                super(itemView);
                check = itemView.findViewById(R.id.download_chapter_check);
                title = itemView.findViewById(R.id.download_chapter_title);
                status = itemView.findViewById(R.id.download_chapter_status);
            }
        }
    }
}
