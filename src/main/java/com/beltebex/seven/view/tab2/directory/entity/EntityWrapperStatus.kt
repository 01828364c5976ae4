package com.beltebex.seven.view.tab2.directory.entity

/** Directory section row: a title and its status chips. */
class EntityWrapperStatus {
    var title: String = ""
    var list: List<EntityStatus> = ArrayList()
}
