package com.beltebex.seven.entity.category;

/**
 * A book tapped in the category book list: the id of the book page to open.
 */
public class EventStartBookInfoFromList {
    private final String bookId;

    public EventStartBookInfoFromList(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
