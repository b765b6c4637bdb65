/*
 * Supplies the toolbar base activity with the takeover settings fragment, a fixed screen ID string
 * and the takeover title string resource.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

/**
 * 設定画面 - 引き継ぎ
 */
public class SettingTakeoverActivity extends AbstractToolbarActivity {

    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_SETTING_TAKEOVER;
    }
 @Override
    protected String getScreenId(){
        return "AP0060";
    }

    @Override
    protected int getActionBarTitleStringId() {
        return R.string.ac_title_takeover;
    }
}
