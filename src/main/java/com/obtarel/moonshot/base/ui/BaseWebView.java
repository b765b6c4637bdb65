/*
 * WebView subclass that applies fixed scroll, zoom, JavaScript and cache settings and adds a
 * long-press menu for images inside links. configure must be called once after construction with
 * the hosting activity. BaseWebViewClient updates the pageLoading flag as pages start and finish.
 * The long-press menu uses the save_image_menu array. Item 0 copies the hit URL to the clipboard.
 * Item 1 downloads the image through the shared Volley ImageLoader, saves it as PNG in the app
 * directory and asks the media scanner to index it.
 */
package com.obtarel.moonshot.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.hackadoll.R;

import java.util.Date;

public class BaseWebView extends WebView {
    private boolean pageLoading = false;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context) {
        super(context);
    }

    public void setPageLoading(boolean pageLoading) {
        this.pageLoading = pageLoading;
    }

    public void configure(final Activity activity, View progressView, String startUrl) {
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        // The drawing cache is enabled so the rendered view can be reused as a bitmap without
        // redrawing.
        setDrawingCacheEnabled(true);

        getSettings().setSupportZoom(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes page loads skip the HTTP cache and fetch from the network.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The long literals keep the product in long arithmetic: 1024 * 1024 * 32 = 33,554,432
        // bytes.
        getSettings().setAppCacheMaxSize(1024l * 1024l * 32l); //アプリ毎のキャッシュ最大サイズ。32M

        setWebChromeClient(new BaseWebChromeClient());
        setLongClickable(true);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                // Captured as final because the dialog and image callbacks run later and use it,
                // both as the clipboard text and as the download URL.
                final String extra = result.getExtra();
                // Only linked images get a menu. Every other hit type skips the switch, and
                // nothing is shown.
                switch (result.getType()) {
                    // リンク付き画像を長押しした場合の処理
                    case HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        String[] choices = activity.getResources().getStringArray(
                                R.array.save_image_menu);

                        new AlertDialog.Builder(activity).setCancelable(true)
                                .setNegativeButton(R.string.common_label_cancel, null).setItems(choices, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the tapped index into choices. Any index other
                                        // than 0 or 1 does nothing.
                                        switch (which) {
                                            case 0: // URLコピー
                                                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                // The plain-text clip carries the label "url" and
                                                // the URL WebView reported for the hit.
                                                ClipData clipData = ClipData.newPlainText("url", extra);
                                                clipboardManager.setPrimaryClip(clipData);

                                                UiUtil.showToast(R.string.save_image_copy_url_succeed);

                                                break;
                                            case 1: // 保存
                                                // 生成するファイル名はタイムスタンプをもとにする。
                                                ImageLoaderHandler.getInstance().getImageLoader().get(extra, new ImageLoader.ImageListener() {

                                                    @Override
                                                    public void onResponse(ImageLoader.ImageContainer response,
                                                                           boolean isImmediate) {
                                                        // The file name is the current time in milliseconds
                                                        // plus ".png". For example, a time of 1000 gives
                                                        // 1000.png.
                                                        String fileName = new Date().getTime() + ".png";
                                                        Bitmap bitmap = response.getBitmap();
                                                        if (bitmap != null) {
                                                            if (FileUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG,
                                                                    StorageUtil.appDirectory, fileName)) {
                                                                UiUtil.showToast(R.string.save_image_save_succeed);
                                                            } else {
                                                                UiUtil.showToast(R.string.save_image_save_failed);
                                                            }

                                                            // Androidのギャラリーに表示されるようにメディアスキャンを開始する。
                                                            String[] savedFilePaths = new String[]{StorageUtil.appDirectory + fileName};
                                                            String[] savedFileFormats = new String[]{"image/png"};
                                                            // The scan is requested whether or not the save
                                                            // succeeded. The completion callback ignores its
                                                            // result.
                                                            MediaScannerConnection.scanFile(activity, savedFilePaths,
                                                                    savedFileFormats, new MediaScannerConnection.OnScanCompletedListener() {

                                                                        @Override
                                                                        public void onScanCompleted(String path, Uri uri) {
                                                                        }
                                                                    });

                                                        }
                                                    }

                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Called when the download itself fails, so nothing
                                                        // is saved or scanned.
                                                        UiUtil.showToast(R.string.save_image_download_failed);
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                }).create().show();
                        return true;
                }
                // Returning false leaves other long presses unconsumed, so the default long-press
                // handling still runs for them.
                return false;
            }
        });
    }
}
