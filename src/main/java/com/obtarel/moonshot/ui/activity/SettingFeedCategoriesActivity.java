/*
 * Supplies the three hooks that AbstractToolbarActivity asks for: which fragment to show, the
 * service status code to check, and the action bar title resource.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

/**
 * フィードカテゴリ設定画面のActivityです.
 */
public class SettingFeedCategoriesActivity extends AbstractToolbarActivity {
    @Override
    protected FragmentType getFragmentType() {
        return FragmentType.FRAGMENT_SETTING_FEED_CATEGORIES;
    }

    @Override
    protected String getScreenId() {
        return "AP0056";
    }

    @Override
    protected int getActionBarTitleStringId() {
        return R.string.ac_title_feed_categories;
    }
}
