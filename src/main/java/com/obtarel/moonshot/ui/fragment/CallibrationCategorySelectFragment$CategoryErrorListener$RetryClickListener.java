/*
 * Dialog button listener for the failed category load: a tap on OK reaches the owning fragment
 * through the error listener it holds and reloads the categories.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

class CallibrationCategorySelectFragment$CategoryErrorListener$RetryClickListener implements DialogInterface.OnClickListener {
    /**
     * The error listener that built the dialog; it holds the fragment to reload.
     */
    final CallibrationCategorySelectFragment$CategoryErrorListener parent;

    CallibrationCategorySelectFragment$CategoryErrorListener$RetryClickListener(CallibrationCategorySelectFragment$CategoryErrorListener listener) {
        this.parent = listener;
    }

    /**
     * Retrying reissues the same request; a further failure shows this dialog again.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.parent.fragment.loadCategories();
    }
}
