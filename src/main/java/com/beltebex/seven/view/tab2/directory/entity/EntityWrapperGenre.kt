package com.beltebex.seven.view.tab2.directory.entity

/** Directory section row: a title and its genre chips. */
class EntityWrapperGenre {
    var title: String = ""
    var list: List<EntityGenre> = ArrayList()
}
