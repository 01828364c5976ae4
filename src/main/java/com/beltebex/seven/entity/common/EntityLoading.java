package com.beltebex.seven.entity.common;

/**
 * List row: loading.
 */
public class EntityLoading {
}
