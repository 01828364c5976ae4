/*
 * Fieldless marker event for adding a book; its type is the whole message.
 */
package com.beltebex.seven.entity.bookshelf;

public class EventBusAddBook {

    public EventBusAddBook() {
    }
}
