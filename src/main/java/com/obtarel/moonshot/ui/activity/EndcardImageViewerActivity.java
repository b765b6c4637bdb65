/*
 * Shows one end card as a full-screen image, with its title, its creator and a button that opens
 * the card's link in the browser. onCreate requests the image through Volley's ImageLoader and
 * passes the activity as the listener. onResponse writes a copy of the bitmap to the temporary
 * directory, keeps it, then reveals the image; the share menu uses that bitmap and the temporary
 * file's URI. Saving writes a second PNG to the app directory on a background thread. A static
 * flag and a static progress dialog let the save progress survive the activity being stopped and
 * recreated. Page views and button taps are sent as KPI logs.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.EndCardContentsSelectLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.EndCard;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the jump button click itself and receives the image load result as Volley's image
 * listener.
 */
public class EndcardImageViewerActivity extends SwipeClosableActivity
        implements View.OnClickListener, ImageLoader.ImageListener {

    /**
     * Static so it outlives this instance. It is set true when a save starts and false only after
     * the save result has been shown, so onStart of a recreated activity can show the progress
     * dialog again.
     */
    static boolean saving = false;

    /**
     * Shared across instances. onStop dismisses it, and showSaveProgress replaces it with a dialog
     * tied to the current activity.
     */
    private static ProgressDialog progressDialog = null;

    Toolbar toolbar;

    ScalableNetworkImageView imageView;

    LinearLayout descriptionLayout;

    TextView titleText;

    TextView descriptionText;

    LinearLayout jumpButton;

    TextView jumpButtonText;

    MoonShotLoadingLayout loadingLayout;

    /**
     * Set on a worker thread in onResponse, or from the image view in the save thread; share stays
     * disabled while it is null.
     */
    Bitmap bitmap;

    EndCard endCard;

    /**
     * Whether the description panel is shown. It is kept across recreation through the
     * "is_display_description" bundle key and flipped by notifyForeground.
     */
    private boolean displayDescription;

    String fileName;

    String fileUri;

    /**
     * Blocks a second share dialog while one is open. It is cleared when the dialog is dismissed
     * and on every onStart.
     */
    boolean sharing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_endcard_image_viewer);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            endCard = (EndCard) extras.getSerializable(PageDispatcher.BundleKey.ENDCARD.name());
        }

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        setCurrentPage(imageView);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Clears only the show-home flag, so the up arrow enabled above stays while the home icon
        // is hidden.
        getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setTitle(R.string.ac_title_endcard);
        // The listener callbacks below decide what happens next: a bitmap reveals the image, and
        // an error may close the activity.
        ImageLoaderHandler.getInstance().getImageLoader().get(endCard.getImageUrl(), this);
        // Kept hidden behind the loading view until onResponse has a bitmap and swaps their
        // visibility.
        imageView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        titleText.setText(endCard.getTitle());
        descriptionText.setText(endCard.getCreator());
        jumpButtonText.setText(endCard.getButtonText());
        jumpButton.setOnClickListener(this);

        descriptionLayout.setVisibility(View.VISIBLE);
        displayDescription = true;

        // On recreation, the saved visibility replaces the default set just above and is applied
        // at once. The page view log is written only on a fresh start, so a rotation does not
        // count as a second view.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            displayDescription = savedInstanceState.getBoolean("is_display_description");
            checkServiceStatus();
        } else {
            // 表示時のログ
            Map<String, Object> params = new HashMap<String, Object>();
            if (endCard != null) {
                params.put("end_card_id", endCard.getEndCardId());
            }
            KPI.getInstance().addLog(new PageViewLog("AP0012", params));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // This key must match the one read in onCreate.
        savedInstanceState.putBoolean("is_display_description", displayDescription);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_endcard_viewer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        // Any share dialog from before the stop is gone, so the guard is released here. A save
        // still running on its thread gets its progress dialog back.
        sharing = false;
        if(saving) {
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
        // Dismisses the dialog without touching saving, so the running save still reports its
        // result and clears the flag later.
        dismissSaveProgress();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            case R.id.action_share:
                // Share needs the loaded bitmap, because the dialog is given fileUri, whose file
                // onResponse has written before it sets the bitmap. The tap is logged whether or
                // not a dialog opens.
                if (bitmap != null && !sharing) {
                    sharing = true;
                    AlertDialog dialog = ShareAction.createEndCardShareDialog(this, endCard, fileUri);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            sharing = false;
                        }
                    });
                    dialog.show();
                }
                // Log
                KPI.getInstance().addLog(new PushButtonLog("AP0012", endCard.getEndCardId(), Article.Type.EndCard.value, "AB0010"));
                break;
            case R.id.action_save:
                // The flag is set before the thread starts, so a stop and restart during the save
                // shows the progress again.
                saving = true;
                showSaveProgress();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Distinct from the temporary "<id>.png" copy; for example, id 42 is saved
                        // as "endcard_42.png" in appDirectory.
                        String fileName = "endcard_" + endCard.getEndCardId() + ".png";
                        boolean result;
                        try {
                            // Falls back to the image view's drawable when save is tapped before
                            // onResponse has stored the bitmap. A failing cast or write is caught
                            // below and ends as an error toast, as does a missing bitmap.
                            if(bitmap == null) {
                                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                                bitmap = drawable.getBitmap();
                            }
                            if (bitmap != null) {
                                result = FileUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, StorageUtil.appDirectory, fileName);
                            } else {
                                result = false;
                            }
                        } catch (Exception e) {
                            LogUtil.logException(e);
                            result = false;
                        }
                        final boolean saved = result;
                        // Toasts and dialogs are touched on the UI thread. The flag is cleared
                        // there only after the dialog is dismissed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (saved) {
                                    UiUtil.showToast(R.string.image_viewer_bitmap_save_success);
                                } else {
                                    UiUtil.showErrorToast(R.string.image_viewer_bitmap_error);
                                }
                                dismissSaveProgress();
                                saving = false;
                            }
                        });

                        // 保存したファイルをギャラリーに登録
                        MediaScannerConnection.scanFile(getApplicationContext(),
                            new String[]{StorageUtil.appDirectory + fileName},
                            new String[]{"image/png"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    }
                }).start();

                // Log
                KPI.getInstance().addLog(new PushButtonLog("AP0012", endCard.getEndCardId(), Article.Type.EndCard.value, "AB0021"));
                break;
        }

        // The parent's handling still runs after the cases above, whatever item was chosen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // ローカルに保存
        if (response.getBitmap() != null) {
            // Volley may call first with a null bitmap while the request is still running, so only
            // a real bitmap is handled. The disk write is kept off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap loaded = response.getBitmap();
                    fileName = endCard.getEndCardId() + ".png";
                    fileUri = "file://" + StorageUtil.tmpDirectory + fileName;
                    FileUtil.saveBitmap(loaded, Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory, fileName);
                    bitmap = loaded;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views are touched only after the temporary file is written, and only
                            // on the UI thread.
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
    public void onErrorResponse(VolleyError error) {
        // A maintenance error is left to ServiceCheckAction. Any other failure shows an error
        // toast and closes the viewer, since there is nothing to display.
        if (!ServiceCheckAction.handleMaintenanceError(this, error)) {
            UiUtil.showErrorToast(R.string.image_viewer_load_error);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the card's link and records both the button tap and the content selection.
            case R.id.jump_button:
                // EndCard を開く
                IntentUtil.openInBrowser(this, endCard.getUrl());
                // Log
                KPI.getInstance().addLog(new PushButtonLog("AP0012", endCard.getEndCardId(), Article.Type.EndCard.value, "AB0010"));
                KPI.getInstance().addLog(new EndCardContentsSelectLog(endCard.getEndCardId(), endCard.getUrl()));
                break;
        }
    }

    @Override
    protected void notifyForeground() {
        // Each call flips the panel, so a shown panel becomes hidden, and then applies the new
        // state.
        displayDescription = !displayDescription;
        checkServiceStatus();
    }

    private void checkServiceStatus() {
        // Applies displayDescription to the panel; GONE also frees the panel's layout space.
        int visibility = displayDescription ? View.VISIBLE : View.GONE;
        descriptionLayout.setVisibility(visibility);
    }

    private void showSaveProgress() {
        // Creates a new dialog each time, bound to this activity. It is not cancelable, so it
        // stays until the save thread dismisses it or the activity stops.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.message_endcard_save_progress));
        progressDialog.show();
    }

    final void dismissSaveProgress() {
        // Null before the first save in this process.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

}
