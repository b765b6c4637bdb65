/*
 * List of the notices to the user, shown by UserNoticeListFragment.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class UserNoticeActivity extends AbstractToolbarActivity {

    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_USERNOTICE;
    }

    @Override
    protected String getScreenId() {
        return "AP0059";
    }

    @Override
    protected int getActionBarTitleStringId() {
        return R.string.ac_title_usernotice;
    }
}
