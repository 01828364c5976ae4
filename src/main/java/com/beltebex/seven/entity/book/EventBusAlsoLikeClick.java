package com.beltebex.seven.entity.book;

import com.beltebex.seven.entity.common.BookInfo;

/**
 * A tap on one of the "also like" books of the book page.
 */
public class EventBusAlsoLikeClick {
    private BookInfo bookInfo;

    public EventBusAlsoLikeClick(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
