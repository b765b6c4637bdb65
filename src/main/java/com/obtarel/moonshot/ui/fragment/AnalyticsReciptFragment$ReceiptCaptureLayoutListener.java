/*
 * Global layout listener that captures the receipt. On the first layout pass after the receipt is
 * filled, it draws the share area into a bitmap. It saves the bitmap as a PNG in the temporary
 * directory and stores its file URL on the fragment for the share and tweet actions.
 */
package com.obtarel.moonshot.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.StorageUtil;

class AnalyticsReciptFragment$ReceiptCaptureLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    AnalyticsReciptFragment$ReceiptCaptureLayoutListener(AnalyticsReciptFragment fragment) {
        analyticsFragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Layout listeners run on every layout pass, so the flag limits the capture to the first
        // one.
        if (!analyticsFragment.bitmapSaved) {
            Bitmap bitmap = Bitmap.createBitmap(analyticsFragment.shareLayout.getWidth(), analyticsFragment.shareLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            analyticsFragment.shareLayout.draw(canvas);
            // 一時ディレクトリに保存して、Urlを生成
            analyticsFragment.fileName = "analyze_recipt.png";
            analyticsFragment.fileUrl = (new StringBuilder("file://")).append(StorageUtil.tmpDirectory).append(analyticsFragment.fileName).toString();
            FileUtil.saveBitmap(bitmap, android.graphics.Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory, analyticsFragment.fileName);
            analyticsFragment.bitmapSaved = true;
        }
    }

    final AnalyticsReciptFragment analyticsFragment;
}
