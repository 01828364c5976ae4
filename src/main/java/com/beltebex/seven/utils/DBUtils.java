package com.beltebex.seven.utils;

import android.text.TextUtils;

import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;
import com.beltebex.seven.entity.content.ReadedRealmEntity;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.entity.download.DownloadPicUrlEntity;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.beltebex.seven.entity.search.SearchHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * 本地数据库（Realm）的统一入口
 * <p>
 * Every call opens the default Realm (configured in BaseApplication) and closes it again, and
 * hands back unmanaged copies, so the results can be used on any thread. The one exception is
 * getDownloadChapterAllPic, whose RealmResults belong to a Realm kept open for the caller.
 */
public class DBUtils {

    private static volatile DBUtils dbUtils;
    /**
     * Kept open for the live results of getDownloadChapterAllPic.
     */
    private Realm resultsRealm;

    private DBUtils() {
    }

    public static DBUtils getInstance() {
        if (dbUtils == null) {
            synchronized (DBUtils.class) {
                if (dbUtils == null) {
                    dbUtils = new DBUtils();
                }
            }
        }
        return dbUtils;
    }

    private static String key(String... parts) {
        return TextUtils.join("_", parts);
    }

    // ------------------------------------------------------------------ search history

    /**
     * Search words, newest first.
     */
    public List<SearchHistoryEntity> getAllSearchHistory() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.copyFromRealm(realm.where(SearchHistoryEntity.class).sort("id", Sort.DESCENDING).findAll());
        }
    }

    /**
     * The next free primary key (1 for an empty history).
     */
    public int getSearchHistoryId() {
        try (Realm realm = Realm.getDefaultInstance()) {
            Number max = realm.where(SearchHistoryEntity.class).max("id");
            return max == null ? 1 : max.intValue() + 1;
        }
    }

    /**
     * Stores a search word. A blank word is ignored, and an earlier entry with the same word is
     * replaced, so each word is listed once, at its latest place.
     */
    public void saveSearchHistory(final SearchHistoryEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getHistory() == null ? null : entity.getHistory().trim())) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.where(SearchHistoryEntity.class).equalTo("history", entity.getHistory()).findAll().deleteAllFromRealm();
                r.copyToRealmOrUpdate(entity);
            });
        }
    }

    public void deleteAllSearchHistory() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(SearchHistoryEntity.class));
        }
    }

    // ------------------------------------------------------------------ read chapters and positions

    /**
     * Marks a chapter as read now. The saved reading position of the chapter is kept.
     */
    public void saveReadedChapter(final ReadedRealmEntity entity) {
        if (entity == null || entity.getChapterId() == null) {
            return;
        }
        entity.setId(key(entity.getBookId(), entity.getChapterId()));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ReadedRealmEntity stored = r.where(ReadedRealmEntity.class).equalTo("id", entity.getId()).findFirst();
                if (stored != null) {
                    entity.setPosition(stored.getPosition());
                }
                r.copyToRealmOrUpdate(entity);
            });
        }
    }

    /**
     * The chapters of a book that were read, the latest read first.
     */
    public ArrayList<ReadedRealmEntity> getReadedChapterInfo(String bookId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(realm.where(ReadedRealmEntity.class)
                    .equalTo("bookId", bookId).sort("timestamp", Sort.DESCENDING).findAll()));
        }
    }

    /**
     * The picture index the reader was on in this chapter, 0 when never saved.
     */
    public int getLatestReadPosition(String bookId, String chapterId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ReadedRealmEntity stored = realm.where(ReadedRealmEntity.class).equalTo("id", key(bookId, chapterId)).findFirst();
            return stored == null ? 0 : stored.getPosition();
        }
    }

    public void saveLatestReadPosition(final String bookId, final String chapterId, final int position) {
        if (chapterId == null) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ReadedRealmEntity stored = r.where(ReadedRealmEntity.class).equalTo("id", key(bookId, chapterId)).findFirst();
                if (stored == null) {
                    ReadedRealmEntity entity = new ReadedRealmEntity();
                    entity.setId(key(bookId, chapterId));
                    entity.setBookId(bookId);
                    entity.setChapterId(chapterId);
                    entity.setTimestamp(System.currentTimeMillis());
                    entity.setPosition(position);
                    r.copyToRealm(entity);
                } else {
                    stored.setPosition(position);
                }
            });
        }
    }

    // ------------------------------------------------------------------ reading history (logged out)

    /**
     * Stores the book's latest read (one entry per book, keyed by the entity's id) and moves it to
     * the top of the history.
     */
    public void saveReadHistory(final HistoryEntity entity) {
        if (entity == null || entity.getId() == null) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.where(HistoryEntity.class).equalTo("id", entity.getId()).findAll().deleteAllFromRealm();
                r.copyToRealm(entity);
            });
        }
    }

    /**
     * The local reading history, the latest read first. Realm keeps no insertion order, so the
     * entries are ordered by the time their chapter was read, which the reader saves with each one.
     */
    public ArrayList<HistoryEntity> getAllReadHistory() {
        try (Realm realm = Realm.getDefaultInstance()) {
            ArrayList<HistoryEntity> list = new ArrayList<>(realm.copyFromRealm(realm.where(HistoryEntity.class).findAll()));
            Collections.reverse(list);
            Collections.sort(list, (a, b) -> Long.compare(readTime(realm, b), readTime(realm, a)));
            return list;
        }
    }

    /**
     * When the entry's chapter was last read, 0 when that is not stored.
     */
    private static long readTime(Realm realm, HistoryEntity entity) {
        ReadedRealmEntity read = realm.where(ReadedRealmEntity.class)
                .equalTo("id", key(entity.getBook_id(), entity.getChapter_id())).findFirst();
        return read == null ? 0 : read.getTimestamp();
    }

    public void deleteReadHistory(final String id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(HistoryEntity.class).equalTo("id", id).findAll().deleteAllFromRealm());
        }
    }

    public void deleteAllReadHistory() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(HistoryEntity.class));
        }
    }

    // ------------------------------------------------------------------ downloaded chapters and pictures

    /**
     * Stores or updates a download chapter entry.
     */
    public void saveDownloadChapterInfo(final ChapterInfoRealmEntity entity) {
        entity.setId(key(entity.getBookId(), entity.getChapterId()));
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(entity));
        }
    }

    public void updateDownloadChapterStatus(final String bookId, final String chapterId, final int status) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                ChapterInfoRealmEntity stored = r.where(ChapterInfoRealmEntity.class).equalTo("id", key(bookId, chapterId)).findFirst();
                if (stored != null) {
                    stored.setStatus(status);
                }
            });
        }
    }

    /**
     * The entry of one chapter, or null when it was never queued for download.
     */
    public ChapterInfoRealmEntity getDownloadChapterInfo(String bookId, String chapterId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            ChapterInfoRealmEntity stored = realm.where(ChapterInfoRealmEntity.class).equalTo("id", key(bookId, chapterId)).findFirst();
            return stored == null ? null : realm.copyFromRealm(stored);
        }
    }

    /**
     * The chapters of a book whose download is complete, in the order they were queued.
     */
    public ArrayList<ChapterInfoRealmEntity> getDownloadedChapterInfo(String bookId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId)
                    .equalTo("status", Constants.DOWNLOAD_STATUS_COMPLETE).sort("addTime").findAll()));
        }
    }

    /**
     * The completed downloads of all books, in the order they were queued (the shelf's download page).
     */
    public ArrayList<ChapterInfoRealmEntity> getAllDownloadedChapters() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(realm.where(ChapterInfoRealmEntity.class)
                    .equalTo("status", Constants.DOWNLOAD_STATUS_COMPLETE).sort("addTime").findAll()));
        }
    }

    /**
     * Every download entry of a book, whatever its status, in the order they were queued.
     */
    public ArrayList<ChapterInfoRealmEntity> getAllDownloadChapterInfo(String bookId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(realm.where(ChapterInfoRealmEntity.class).equalTo("bookId", bookId)
                    .sort("addTime").findAll()));
        }
    }

    /**
     * Stores the pictures of a downloaded chapter (replacing the same places).
     */
    public void saveDownloadChapterPics(final List<DownloadPicUrlEntity> pics) {
        for (DownloadPicUrlEntity pic : pics) {
            pic.setId(key(pic.getBookId(), pic.getChapterId(), String.valueOf(pic.getOrder())));
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(pics));
        }
    }

    /**
     * The pictures of a downloaded chapter in reading order.
     */
    public RealmResults<DownloadPicUrlEntity> getDownloadChapterAllPic(String bookId, String chapterId) {
        synchronized (this) {
            if (resultsRealm == null || resultsRealm.isClosed()) {
                resultsRealm = Realm.getDefaultInstance();
            }
        }
        return resultsRealm.where(DownloadPicUrlEntity.class).equalTo("bookId", bookId).equalTo("chapterId", chapterId)
                .sort("order").findAll();
    }

    /**
     * Removes a chapter's download entry and its pictures' entries (not the files).
     */
    public void deleteDownloadChapter(final String bookId, final String chapterId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.where(ChapterInfoRealmEntity.class).equalTo("id", key(bookId, chapterId)).findAll().deleteAllFromRealm();
                r.where(DownloadPicUrlEntity.class).equalTo("bookId", bookId).equalTo("chapterId", chapterId).findAll().deleteAllFromRealm();
            });
        }
    }

    // ------------------------------------------------------------------ bookshelf

    /**
     * Replaces the locally kept bookshelf with these entries.
     */
    public void saveBookshelf(final List<BookshelfEntity> list) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.delete(BookshelfEntity.class);
                r.copyToRealmOrUpdate(list);
            });
        }
    }

    public ArrayList<BookshelfEntity> getBookshelf() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return new ArrayList<>(realm.copyFromRealm(realm.where(BookshelfEntity.class).findAll()));
        }
    }

    public void deleteBookshelfBook(final String bookId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.where(BookshelfEntity.class).equalTo("book_id", bookId).findAll().deleteAllFromRealm());
        }
    }

    public void deleteAllBookshelf() {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.delete(BookshelfEntity.class));
        }
    }
}
