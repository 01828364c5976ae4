/*
 * Groups the home response into seven lists: top banners, an article list, four BookInfo lists and
 * comments. The four book lists share one element type, so only the field a list sits in tells
 * them apart. Each list is null until its setter runs, and the getters return the stored list
 * itself, so a caller that changes the returned list changes the list held here.
 */
package com.beltebex.seven.entity.article;

import com.beltebex.seven.entity.banner.EntityTopBanner;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.BookInfo;
import com.beltebex.seven.entity.common.CommentEntity;

import java.util.ArrayList;

/**
 * 首页接口返回对象
 */
public class EntityResponseHomeData extends BaseHttpResponseEntity {

    private ArrayList<EntityTopBanner> activity;//横幅卡片
    private ArrayList<EntityArticleForList> latest;//帖子列表
    private ArrayList<BookInfo> og_book;//原创
    private ArrayList<BookInfo> hot_update;//热更
    private ArrayList<BookInfo> cate_love;//习惯分类
    private ArrayList<BookInfo> you_like;//猜你喜欢
    private ArrayList<CommentEntity> cmt;//留言

    /**
     * activity holds EntityTopBanner items from the banner package, not EntityBanner from this
     * package.
     */
    public ArrayList<EntityTopBanner> getActivity() {
        return activity;
    }

    public void setActivity(ArrayList<EntityTopBanner> activity) {
        this.activity = activity;
    }

    public ArrayList<EntityArticleForList> getLatest() {
        return latest;
    }

    public void setLatest(ArrayList<EntityArticleForList> latest) {
        this.latest = latest;
    }

    public ArrayList<BookInfo> getOg_book() {
        return og_book;
    }

    public void setOg_book(ArrayList<BookInfo> og_book) {
        this.og_book = og_book;
    }

    public ArrayList<BookInfo> getHot_update() {
        return hot_update;
    }

    public void setHot_update(ArrayList<BookInfo> hot_update) {
        this.hot_update = hot_update;
    }

    public ArrayList<BookInfo> getCate_love() {
        return cate_love;
    }

    public void setCate_love(ArrayList<BookInfo> cate_love) {
        this.cate_love = cate_love;
    }

    public ArrayList<BookInfo> getYou_like() {
        return you_like;
    }

    public void setYou_like(ArrayList<BookInfo> you_like) {
        this.you_like = you_like;
    }

    public ArrayList<CommentEntity> getCmt() {
        return cmt;
    }

    public void setCmt(ArrayList<CommentEntity> cmt) {
        this.cmt = cmt;
    }
}
