/*
 * Completion callback for the media scan of the saved image path; it ignores the path and URI it
 * receives.
 */
package com.obtarel.moonshot.ui.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

class WebImageViewerActivity$SaveImageTask$MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final WebImageViewerActivity$SaveImageTask saveTask;

    WebImageViewerActivity$SaveImageTask$MediaScanCompletedListener(WebImageViewerActivity$SaveImageTask task) {
        saveTask = task;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
