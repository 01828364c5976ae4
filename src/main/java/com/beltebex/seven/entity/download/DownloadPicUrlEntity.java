package com.beltebex.seven.entity.download;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model: one picture of a downloaded chapter. picLocalName is the file name inside
 * FileUtils.getChapterDir(bookId, chapterId) (empty: the last segment of picUrl). order is the
 * picture's place in the chapter. DBUtils fills the key (bookId + "_" + chapterId + "_" + order).
 */
public class DownloadPicUrlEntity extends RealmObject {

    @PrimaryKey
    private String id;
    private String bookId;
    private String chapterId;
    private String picUrl;
    private String picLocalName;
    private int order;

    public DownloadPicUrlEntity() {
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicLocalName() {
        return picLocalName;
    }

    public void setPicLocalName(String picLocalName) {
        this.picLocalName = picLocalName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
