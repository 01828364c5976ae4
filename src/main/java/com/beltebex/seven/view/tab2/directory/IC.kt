/*
 * Contract for the directory screen: IM fetches and hands the raw EntityResponseGenre to IMResult
 * (the presenter), which gives IV a flat list of sections.
 */
package com.beltebex.seven.view.tab2.directory

import com.beltebex.seven.base.mvp.IBaseMResult
import com.beltebex.seven.base.mvp.IBaseP
import com.beltebex.seven.base.mvp.IBaseV
import com.beltebex.seven.view.tab2.directory.entity.EntityResponseGenre

interface IC {

    interface IV: IBaseV<IP> {

        fun resultGetDirectory(data: ArrayList<Any>)
    }

    interface IP: IBaseP {
        fun getDirectory()
    }

    interface IM {
        fun getDirectory()
    }

    interface IMResult: IBaseMResult {
        fun resultGetDirectory(data: EntityResponseGenre)
    }
}
