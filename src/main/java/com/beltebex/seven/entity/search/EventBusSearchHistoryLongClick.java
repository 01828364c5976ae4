/*
 * Empty event class for a long click on search history; it has no fields.
 */
package com.beltebex.seven.entity.search;

public class EventBusSearchHistoryLongClick {
}
