/*
 * Shows a given image gift full screen, with its title and description overlaid, and lets the user
 * share or save the image. onCreate closes the activity for any gift that is missing, not of type
 * "image" or not yet given, and otherwise asks the shared Volley image loader for the image.
 * onResponse keeps the bitmap on a worker thread, writes a PNG copy to the share directory, builds
 * the file URI that the share dialog uses, and then reveals the image on the UI thread. Saving
 * runs on its own thread and is tracked by a static flag and a static progress dialog, so a
 * recreated instance can show the dialog again. Each notifyForeground call toggles the description
 * overlay, and that state survives rotation.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

import java.util.HashMap;
import java.util.Map;

public class GiftImageViewerActivity extends SwipeClosableActivity implements ImageListener {

    /**
     * Static so that it outlives a recreated instance: onStart reopens the progress dialog while a
     * save started by an earlier instance is still running, and the save thread's UI callback
     * clears the flag.
     */
    static boolean saving = false;

    Toolbar toolbar;

    ScalableNetworkImageView imageView;

    LinearLayout descriptionLayout;

    TextView titleText;

    TextView descriptionText;

    MoonShotLoadingLayout loadingLayout;

    /**
     * Set by onResponse on a worker thread and null until the image has loaded. Sharing waits for
     * it, and the save path falls back to the image view's drawable while it is null.
     */
    Bitmap bitmap;

    Gift gift;

    /**
     * Static like saving, so the save thread's completion callback dismisses the dialog the
     * current instance showed. onStop dismisses it but does not null it.
     */
    private static ProgressDialog saveProgressDialog = null;

    private boolean descriptionShown;

    /**
     * Stops a second share dialog from opening. It is cleared when the dialog is dismissed and
     * again in onStart.
     */
    boolean sharing = false;

    String fileName;

    String fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_image_viewer);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gift = (Gift) bundle.getSerializable(PageDispatcher.BundleKey.GIFT.name());
        }
        // Only a given image gift can be shown; anything else finishes the activity before views
        // are injected, so the rest of onCreate can rely on gift being non-null.
        if (gift == null || !"image".equals(gift.getGiftType()) || !gift.hasGiven()) {
            finish();
            return;
        }
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        setCurrentPage(imageView);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // A mask of DISPLAY_SHOW_HOME with options 0 clears only that option, which hides the home
        // icon and keeps the up arrow.
        getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setTitle(gift.getTitle());
        // The activity is the listener, so the result arrives in onResponse or onErrorResponse.
        // The image stays hidden behind the loading layout until onResponse has a bitmap.
        ImageLoaderHandler.getInstance().getImageLoader().get(gift.getContents().getImageUrl(), this);
        imageView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        titleText.setText(gift.getTitle());
        descriptionText.setText(gift.getDescription());
        descriptionLayout.setVisibility(View.VISIBLE);
        descriptionShown = true;
        // On recreation the overlay starts visible and is then set from the saved flag. The
        // page-view event is sent only on a first creation, so a rotation is not counted as a
        // second view.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            // 縦横の画面回転対応をする
            descriptionShown = savedInstanceState.getBoolean("is_display_description");
            checkServiceStatus();
        } else {
            Map<String, Object> param = new HashMap<String, Object>();
            if (gift != null) {
                param.put("gift_id", gift.getGiftId());
                param.put("gift_type", gift.getGiftType());
            }
            KPI.getInstance().addLog(new PageViewLog("AP0050", param));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_display_description", descriptionShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        // Gift ids containing "present_" get the default menu only when getSharable() is "1", and
        // all other ids always get it. For example, id "present_3" with sharable "0" gets the
        // present menu.
        if (gift.getGiftId() != null && gift.getGiftId().contains("present_")){
            if ("1".equals(gift.getSharable())){
                menuInflater.inflate(R.menu.menu_gift_image_viewer,menu);
            }else{
                menuInflater.inflate(R.menu.menu_gift_image_viewer_present,menu);
            }
        } else {
            menuInflater.inflate(R.menu.menu_gift_image_viewer,menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        // Clears the share guard each time the activity becomes visible.
        sharing = false;
        if (saving) {
            showSaveProgress();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInLayoutNotification(rootView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissInLayoutNotification();
    }

    @Override
    protected void onStop() {
        dismissSaveProgress();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
        case android.R.id.home:
            super.onBackPressed();
            break;
        case R.id.action_share: {
            // Sharing needs the loaded bitmap, because fileUri is set in the same step. The
            // push-button event below is sent even when no dialog opens.
            if (bitmap != null && !sharing) {
                sharing = true;

                AlertDialog dialog = ShareAction.createGiftShareDialog(this, gift, fileUri);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sharing = false;
                    }
                });
                dialog.show();
            }
            KPI.getInstance().addLog(new PushButtonLog("AP0050", null, null, "AB0010"));
        }
            break;
        case R.id.action_save: {
            // Set before the thread starts, so a recreation during the save shows the progress
            // dialog again in onStart.
            saving = true;
            showSaveProgress();
            // 画像保存
            new Thread(new Runnable() {
                public void run() {
                    // The saved file is named after the gift id; for example, id "42" gives
                    // gift_image_42.png in StorageUtil.appDirectory.
                    final String imageName = "gift_image_" + gift.getGiftId() + ".png";
                    boolean result;
                    try {
                        // Covers a save requested before onResponse stored the bitmap. The cast
                        // expects the view to hold a BitmapDrawable, and any exception here is
                        // reported as a failed save.
                        if (bitmap == null) {
                            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                            bitmap = drawable.getBitmap();
                        }
                        result = bitmap != null ? FileUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, StorageUtil.appDirectory, imageName) : false;
                    } catch (Exception e) {
                        LogUtil.logException(e);
                        result = false;
                    }
                    final boolean finalResult = result;
                    // Messages and dialog dismissal must run on the UI thread; saving is cleared
                    // only after the dialog has been dismissed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (finalResult) {
                                UiUtil.showToast(R.string.image_viewer_bitmap_save_success);
                            } else {
                                UiUtil.showErrorToast(R.string.image_viewer_bitmap_error);
                            }
                            dismissSaveProgress();
                            saving = false;
                        }
                    });
                    // Asks the media scanner to index the saved path so that other apps can see
                    // the image. The completion callback does nothing.
                    String[] paths = { StorageUtil.appDirectory + imageName };
                    String[] mimeType = { "image/png" };
                    MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeType, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }
            }).start();
            KPI.getInstance().addLog(new PushButtonLog("AP0050", null, null, "AB0056"));
        }
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResponse(final ImageContainer container, boolean arg1) {
    	// Volley's image loader can call back with a null bitmap before the download finishes, so
    	// only a real bitmap is handled.
    	if (container.getBitmap() != null) {
    		new Thread(new Runnable() {
    			public void run() {
    				final Bitmap loaded = container.getBitmap();
                    fileName = gift.getGiftId() + ".png";
                    fileUri = "file://" + StorageUtil.tmpDirectory + fileName;
                    FileUtil.saveBitmap(loaded, Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory, fileName);
                    bitmap = loaded;
    				runOnUiThread(new Runnable() {
		    			public void run() {
		    				imageView.setImageBitmap(bitmap);
		    				imageView.setVisibility(View.VISIBLE);
		    				loadingLayout.setVisibility(View.GONE);
		    			}
		    		});
    			}
    		}).start();
    	}
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A maintenance error is left to ServiceCheckAction. Any other failure shows a message and
        // closes the viewer, because there is nothing to display.
        if (!ServiceCheckAction.handleMaintenanceError(this, volleyError)) {
            UiUtil.showErrorToast(R.string.image_viewer_load_error);
            finish();
        }
    }

    @Override
    protected void notifyForeground() {
        // Flips the overlay state on every call and applies it at once.
        descriptionShown = !descriptionShown;
        checkServiceStatus();
    }

    private void checkServiceStatus() {
        // Applies descriptionShown to the overlay; used both after restore and on each toggle.
        descriptionLayout.setVisibility(descriptionShown ? View.VISIBLE : View.GONE);
    }

    private void showSaveProgress() {
        saveProgressDialog = new ProgressDialog(this);
        saveProgressDialog.setCancelable(false);
        saveProgressDialog.setMessage(getString(R.string.message_endcard_save_progress));
        saveProgressDialog.show();
    }

    final void dismissSaveProgress() {
        // Null-checked because onStop can run before any save has created a dialog.
        if (saveProgressDialog != null) {
            saveProgressDialog.dismiss();
        }
    }

}
