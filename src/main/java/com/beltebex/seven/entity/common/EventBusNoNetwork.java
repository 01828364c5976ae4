package com.beltebex.seven.entity.common;

/**
 * Event: a request found no network.
 */
public class EventBusNoNetwork {
}
