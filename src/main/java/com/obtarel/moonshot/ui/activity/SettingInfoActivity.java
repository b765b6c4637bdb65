/*
 * Supplies the toolbar base activity with the info list fragment to show, a fixed screen ID string
 * and the string resource used as the action bar title.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

public class SettingInfoActivity extends AbstractToolbarActivity {

    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_INFO_LIST;
    }


    @Override
    protected String getScreenId() {
        return "AP0009";
    }

    @Override
    protected int getActionBarTitleStringId() {
        return R.string.ac_title_info;
    }

}
