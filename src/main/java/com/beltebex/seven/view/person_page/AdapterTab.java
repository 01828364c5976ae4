/*
 * Supplies the four profile tab pages to a ViewPager, taking the titles and page count from the
 * string array passed in. Each position creates one fragment of a fixed type the first time it is
 * asked for. The fragment is kept in a field, so later calls return the same instance. The
 * profile's user id is handed to it before it is returned.
 */
package com.beltebex.seven.view.person_page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltebex.seven.view.person_page.comment.PersonCommentFragment;
import com.beltebex.seven.view.person_page.following.PersonFollowingFragment;
import com.beltebex.seven.view.person_page.manga.OgMangaFragment;
import com.beltebex.seven.view.person_page.publish.PersonPublishFragment;

class AdapterTab extends FragmentPagerAdapter {

    /**
     * Titles for the tabs; its length is the page count, so it must have no more than four entries
     * for every position to get a page.
     */
    private String[] mTitle;
    private String mUserId;
    private OgMangaFragment ogMangaFragment;
    private PersonCommentFragment personCommentFragment;
    private PersonFollowingFragment personFollowingFragment;
    private PersonPublishFragment personPublishFragment;

    AdapterTab(FragmentManager fm, String[] title, String userId) {
        super(fm);
        this.mTitle = title;
        mUserId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (personFollowingFragment == null) {
                    personFollowingFragment = new PersonFollowingFragment();
                }
                // Set on every call, not only on creation, so a reused instance still carries this
                // adapter's user id.
                personFollowingFragment.setUserId(mUserId);
                return personFollowingFragment;
            case 1:
                if (personPublishFragment == null) {
                    personPublishFragment = new PersonPublishFragment();
                }
                personPublishFragment.setUserId(mUserId);
                return personPublishFragment;
            case 2:
                if (ogMangaFragment == null) {
                    ogMangaFragment = new OgMangaFragment();
                }
                ogMangaFragment.setUserId(mUserId);
                return ogMangaFragment;
            case 3:
                if (personCommentFragment == null) {
                    personCommentFragment = new PersonCommentFragment();
                }
                personCommentFragment.setUserId(mUserId);
                return personCommentFragment;
        }
        // Positions outside 0 to 3 fall through to here and get no fragment.
        return null;
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
}
