package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import java.util.ArrayList;

/**
 * A page of comments of one book, chapter or article; all_num is the total as text.
 */
public class CommentListNoBookEntity extends BaseHttpResponseEntity {
    private ArrayList<CommentNoBookEntity> list;
    private String lang;
    private String all_num;

    public ArrayList<CommentNoBookEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CommentNoBookEntity> list) {
        this.list = list;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }
}
