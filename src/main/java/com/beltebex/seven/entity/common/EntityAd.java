package com.beltebex.seven.entity.common;

/**
 * List row: an ad.
 */
public class EntityAd {
}
