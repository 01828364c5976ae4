package com.beltebex.seven.entity.common;

import java.io.Serializable;

/**
 * A reply to a comment.
 */
public class CommentReplyEntity implements Serializable {
    private String cmt_id;
    private UserInfo user;
    private String content;
    private String add_time;
    private FileInfo file_info;
    private String like_num;
    private boolean is_liked;
    private String reply_id;

    public String getCmt_id() {
        return cmt_id;
    }

    public void setCmt_id(String cmt_id) {
        this.cmt_id = cmt_id;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }
}
