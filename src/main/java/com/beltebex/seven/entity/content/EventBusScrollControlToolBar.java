package com.beltebex.seven.entity.content;

/**
 * A reader page moved: hide the reader's bars if they show.
 */
public class EventBusScrollControlToolBar {
}
