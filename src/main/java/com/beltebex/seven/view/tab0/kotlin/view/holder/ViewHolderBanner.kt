/*
 * Holds one home-list row view. bind accepts any item; an EntityHomeBanner matches a branch that
 * changes nothing, and other types are ignored.
 */
package com.beltebex.seven.view.tab0.kotlin.view.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.beltebex.seven.entity.home.EntityHomeBanner
import com.beltebex.seven.view.tab0.kotlin.AdapterTabHome

class ViewHolderBanner(view: View, adapterTabHome: AdapterTabHome) : RecyclerView.ViewHolder(view) {
    fun bind(data: Any) {
        when (data) {
            is EntityHomeBanner -> {
            }
        }
    }
}
