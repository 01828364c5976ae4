package com.beltebex.seven.view.tab2.directory.entity

/** Directory section row: a title and its letter chips. */
class EntityWrapperAlphabetic {
    var title: String = ""
    var list: List<String> = ArrayList()
}
