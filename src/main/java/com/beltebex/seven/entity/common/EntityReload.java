package com.beltebex.seven.entity.common;

/**
 * List row: loading failed, tap to reload.
 */
public class EntityReload {
}
