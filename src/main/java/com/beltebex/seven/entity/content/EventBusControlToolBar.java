package com.beltebex.seven.entity.content;

/**
 * A tap on a reader page: show or hide the reader's bars.
 */
public class EventBusControlToolBar {
}
