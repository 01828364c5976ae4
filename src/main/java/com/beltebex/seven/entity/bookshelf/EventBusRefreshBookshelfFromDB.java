/*
 * Fieldless marker event asking for the shelf to reload from the database.
 */
package com.beltebex.seven.entity.bookshelf;

/**
 * 从数据库更新刷新书架
 */
public class EventBusRefreshBookshelfFromDB {

    public EventBusRefreshBookshelfFromDB() {
    }

}
