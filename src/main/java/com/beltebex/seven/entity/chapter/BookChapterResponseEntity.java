/*
 * Response shape for a book's chapter list: the BaseHttpResponseEntity base plus the chapters as
 * BookChapterEntity items, which stay null until set.
 */
package com.beltebex.seven.entity.chapter;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

/**
 * 书籍章节列表，请求到的数据格式
 */
public class BookChapterResponseEntity extends BaseHttpResponseEntity {


    /**
     * 章节列表
     */
    private ArrayList<BookChapterEntity> list;


    public ArrayList<BookChapterEntity> getList() {
        return this.list;
    }

    public void setList(ArrayList<BookChapterEntity> list) {
        this.list = list;
    }
}
