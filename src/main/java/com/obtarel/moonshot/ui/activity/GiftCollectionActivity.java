/*
 * Grid of the gifts in GIFT_LIST, shown by GiftCollectionFragment.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class GiftCollectionActivity extends AbstractToolbarActivity {

    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_GIFT_COLLECTION;
    }

    @Override
    protected String getScreenId() {
        return "AP0049";
    }

    @Override
    protected int getActionBarTitleStringId() {
        return R.string.ac_title_gift_collection;
    }
}
