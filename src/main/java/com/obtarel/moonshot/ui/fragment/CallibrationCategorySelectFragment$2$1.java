package com.obtarel.moonshot.ui.fragment;

import android.content.DialogInterface;

class CallibrationCategorySelectFragment$2$1 implements DialogInterface.OnClickListener {
    final CallibrationCategorySelectFragment$2 parent;

    CallibrationCategorySelectFragment$2$1(CallibrationCategorySelectFragment$2 listener) {
        this.parent = listener;
    }

    /**
     * Retrying reissues the same request; a further failure shows this dialog again.
     */
    public void onClick(DialogInterface dialog, int which) {
        this.parent.fragment.loadCategories();
    }
}
