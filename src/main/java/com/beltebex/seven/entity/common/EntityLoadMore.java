package com.beltebex.seven.entity.common;

/**
 * List row: more pages follow.
 */
public class EntityLoadMore {
}
