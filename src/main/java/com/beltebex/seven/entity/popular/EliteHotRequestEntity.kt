package com.beltebex.seven.entity.popular

import com.beltebex.seven.entity.base.BaseHttpRequestEntity

/**
 * 人氣榜
 * endpoint: elite/hot/
 */
data class EliteHotRequestEntity(
    var page: Int,                  // 目前頁面
    var page_size: Int              // 頁面size
): BaseHttpRequestEntity()
