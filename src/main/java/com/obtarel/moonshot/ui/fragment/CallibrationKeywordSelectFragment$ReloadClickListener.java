/*
 * Sends the keyword request again when the offline layout's reload button is pressed, using the
 * fragment's stored category and sub-category ids.
 */
package com.obtarel.moonshot.ui.fragment;

import android.view.View;

class CallibrationKeywordSelectFragment$ReloadClickListener implements View.OnClickListener {
    final CallibrationKeywordSelectFragment fragment;

    CallibrationKeywordSelectFragment$ReloadClickListener(CallibrationKeywordSelectFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.loadKeywords();
    }
}
