/*
 * Bookshelf response body: the total count as a string, such as all_num "27", and the list of
 * shelf records.
 */
package com.beltebex.seven.entity.bookshelf;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class BookshelfResponseEntity extends BaseHttpResponseEntity {

    /**
     "all_num":"27",
     "list":[]
     */

    private String all_num ;

    /**
     * This is the concrete ArrayList type, not List, and stays null until it is set.
     */
    private ArrayList<BookshelfEntity> list ;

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
}
