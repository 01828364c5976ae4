/*
 * Data class wrapping a mutable list of untyped banner items.
 */
package com.beltebex.seven.entity.home

data class EntityHomeBanner(
    var bannerData:ArrayList<Any>
)
