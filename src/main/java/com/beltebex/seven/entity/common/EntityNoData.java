package com.beltebex.seven.entity.common;

/**
 * List row: empty list.
 */
public class EntityNoData {
}
