package com.beltebex.seven.entity.category;

/**
 * A book of a filtered category list.
 */
public class EntityFilterBookInfo {
    private String id;
    private String name;
    private String author;
    private String cover;
    private String category_str;
    private String last_chapter_title;
    private String modify_time;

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
}
