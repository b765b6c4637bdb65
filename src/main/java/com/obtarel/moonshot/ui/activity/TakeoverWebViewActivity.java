/*
 * Web view activity that shows the takeover web view fragment. On finish, it stores a return
 * marker in preferences if none is set, clears the fragment's cache if the fragment exists, and
 * removes all cookies from the shared cookie manager before the activity closes.
 */
package com.obtarel.moonshot.ui.activity;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.fragment.TakeoverWebViewFragment;

public class TakeoverWebViewActivity extends GeneralWebViewActivity {

    @Override
    protected void showWebViewFragment(Bundle bundle) {
        PageDispatcher. showFragment(this, FragmentType.FRAGMENT_TAKEOVER_WEBVIEW,
                bundle);
    }

    @Override
    public void finish() {
        // Writes the marker only when the stored value is empty, so any value already set is left
        // as it is.
        if("".equals(PreferenceConfig.getTakeoverWebviewReturnParam())) {
            PreferenceConfig.setTakeoverWebviewReturnParam("returnFromWebview");
        }
        TakeoverWebViewFragment fragment = (TakeoverWebViewFragment)PageDispatcher.findFragment(this, FragmentType.FRAGMENT_TAKEOVER_WEBVIEW);
        // The fragment can be absent, for example if finish runs before it was added, so the cache
        // clear is skipped in that case.
        if(fragment != null) {
            fragment.clearCache();
        }
        CookieManager.getInstance().removeAllCookie();
        super.finish();
    }
}
