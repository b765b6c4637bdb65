/*
 * The open-source licences of the libraries the app ships, from the bundled page
 * assets/licenses.html, shown like any in-app web page.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;

import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.hackadoll.R;

public class LicenseActivity extends GeneralWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_license));
        getIntent().putExtra(BundleKey.WEB_VIEW_ACTIVITY_URL.name(), "file:///android_asset/licenses.html");
        super.onCreate(savedInstanceState);
    }
}
