package com.beltebex.seven.view.tab2.directory.entity

/** A book status of the directory; key "new_book" opens the new-book list. */
class EntityStatus(val key: String = "", val desc: String = "")
