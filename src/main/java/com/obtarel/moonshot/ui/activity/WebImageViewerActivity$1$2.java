/*
 * Completion callback for the media scan of the saved image path; it ignores the path and URI it
 * receives.
 */
package com.obtarel.moonshot.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class WebImageViewerActivity$1$2 implements MediaScannerConnection.OnScanCompletedListener {
    final WebImageViewerActivity$1 saveTask;

    WebImageViewerActivity$1$2(WebImageViewerActivity$1 task) {
        saveTask = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
