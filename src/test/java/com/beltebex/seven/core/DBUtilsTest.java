package com.beltebex.seven.core;

import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.content.ReadedRealmEntity;
import com.beltebex.seven.entity.download.ChapterInfoRealmEntity;
import com.beltebex.seven.entity.download.DownloadPicUrlEntity;
import com.beltebex.seven.entity.history.HistoryEntity;
import com.beltebex.seven.entity.search.SearchHistoryEntity;
import com.beltebex.seven.utils.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** DBUtils round trips through the Realm replacement, in the call forms the screens use. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    private final DBUtils db = DBUtils.getInstance();

    @Before
    public void emptyDatabase() {
        Realm.deleteRealm(Realm.getDefaultConfiguration());
    }

    /** As ActivitySearch.addToHistory does it. */
    private void search(String word) {
        int id = db.getSearchHistoryId();
        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.setId(id);
        entity.setHistory(word);
        db.saveSearchHistory(entity);
    }

    private static List<String> words(List<SearchHistoryEntity> list) {
        List<String> words = new ArrayList<>();
        for (SearchHistoryEntity e : list) words.add(e.getHistory());
        return words;
    }

    @Test
    public void searchHistory() {
        search("one piece");
        search("naruto");
        search("one piece");
        search("  ");
        assertEquals(Arrays.asList("one piece", "naruto"), words(db.getAllSearchHistory()));

        db.deleteAllSearchHistory();
        assertTrue(db.getAllSearchHistory().isEmpty());
        assertEquals(1, db.getSearchHistoryId());
    }

    /** As ContentViewActivity does it: position read on open, chapter marked read, position saved on leave. */
    @Test
    public void readChaptersAndPositions() {
        assertEquals(0, db.getLatestReadPosition("101", "1011"));
        read("101", "1011", 1000);
        read("101", "1012", 2000);
        read("102", "1021", 3000);
        db.saveLatestReadPosition("101", "1011", 7);

        read("101", "1011", 4000);

        ArrayList<ReadedRealmEntity> readed = db.getReadedChapterInfo("101");
        assertEquals(2, readed.size());
        assertEquals("1011", readed.get(0).getChapterId());
        assertEquals("1012", readed.get(1).getChapterId());
        assertEquals(7, db.getLatestReadPosition("101", "1011"));
        assertEquals(0, db.getLatestReadPosition("101", "1012"));
    }

    private void read(String bookId, String chapterId, long time) {
        ReadedRealmEntity entity = new ReadedRealmEntity();
        entity.setBookId(bookId);
        entity.setChapterId(chapterId);
        entity.setTimestamp(time);
        db.saveReadedChapter(entity);
    }

    /** ContentViewActivity reuses one HistoryEntity for every chapter it shows. */
    @Test
    public void readingHistoryKeepsOneEntryPerBookLatestFirst() {
        HistoryEntity history = new HistoryEntity();
        history.setId("101");
        history.setBook_id("101");
        history.setChapter_id("1011");
        db.saveReadHistory(history);
        history.setId("102");
        history.setBook_id("102");
        history.setChapter_id("1021");
        db.saveReadHistory(history);
        history.setId("101");
        history.setBook_id("101");
        history.setChapter_id("1012");
        db.saveReadHistory(history);

        List<HistoryEntity> all = db.getAllReadHistory();
        assertEquals(2, all.size());
        assertEquals("101", all.get(0).getBook_id());
        assertEquals("1012", all.get(0).getChapter_id());
        assertEquals("1021", all.get(1).getChapter_id());
    }

    @Test
    public void downloadedChaptersAndPictures() {
        db.saveDownloadChapterInfo(chapter("1011", Constants.DOWNLOAD_STATUS_COMPLETE));
        db.saveDownloadChapterInfo(chapter("1012", Constants.DOWNLOAD_STATUS_DOWNLOADING));
        db.saveDownloadChapterPics(Arrays.asList(pic("1011", 1, "b.png"), pic("1011", 0, "a.png")));

        assertNull(db.getDownloadChapterInfo("101", "1013"));
        assertEquals(Constants.DOWNLOAD_STATUS_COMPLETE, db.getDownloadChapterInfo("101", "1011").getStatus());
        ArrayList<ChapterInfoRealmEntity> downloaded = db.getDownloadedChapterInfo("101");
        assertEquals(1, downloaded.size());
        assertEquals("1011", downloaded.get(0).getChapterId());

        RealmResults<DownloadPicUrlEntity> pics = db.getDownloadChapterAllPic("101", "1011");
        assertEquals(2, pics.size());
        assertEquals("a.png", pics.get(0).getPicLocalName());
        assertEquals("http://pics.example/1011/b.png", pics.get(1).getPicUrl());

        db.updateDownloadChapterStatus("101", "1012", Constants.DOWNLOAD_STATUS_COMPLETE);
        assertEquals(2, db.getDownloadedChapterInfo("101").size());
        db.deleteDownloadChapter("101", "1011");
        assertNull(db.getDownloadChapterInfo("101", "1011"));
        assertEquals(0, db.getDownloadChapterAllPic("101", "1011").size());
    }

    private static ChapterInfoRealmEntity chapter(String chapterId, int status) {
        ChapterInfoRealmEntity entity = new ChapterInfoRealmEntity();
        entity.setBookId("101");
        entity.setChapterId(chapterId);
        entity.setChapterName("Chapter " + chapterId);
        entity.setStatus(status);
        entity.setAddTime(Long.parseLong(chapterId));
        return entity;
    }

    private static DownloadPicUrlEntity pic(String chapterId, int order, String name) {
        DownloadPicUrlEntity entity = new DownloadPicUrlEntity();
        entity.setBookId("101");
        entity.setChapterId(chapterId);
        entity.setOrder(order);
        entity.setPicUrl("http://pics.example/" + chapterId + "/" + name);
        entity.setPicLocalName(name);
        return entity;
    }
}
