package com.beltebex.seven.view.tab2.directory.entity

/** A genre (category) of the directory. */
class EntityGenre(val id: String = "", val name: String = "")
