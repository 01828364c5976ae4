/*
 * Empty class with no fields or methods, so an instance carries no data beyond its type.
 */
package com.beltebex.seven.entity.chapter_comment_list;

public class EventBusRefreshChapterComments {

}
