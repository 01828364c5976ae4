/*
 * Callbacks from directory rows to their host: retry the load, or open a chosen entry.
 */
package com.beltebex.seven.view.tab2.directory

import com.beltebex.seven.view.tab2.directory.entity.EventGenreClick

interface OnDirectoryClickListener {

    // 点击重新加载
    fun reloadGenre()
    // 点击某一个具体的分类
    fun genreClick(data: EventGenreClick)

}
