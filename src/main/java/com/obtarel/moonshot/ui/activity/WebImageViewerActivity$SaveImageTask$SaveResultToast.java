/*
 * Posted to the UI thread by the save task to report its outcome: a success toast when saved is
 * true, an error toast otherwise.
 */
package com.obtarel.moonshot.ui.activity;

import com.obtarel.moonshot.common.util.UiUtil;
import com.hackadoll.R;

class WebImageViewerActivity$SaveImageTask$SaveResultToast implements Runnable {
    final WebImageViewerActivity$SaveImageTask saveTask;
    final boolean saved;

    WebImageViewerActivity$SaveImageTask$SaveResultToast(WebImageViewerActivity$SaveImageTask task, boolean result) {
        saveTask = task;
        saved = result;
    }

    @Override
    public void run() {
        if (saved) {
            UiUtil.showToast(R.string.image_viewer_bitmap_save_success);
            return;
        } else {
            UiUtil.showErrorToast(R.string.image_viewer_bitmap_error);
            return;
        }
    }
}
