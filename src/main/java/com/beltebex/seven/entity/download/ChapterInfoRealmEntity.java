package com.beltebex.seven.entity.download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model: one chapter queued for download or downloaded. status is one of
 * Constants.DOWNLOAD_STATUS_* (3 = complete). DBUtils fills the key (bookId + "_" + chapterId).
 * The book's name, cover, author, url, copy limit and ads flag are kept with it for the downloads
 * page and the reader it opens.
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
    private String bookName;
    private String bookCover;
    private String author;
    private String bookUrl;
    private String copyLimit;
    private int showAds;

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

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getCopyLimit() {
        return copyLimit;
    }

    public void setCopyLimit(String copyLimit) {
        this.copyLimit = copyLimit;
    }

    public int getShowAds() {
        return showAds;
    }

    public void setShowAds(int showAds) {
        this.showAds = showAds;
    }
}
