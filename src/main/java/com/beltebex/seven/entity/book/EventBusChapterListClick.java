/*
 * Fieldless marker event for a chapter-list click; its type is the whole message.
 */
package com.beltebex.seven.entity.book;

public class EventBusChapterListClick {
    public EventBusChapterListClick() {
    }
}
