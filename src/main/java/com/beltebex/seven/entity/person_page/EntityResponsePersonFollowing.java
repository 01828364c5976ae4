/*
 * Response for the following list on another user's page. It holds the total count as a string,
 * the entries as bookshelf entities, and the following privacy value as a string. Each field stays
 * null until its setter runs, and the count is text, so arithmetic on it needs a parse first.
 */
package com.beltebex.seven.entity.person_page;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.bookshelf.BookshelfEntity;

import java.util.ArrayList;

/**
 * 类描述:他人主页中的关注列表
 */
public class EntityResponsePersonFollowing extends BaseHttpResponseEntity {

    private String all_num;
    private ArrayList<BookshelfEntity> list;
    private String following_privacy;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public ArrayList<BookshelfEntity> getList() {
        return list;
    }

    public void setList(ArrayList<BookshelfEntity> list) {
        this.list = list;
    }

    public String getFollowing_privacy() {
        return following_privacy;
    }

    public void setFollowing_privacy(String following_privacy) {
        this.following_privacy = following_privacy;
    }
}
