/*
 * Stores the user who uploaded a book as a local Realm record keyed by user id, so that user's
 * name, cover, avatar, VIP flag and payment button text can be read back later.
 */
package com.beltebex.seven.entity.book;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 上传该本书的用户信息保存在本地
 */
public class BookUploaderEntity extends RealmObject {

    /**
     * Realm uses user_id as the primary key, so no two stored uploader records can share a
     * user_id; saving one whose id already exists must go through an update-style write.
     */
    @PrimaryKey
    private String user_id;
    private String cover ;
    private int is_vip  ;//1
    private String head_pic ;
    private String pic_time ;
    private String user_name ;
    private String paypal_button ;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads stored
     * rows.
     */
    public BookUploaderEntity() {
    }
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPaypal_button() {
        return paypal_button;
    }

    public void setPaypal_button(String paypal_button) {
        this.paypal_button = paypal_button;
    }

}
