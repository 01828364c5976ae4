package com.beltebex.seven.view.tab2.directory.entity

/** A tapped directory chip; type is "status", "alphabetic" or "genre". */
class EventGenreClick(val key: String, val value: String, val type: String)
