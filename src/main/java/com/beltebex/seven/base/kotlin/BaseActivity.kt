package com.beltebex.seven.base.kotlin

import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Base of the Kotlin screens. onCreate runs setContentView(getLayout()), getDataFromLastView(extras),
 * initP(), initView(state) and requestServerData(), in that order.
 */
abstract class BaseActivity : com.beltebex.seven.base.BaseActivity() {

    abstract fun getLayout(): Int
    abstract fun getDataFromLastView(bundle: Bundle?)
    abstract fun initP()
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun requestServerData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        getDataFromLastView(intent.extras)
        initP()
        initView(savedInstanceState)
        requestServerData()
    }

    /**
     * Closes every open screen at once.
     */
    fun exitApp() {
        clearStack()
    }

    /**
     * Asks with message first; OK closes every open screen.
     */
    fun exitApp(message: String) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok) { _, _ -> exitApp() }
                .show()
    }
}
