/*
 * Realm-persisted record of fifteen fields keyed by id, holding id-named strings such as user_id,
 * book_id and chapter_id alongside descriptive strings like title, author and cover. Because it
 * extends RealmObject, a managed instance routes every read and write through these getters and
 * setters, so code must use them rather than touch the fields directly.
 */
package com.beltebex.seven.entity.history;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HistoryEntity extends RealmObject{

    /**
     * Realm keeps id unique: inserting a second object with an existing id through copyToRealm
     * throws, while copyToRealmOrUpdate overwrites the stored row.
     */
    @PrimaryKey
    private String id;
    private String user_id;
    private String type;
    private String book_id;
    private String chapter_id;
    /**
     * add_time is kept as a String, so sorting on it in a Realm query is textual, not numeric or
     * chronological.
     */
    private String add_time;

    private String title;
    private String author;
    private String name;
    private String cover;
    private String url;
    private String book_url;
    private String lang;
    /**
     * The only int field; Realm stores it as non-null, so an unset value reads back as 0.
     */
    private int show_ads;
    private String copy_limit;

    public String getId() {
        return id;
    }

    /**
     * On a managed object Realm rejects changing the primary key, so set id only before the object
     * is copied into Realm.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBook_url() {
        return book_url;
    }

    public void setBook_url(String book_url) {
        this.book_url = book_url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }

    public String getCopy_limit() {
        return copy_limit;
    }

    public void setCopy_limit(String copy_limit) {
        this.copy_limit = copy_limit;
    }
}
