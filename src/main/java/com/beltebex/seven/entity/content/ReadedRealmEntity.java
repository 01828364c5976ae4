package com.beltebex.seven.entity.content;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model: one chapter the user has opened, with the time it was last opened and the
 * picture the reader was on. DBUtils fills the key (bookId + "_" + chapterId).
 */
public class ReadedRealmEntity extends RealmObject {

    @PrimaryKey
    private String id;
    private String bookId;
    private String chapterId;
    /**
     * Milliseconds of the last opening; DBUtils lists a book's chapters newest first by it.
     */
    private long timestamp;
    /**
     * Index of the picture the reader was on when it left the chapter.
     */
    private int position;

    public ReadedRealmEntity() {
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
