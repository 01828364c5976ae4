package com.beltebex.seven.entity.newbook;

import com.beltebex.seven.entity.common.BookInfo;

/**
 * A book tapped in the new-book list (the very list entry, so the screen can find it again).
 */
public class EventBusNewBookClick {
    private final BookInfo bookInfo;

    public EventBusNewBookClick(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
