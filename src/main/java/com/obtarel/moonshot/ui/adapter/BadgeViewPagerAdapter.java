/*
 * Supplies a ViewPager with one badge viewer page per BadgeCategory, building each page through
 * PageDispatcher. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the
 * pager drop and rebuild its existing pages, which is how a list swapped in by setCategories
 * appears. Each time a page becomes the primary one, its fragment is told to mark its current
 * badge as viewed.
 */
package com.obtarel.moonshot.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;

import com.obtarel.moonshot.model.BadgeCategory;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.fragment.BadgeViewerFragment;

import java.util.ArrayList;

public class BadgeViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BadgeCategory> mCategories;

    public BadgeViewPagerAdapter(ActionBarActivity activity, ArrayList<BadgeCategory> badgeCategories) {
        super(activity.getSupportFragmentManager());
        mCategories = badgeCategories;
    }

    @Override
    public Fragment getItem(int i) {
        return PageDispatcher.newBadgeViewerFragment(mCategories.get(i));
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if(object instanceof BadgeViewerFragment) {
            ((BadgeViewerFragment) object).markCurrentBadgeViewed();
        }
    }

    public ArrayList<BadgeCategory> getBadgeCategoryList() {
        return mCategories;
    }

    /**
     * Only the reference changes here. The pager learns the new count and pages after
     * notifyDataSetChanged.
     */
    public void setCategories(ArrayList<BadgeCategory> badgeCategories) {
        mCategories = badgeCategories;
    }
}
