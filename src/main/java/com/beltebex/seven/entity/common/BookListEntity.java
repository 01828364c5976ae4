package com.beltebex.seven.entity.common;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import java.util.ArrayList;

/**
 * A page of books.
 */
public class BookListEntity extends BaseHttpResponseEntity {
    private ArrayList<BookInfo> list;
    private int show_ads;

    public ArrayList<BookInfo> getList() {
        return list;
    }

    public void setList(ArrayList<BookInfo> list) {
        this.list = list;
    }

    public int getShow_ads() {
        return show_ads;
    }

    public void setShow_ads(int show_ads) {
        this.show_ads = show_ads;
    }
}
