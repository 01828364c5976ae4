/*
 * Event carrying the clicked shelf record; the getter returns the same reference the constructor
 * received, so later changes to it show through.
 */
package com.beltebex.seven.entity.bookshelf;

public class EventBusShelfBookClick {

    private BookshelfEntity bookshelfEntity;
    public EventBusShelfBookClick(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }

    public BookshelfEntity getBookshelfEntity() {
        return bookshelfEntity;
    }

    public void setBookshelfEntity(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
    }
}
