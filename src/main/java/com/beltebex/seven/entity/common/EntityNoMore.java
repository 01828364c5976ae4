package com.beltebex.seven.entity.common;

/**
 * List row: no more pages.
 */
public class EntityNoMore {
}
