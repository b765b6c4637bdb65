/*
 * Plays a gift's voice recording alongside its image, character name and text, but only after
 * confirming that the gift in the launch Intent is a voice gift that has been given. The voice
 * file is cached in the temp directory under a name built from the gift id. checkServiceStatus
 * downloads it with Ion when it is absent, and enables the play and pause buttons once it exists.
 * Playback runs through a SoundPoolFamiliar fragment attached under the tag "_gift_voice" and
 * looked up again by that tag, while currentPosition carries the resume offset across pause, play
 * and recreation. The image comes from Volley's ImageLoader and is saved as a PNG next to the
 * voice file, and its file URI is what the share dialog receives.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.media.SoundPoolFamiliar;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.widget.MoonShotLoadingLayout;
import com.hackadoll.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GiftVoicePlayerActivity extends SwipeClosableActivity implements View.OnClickListener, ImageLoader.ImageListener {

    /**
     * Key under which currentPosition is written in onSaveInstanceState and read back in onCreate.
     */
    private final String positionKey = "save_key_current_position";
    /**
     * Offset handed to seekTo when playback is prepared, in whatever unit
     * SoundPoolFamiliar.getPosition returns. It is updated on pause and on save, and reset to 0 on
     * completion.
     */
    int currentPosition = 0;
    Toolbar toolbar;
    ImageView imageView;
    ImageButton voicePlayButton;
    ImageButton voicePauseButton;
    TextView nameText;
    TextView messageText;
    MoonShotLoadingLayout loadingLayout;
    private String voiceFileName;
    private String voiceFilePath;
    Gift gift;
    Bitmap image;
    String imageFileName;
    String imageUri;
    /**
     * Blocks a second share dialog from opening. It is cleared when the dialog is dismissed and on
     * every onStart.
     */
    boolean shareInProgress = false;

    /**
     * Static, so the pending flag and dialog outlive a single activity instance: onStart reshows
     * the dialog while the flag is set, and onStop dismisses it.
     */
    private static boolean saveProgressPending = false;
    private static ProgressDialog saveProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_voice_player);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gift = (Gift) bundle.getSerializable(PageDispatcher.BundleKey.GIFT.name());
        }

        // This guard runs before ButterKnife.inject, so the view fields are still null when it
        // finishes. The return is required because everything after it dereferences gift and the
        // views.
        if (gift == null || !"voice".equals(gift.getGiftType()) || !gift.hasGiven()) {
            finish();
            return;
        }

        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        clearCurrentPage();

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setTitle(gift.getTitle());

        ImageLoader imageLoader = ImageLoaderHandler.getInstance().getImageLoader();
        imageLoader.get(gift.getContents().getImageUrl(), this);

        voicePlayButton.setOnClickListener(this);
        voicePauseButton.setOnClickListener(this);

        nameText.setText(gift.getContents().getCharacterName());
        messageText.setText(gift.getContents().getVoiceText());

        // Attaches the player fragment under the same tag that getVoicePlayer looks up, so the two
        // tags must match.
        SoundPoolFamiliar familiar = SoundPoolFamiliar.attachWithTag(this, 1, "_gift_voice");
        familiar.setMuteInSilentMode(true);

        // Both buttons start disabled with play showing, until checkServiceStatus finds or
        // downloads the file.
        setPlaybackControls(false, false);

        // The position must be restored before checkServiceStatus, which plays automatically only
        // when currentPosition > 0. For example, a rotation at a nonzero position resumes from it
        // on a cached file, while a fresh start at 0 waits for a tap.
        currentPosition = 0;
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            currentPosition = savedInstanceState.getInt(positionKey);
        }
        checkServiceStatus();

        // Logged only on first creation, so recreating the activity adds no page view.
        if (savedInstanceState == null) {
            Map<String, Object> details = new HashMap();
            if (gift != null) {
                details.put("gift_id", gift.getGiftId());
                details.put("gift_type", gift.getGiftType());
            }
            KPI.getInstance().addLog(new PageViewLog("AP0051", details));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the live position from the player so a saved state resumes where playback is;
        // without the fragment, the last paused position is kept.
        SoundPoolFamiliar familiar = getVoicePlayer();
        if (familiar != null) {
            currentPosition = familiar.getPosition(getVoiceFile());
        }
        outState.putInt(positionKey, currentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Gift ids containing "present_" get the share menu only when getSharable is "1", while
        // every other gift always gets it.
        if (gift.getGiftId() != null && gift.getGiftId().contains("present_")) {
            if ("1".equals(gift.getSharable())) {
                menuInflater.inflate(R.menu.menu_gift_voice_player, menu);
            }
        } else {
            menuInflater.inflate(R.menu.menu_gift_voice_player, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        // Cleared on each start, so sharing is available again after returning from another
        // screen.
        shareInProgress = false;
        if (saveProgressPending) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;

            case R.id.action_share:
                // Sharing requires the image loaded in onResponse. The button press is logged even
                // when no dialog opens.
                if (image != null && !shareInProgress) {
                    shareInProgress = true;
                    AlertDialog dialog = ShareAction.createGiftShareDialog(this, gift, imageUri);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            shareInProgress = false;
                        }
                    });
                    dialog.show();
                }
                KPI.getInstance().addLog(new PushButtonLog("AP0051", null, null, "AB0010"));
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // Uses the cached voice file if present, otherwise downloads it first.
    protected void checkServiceStatus() {
        String fileUrl = gift.getContents().getVoiceUrl();
        File file = getVoiceFile();
        // A cached file skips the download, hides the loader and enables the controls straight
        // away.
        if (file.exists()) {
            LogUtil.logInfo("already downloaded:" + file.getPath());
            loadingLayout.setVisibility(View.GONE);
            setPlaybackControls(true, false);
            if (currentPosition > 0) {
                playVoice();
            }
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            // Creates the temp directory so Ion can write into it on first use.
            file.getParentFile().mkdirs();

            LogUtil.logInfo("Start downloading:" + fileUrl);
            // On failure the callback disables the controls, shows an error toast and closes the
            // screen. On success it enables the controls but does not start playback, even when
            // currentPosition > 0.
            Ion.with(this).load(fileUrl).write(file).setCallback(new FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File file) {
                    if (e != null) {
                        LogUtil.logInfo("ダウンロードに失敗:" + e);
                        setPlaybackControls(false, false);
                        UiUtil.showErrorToast(R.string.voice_player_load_error);
                        finish();
                        return;
                    }
                    loadingLayout.setVisibility(View.GONE);
                    LogUtil.logInfo("download completed.");
                    setPlaybackControls(true, false);
                }
            });
        }
    }

    /**
     * Both buttons share one enabled flag, which is why onClick checks only voicePlayButton for
     * either of them.
     */
    private void setPlaybackControls(boolean enabled, boolean playing) {
        voicePlayButton.setEnabled(enabled);
        voicePauseButton.setEnabled(enabled);
        setPlaybackState(playing);
    }

    /**
     * Exactly one of the two buttons is visible at a time: pause while playing, play otherwise.
     */
    private void setPlaybackState(boolean playing) {
        voicePlayButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        voicePauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the name and path from the gift id on every call. For an id "x" this gives
     * tmpDirectory + "gift_voice_x.m4a", the same stem the image uses with ".png".
     */
    private File getVoiceFile() {
        voiceFileName = "gift_voice_" + gift.getGiftId() + ".m4a";
        voiceFilePath = StorageUtil.tmpDirectory + voiceFileName;
        return new File(voiceFilePath);
    }

    protected void playVoice() {
        final File file = getVoiceFile();
        // The cached file can be gone by the time play is tapped; in that case the screen shows an
        // error and closes.
        if (!file.exists()) {
            LogUtil.logError("playVoice: sound file is not found:" + file.getPath());
            UiUtil.showErrorToast(R.string.voice_player_load_error);
            finish();
            return;
        }

        final SoundPoolFamiliar player = getVoicePlayer();
        if (player == null) {
            LogUtil.logDebug("playVoice: music pool is not found.");
            return;
        }

        // Switches to the pause button before playback begins; onError and onCompletion switch
        // back.
        setPlaybackState(true);
        try {
            player.play(1.0f, file, new SoundPoolFamiliar.OnSoundPlayListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.logError("playVoice: onError");
                    setPlaybackState(false);
                    return false;
                }

                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.logInfo("playVoice: onPrepared");
                    if (mp.isPlaying()) {
                        mp.stop();
                    }
                    // Once prepared, playback is positioned at the saved offset, which is 0 for a
                    // first play or after completion.
                    player.seekTo(file, currentPosition);
                }

                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    LogUtil.logInfo("playVoice: onSeekComplete");
                    player.start(file);
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.logInfo("playVoice: onCompletion");
                    setPlaybackState(false);
                    // Resetting the offset makes the next play start from the beginning.
                    currentPosition = 0;
                }
            });
        } catch (IOException e) {
            LogUtil.logError("playVoice: " + e.getMessage());
            setPlaybackState(false);
            UiUtil.showErrorToast(R.string.voice_player_load_error);
        }
    }

    private void pauseVoice() {
        SoundPoolFamiliar player = getVoicePlayer();
        if (player != null) {
            File file = getVoiceFile();
            // Stores the position before pausing so that the next playVoice seeks back to it.
            currentPosition = player.getPosition(file);
            player.stop(file);
        }
        setPlaybackState(false);
    }

    /**
     * Returns null when no fragment with the tag is attached, and every caller checks for that.
     */
    protected SoundPoolFamiliar getVoicePlayer() {
        return (SoundPoolFamiliar) getSupportFragmentManager().findFragmentByTag("_gift_voice");
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley can call this first with a null bitmap while the request is still loading, and
        // that call is ignored. The PNG is written off the UI thread, and the bitmap is shown on
        // the UI thread after the write.
        if (response.getBitmap() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = response.getBitmap();
                    imageFileName = "gift_voice_" + gift.getGiftId() + ".png";
                    imageUri = "file://" + StorageUtil.tmpDirectory + imageFileName;
                    FileUtil.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, StorageUtil.tmpDirectory, imageFileName);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image = bitmap;
                            imageView.setImageBitmap(image);
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Maintenance errors are left to ServiceCheckAction. Any other failure to load the image
        // closes the screen with an error toast.
        if (!ServiceCheckAction.handleMaintenanceError(this, error)) {
            UiUtil.showErrorToast(R.string.voice_player_load_error);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_play_button:
                if (voicePlayButton.isEnabled()) {
                    playVoice();
                    KPI.getInstance().addLog(new PushButtonLog("AP0051", null, null, "AB0058"));
                }
                break;
            case R.id.voice_pause_button:
                // Checks voicePlayButton rather than the pause button because setPlaybackControls
                // enables the two together.
                if (voicePlayButton.isEnabled()) {
                    pauseVoice();
                    KPI.getInstance().addLog(new PushButtonLog("AP0051", null, null, "AB0059"));
                }
                break;

            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled and is stored in the static field so that onStop can dismiss
     * it.
     */
    private void showSaveProgress() {
        saveProgressDialog = new ProgressDialog(this);
        saveProgressDialog.setCancelable(false);
        saveProgressDialog.setMessage(getString(R.string.message_gift_save_progress));
        saveProgressDialog.show();
    }

    private void dismissSaveProgress() {
        if (saveProgressDialog != null) {
            saveProgressDialog.dismiss();
        }
    }
}
