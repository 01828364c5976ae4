package com.beltebex.seven.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment of a book, chapter or article, with its likers and its first replies (sub).
 */
public class CommentNoBookEntity implements Serializable {
    private String cmt_id;
    private String book_id;
    private String chapter_id;
    private UserInfo user;
    private String stars;
    private String add_time;
    private String content;
    private FileInfo file_info;
    private String like_num;
    private boolean is_liked;
    private ArrayList<UserInfo> like_users;
    private String sub_num;
    private ArrayList<CommentReplyEntity> sub;

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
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

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FileInfo getFile_info() {
        return file_info;
    }

    public void setFile_info(FileInfo file_info) {
        this.file_info = file_info;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public ArrayList<UserInfo> getLike_users() {
        return like_users;
    }

    public void setLike_users(ArrayList<UserInfo> like_users) {
        this.like_users = like_users;
    }

    public String getSub_num() {
        return sub_num;
    }

    public void setSub_num(String sub_num) {
        this.sub_num = sub_num;
    }

    public ArrayList<CommentReplyEntity> getSub() {
        return sub;
    }

    public void setSub(ArrayList<CommentReplyEntity> sub) {
        this.sub = sub;
    }
}
