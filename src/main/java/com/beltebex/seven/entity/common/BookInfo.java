package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.book.BookUploaderEntity;
import io.realm.RealmObject;

/**
 * A book as the server lists it. A RealmObject, because BookshelfEntity.info links to it. copy_limit and warning are "0"/"1" flags.
 */
public class BookInfo extends RealmObject {
    private String id;
    private String name;
    private String author;
    private String cover;
    private String category_str;
    private String intro;
    private String alternative;
    private String last_chapter_title;
    private String modify_time;
    private String all_views;
    private String rate_star;
    private String rate_num;
    private String copy_limit;
    private String warning;
    private String url;
    private int show_ads;
    private float int_mark;
    private boolean is_original;
    private boolean is_hot;
    private boolean is_new;
    private boolean is_following;
    private BookUploaderEntity uploader;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory_str() {
        return category_str;
    }

    public void setCategory_str(String category_str) {
        this.category_str = category_str;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAlternative() {
        return alternative;
    }

    public void setAlternative(String alternative) {
        this.alternative = alternative;
    }

    public String getLast_chapter_title() {
        return last_chapter_title;
    }

    public void setLast_chapter_title(String last_chapter_title) {
        this.last_chapter_title = last_chapter_title;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getAll_views() {
        return all_views;
    }

    public void setAll_views(String all_views) {
        this.all_views = all_views;
    }

    public String getRate_star() {
        return rate_star;
    }

    public void setRate_star(String rate_star) {
        this.rate_star = rate_star;
    }

    public String getRate_num() {
        return rate_num;
    }

    public void setRate_num(String rate_num) {
        this.rate_num = rate_num;
    }

    public String getCopy_limit() {
        return copy_limit;
    }

    public void setCopy_limit(String copy_limit) {
        this.copy_limit = copy_limit;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }

    public float getInt_mark() {
        return int_mark;
    }

    public void setInt_mark(float int_mark) {
        this.int_mark = int_mark;
    }

    public boolean isIs_original() {
        return is_original;
    }

    public void setIs_original(boolean is_original) {
        this.is_original = is_original;
    }

    public boolean is_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public boolean is_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean isIs_following() {
        return is_following;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public BookUploaderEntity getUploader() {
        return uploader;
    }

    public void setUploader(BookUploaderEntity uploader) {
        this.uploader = uploader;
    }
}
