/*
 * Background save task for the viewer's current image. It takes the bitmap from the image view's
 * drawable and writes it as PNG into StorageUtil.appDirectory under the viewer's file name. It
 * then posts the result to the UI thread for a toast and asks the media scanner to index that
 * path.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;

import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.StorageUtil;

import java.io.File;

class WebImageViewerActivity$SaveImageTask implements Runnable {
    final WebImageViewerActivity viewer;
    final Activity uiActivity;

    WebImageViewerActivity$SaveImageTask(WebImageViewerActivity viewerActivity, Activity activity) {
        viewer = viewerActivity;
        uiActivity = activity;
    }

    @Override
    public void run() {
        boolean saved = true;
        boolean result;
        try {
            // The cast throws when the drawable is not a BitmapDrawable, and a null drawable
            // throws too; both land in the catch below and report false.
            Bitmap bitmap = ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap();
            if (bitmap != null)
                saved = FileUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, StorageUtil.appDirectory, viewer.fileName);
            result = saved;
        } catch (Exception exception) {
            result = false;
            LogUtil.logException(exception);
        }
        // Toasts must be shown on the UI thread, so the outcome is handed over through
        // runOnUiThread.
        uiActivity.runOnUiThread(new WebImageViewerActivity$SaveImageTask$SaveResultToast(this, result));
        String filePaths[] = new String[1];
        // Builds the same path the save used, for example APP_DIRECTORY + "/" + "photo.png" for
        // fileName "photo.png".
        filePaths[0] = (new StringBuilder()).append(StorageUtil.appDirectory).append(File.separator).append(viewer.fileName).toString();
        String mimeTypes[] = new String[1];
        mimeTypes[0] = "image/png";
        // The scan is requested whatever the save result was, with one path and its matching MIME
        // type at the same index.
        MediaScannerConnection.scanFile(viewer.getApplicationContext(), filePaths, mimeTypes, new WebImageViewerActivity$SaveImageTask$MediaScanCompletedListener(this));
    }
}
