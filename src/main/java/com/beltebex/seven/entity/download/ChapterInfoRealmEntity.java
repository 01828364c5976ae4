package com.beltebex.seven.entity.download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model: one chapter queued for download or downloaded. status is one of
 * Constants.DOWNLOAD_STATUS_* (3 = complete). DBUtils fills the key (bookId + "_" + chapterId).
 */
public class ChapterInfoRealmEntity extends RealmObject {

    @PrimaryKey
    private String id;
    private String bookId;
    private String chapterId;
    private String chapterName;
    private String preId;
    private String nextId;
    private String no;
    private String manga_from;
    private int status;
    /**
     * Milliseconds when the chapter was queued.
     */
    private long addTime;

    public ChapterInfoRealmEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getManga_from() {
        return manga_from;
    }

    public void setManga_from(String manga_from) {
        this.manga_from = manga_from;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
