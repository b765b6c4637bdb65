/*
 * Acts as a pass-through screen. It copies the incoming intent's data URL into a bundle, starts
 * LaunchActivity with it and finishes at once, so it never shows its own UI.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.common.util.LogUtil;

/**
 * IntentのURLをLaunchActivityに渡すためのActivityです.
 */
public class HackadollViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getBundleFromIntent(getIntent());
        Intent intent = new Intent(this, LaunchActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);

        finish();
    }

    /**
     * Returns null when the intent or its data string is null; LaunchActivity then starts without
     * extras.
     */
    private Bundle getBundleFromIntent(Intent intent) {
        Bundle bundle = null;

        String reqUrl;
        if ((intent != null) && (intent.getDataString() != null)) {
            reqUrl = intent.getDataString();
            LogUtil.logVerbose("On received a intent:" + reqUrl);

            bundle = new Bundle();

            ArticleAction.putDirectLaunchUrl(bundle, reqUrl);

        }

        return bundle;
    }
}
