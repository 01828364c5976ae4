/*
 * Supplies the discover-tab pages to a ViewPager through FragmentStatePagerAdapter, which may
 * destroy off-screen fragments after saving their state. Page count and titles come from the
 * titles list, while which fragment a page holds depends only on its position.
 */
package com.beltebex.seven.view.tab2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.beltebex.seven.view.tab2.directory.FragmentDirectory
import com.beltebex.seven.view.tab2.latest.FragmentLatestBookList
import com.beltebex.seven.view.tab2.popular.FragmentPopularBookList

class AdapterTab2(fragmentManager: FragmentManager, private val titles: ArrayList<String>) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getPageTitle(position: Int): CharSequence? {
        return titles.get(position)
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Position 0 gives the popular list, 1 the latest list, and any other position the directory;
     * a new instance is made each time the pager asks.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                FragmentPopularBookList.newInstance()
            }
            1 -> {
                FragmentLatestBookList.newInstance()
            }
            else -> {
                FragmentDirectory.newInstance()
            }
        }
    }
}
