package com.beltebex.seven.base.kotlin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base of the Kotlin fragments: inflates getLayout(), then once the view exists runs
 * getDataFromLastView(arguments), initP(), initView(view, state) and requestServerData().
 */
abstract class BaseFragment : com.beltebex.seven.base.BaseFragment() {

    abstract fun getLayout(): Int
    abstract fun initP()
    abstract fun initView(view: View, savedInstanceState: Bundle?)
    abstract fun requestServerData()

    open fun getDataFromLastView(bundle: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDataFromLastView(arguments)
        initP()
        initView(view, savedInstanceState)
        requestServerData()
    }
}
