package com.beltebex.seven.base.kotlin

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Result code of a sign-in screen that failed; differs from RESULT_OK and RESULT_CANCELED.
 */
const val RESULT_ERROR: Int = Activity.RESULT_FIRST_USER

fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int, tag: String) {
    activity.supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commit()
}

fun hideFragment(activity: FragmentActivity, fragment: Fragment?) {
    if (fragment != null) activity.supportFragmentManager.beginTransaction().hide(fragment).commit()
}

fun showFragment(activity: FragmentActivity, fragment: Fragment) {
    activity.supportFragmentManager.beginTransaction().show(fragment).commit()
}

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/**
 * Makes toolbar the action bar with title; home-as-up clicks arrive as android.R.id.home.
 * The activity's theme must have no action bar of its own.
 */
fun initToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: String, showHomeAsUp: Boolean) {
    activity.setSupportActionBar(toolbar)
    activity.supportActionBar?.title = title
    activity.supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
}

@JvmName("initOwnToolbar")
fun AppCompatActivity.initToolbar(toolbar: Toolbar, title: String, showHomeAsUp: Boolean) =
        initToolbar(this, toolbar, title, showHomeAsUp)

fun setClicker(listener: View.OnClickListener, vararg views: View) {
    for (view in views) view.setOnClickListener(listener)
}

@JvmName("setClickerOf")
fun View.OnClickListener.setClicker(vararg views: View) {
    for (view in views) view.setOnClickListener(this)
}
