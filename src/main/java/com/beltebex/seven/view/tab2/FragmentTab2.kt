/*
 * Hosts the discover screen: a search bar that opens ActivitySearch, and a ViewPager of three
 * pages with a linked TabLayout. The BaseFragment hooks for server data and presenter setup are
 * empty, so all content comes from the child fragments.
 */
package com.beltebex.seven.view.tab2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.beltebex.seven.R
import com.beltebex.seven.base.kotlin.BaseFragment
import com.beltebex.seven.base.kotlin.setClicker
import com.beltebex.seven.view.search.ActivitySearch
import com.google.android.material.tabs.TabLayout

class FragmentTab2 : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): FragmentTab2 {
            val fragment = FragmentTab2()
            return fragment
        }
    }
    override fun requestServerData() {

    }

    override fun initP() {

    }

    override fun getLayout(): Int = R.layout.fragment_tab2

    override fun initView(view: View, savedInstanceState: Bundle?) {
        setClicker(requireView().findViewById<RelativeLayout>(R.id.search_root_view))

        // create adapter to viewpager
        val titles = arrayListOf(getString(R.string.discover_tab_1), getString(R.string.discover_tab_2), getString(R.string.discover_tab_3))
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = AdapterTab2(childFragmentManager, titles)
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all three stay
        // created while one is shown.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        // Tab labels come from the adapter's getPageTitle, so the order of titles must match the
        // positions in getItem.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
    }

    override fun onClick(v: View?) {
        // Only the search bar id is handled; the safe call lets a null view fall through.
        when (v?.id) {
            R.id.search_root_view -> {
                startActivity(Intent(context, ActivitySearch::class.java))
            }
        }
    }

}
