package com.beltebex.seven.entity.message;

import com.beltebex.seven.entity.common.CommentNoBookEntity;

/**
 * A message: type says what the user opt_user_id did; cmt is the comment concerned.
 */
public class MessageEntity {
    private String id;
    private String type;
    private CommentNoBookEntity cmt;
    private String head_pic;
    private String pic_time;
    private int is_vip;
    private String opt_user_id;
    private String user_name;
    private String text;
    private String content;
    private String add_time;
    private String book_name;
    private String book_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommentNoBookEntity getCmt() {
        return cmt;
    }

    public void setCmt(CommentNoBookEntity cmt) {
        this.cmt = cmt;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPic_time() {
        return pic_time;
    }

    public void setPic_time(String pic_time) {
        this.pic_time = pic_time;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getOpt_user_id() {
        return opt_user_id;
    }

    public void setOpt_user_id(String opt_user_id) {
        this.opt_user_id = opt_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }
}
