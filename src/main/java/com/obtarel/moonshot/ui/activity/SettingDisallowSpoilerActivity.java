/*
 * Spoiler filter settings: the feeds whose articles may spoil, shown by SettingDisallowSpoilerFragment.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class SettingDisallowSpoilerActivity extends AbstractToolbarActivity {

    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_SETTING_DISALLOW_SPOILER;
    }

    @Override
    protected String getScreenId() {
        // この画面には画面IDがない
        return null;
    }

    @Override
    protected int getActionBarTitleStringId() {
        return R.string.ac_title_disallow_spoiler;
    }
}
