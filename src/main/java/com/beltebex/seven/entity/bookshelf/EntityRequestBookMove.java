/*
 * Parameters for moving books into another folder, holding the joined book ids and the target
 * folder type.
 */
package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * 将书籍移到其他文件夹的参数
 */
public class EntityRequestBookMove extends BaseHttpRequestEntity {

    /** 书籍的id字符串，用“，”分隔 */
    private String book_ids ;
    /** 目标文件夹的类型 */
    private int type ;

    /**
     * There is no no-argument constructor, so both values must be given when the object is built;
     * the setters can change them afterward.
     */
    public EntityRequestBookMove(String book_ids, int type) {
        this.book_ids = book_ids;
        this.type = type;
    }

    public String getBook_ids() {
        return book_ids;
    }

    public void setBook_ids(String book_ids) {
        this.book_ids = book_ids;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
