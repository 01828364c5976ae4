package com.beltebex.seven.view.tab2.directory.entity

import com.beltebex.seven.entity.base.BaseHttpResponseEntity

/**
 * Answer of `book/category/`: the directory's three sections. Read-only (`val`), so the presenter
 * can smart-cast each after its null check; Gson fills them.
 */
class EntityResponseGenre : BaseHttpResponseEntity() {
    val status_list: List<EntityStatus>? = null
    val alphabetic: List<String>? = null
    val list: List<EntityGenre>? = null
}
