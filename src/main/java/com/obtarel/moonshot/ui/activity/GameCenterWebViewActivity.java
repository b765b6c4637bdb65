/*
 * Hosts a game page in a full-screen web view and turns navigations to URLs with the ms: scheme
 * into native commands instead of page loads. shouldOverrideUrlLoading reads the URI authority to
 * pick a handler, and each handler reads its arguments from query parameters. Sound effects, voice
 * and music play through three SoundPoolFamiliar fragments attached in onCreate and looked up
 * again by tag. Asset downloads and gacha transactions run asynchronously and report back by
 * loading a javascript: URL that calls the page function named in the callback parameter. The game
 * model and the web view state survive activity recreation through the saved-instance bundle.
 */
package com.obtarel.moonshot.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.GameEventLog;
import com.obtarel.moonshot.kpi.log.GamePageViewLog;
import com.obtarel.moonshot.kpi.log.GamePushButtonLog;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.media.SoundPoolFamiliar;
import com.obtarel.moonshot.media.SoundPoolFamiliar.OnSoundPlayListener;
import com.obtarel.moonshot.model.CreateGachaTransactionResponse;
import com.obtarel.moonshot.model.FinishGachaTransactionResponse;
import com.obtarel.moonshot.model.Game;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.hackadoll.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class GameCenterWebViewActivity extends BaseActivity {
    /**
     * Tags for the voice and music fragments; getSoundFragment looks up the plain
     * SoundPoolFamiliar.TAG, so these suffixes keep the three fragments apart in the fragment
     * manager.
     */
    private static final String voiceFragmentTag = SoundPoolFamiliar.TAG
            + "_voice";
    private static final String musicFragmentTag = SoundPoolFamiliar.TAG
            + "_music";

    /**
     * The game being shown, whose URL is the start page. It comes from the launching intent's
     * extras on a fresh start, or from the saved bundle after recreation.
     */
    Game game;

    /**
     * Filled by the view injector in onCreate and nulled in onDestroy; invokeJsCallback and the
     * lifecycle methods check it for null so late calls do nothing.
     */
    WebView webView;

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before the branches so the load step at the end knows whether to restore saved
        // page history or load the start URL.
        boolean restoreWebview = savedInstanceState != null;

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();

            // Without extras there is no game to show, so the activity closes before inflating any
            // layout.
            if (args == null) {
                LogUtil.logVerbose("finishing activity due to fail to fetch game url");
                finish();
                return;
            }
            game = args.getParcelable(PageDispatcher.BundleKey.GAME_CENTER_GAME.name());
        } else {
            // The bundle needs the app's class loader to unparcel the app's own Game type.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            // The key must match the one written in onSaveInstanceState.
            game = savedInstanceState.getParcelable("save_key_game");
        }

        setContentView(R.layout.activity_game_center_webview);
        // Fills webView through the view injector; every settings call below dereferences it.
        ButterKnife.inject(this);

        // Keeps the screen awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // user agent の設定
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends a suffix to the stock agent string rather than replacing it, so the platform's
        // own agent text is kept.
        userAgent += " hackadoll";
        webView.getSettings().setUserAgentString(userAgent);

        // Color 0 is fully transparent, so whatever lies behind the view shows until the page
        // paints its own background.
        webView.setBackgroundColor(0);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The page depends on script both to send commands by navigating to ms: URLs and to
        // receive results through javascript: URLs.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        // DOM storage lets the page keep local state; LOAD_NO_CACHE makes each load go to the
        // network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Each override only delegates to the default behaviour for alerts, confirms and prompts.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                    String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }

        });

        // Page-finished and error callbacks only delegate to the defaults; all custom handling is
        // in shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The three console-log schemes are swallowed: nothing is logged, but the method
                // still returns true at the end, so the navigation is cancelled.
                if (url.startsWith("consolelog:")) {
                } else if (url.startsWith("consolewarnlog:")) {
                } else if (url.startsWith("consoleerorlog:")) {
                } else if (url.startsWith("ms:")) {
                    Uri uri = Uri.parse(url);
                    String authority = uri.getAuthority();
                    LogUtil.logInfo("command:" + authority + " : " + url);
                    // Matching is by prefix, so an authority with extra trailing text still
                    // selects its command. No command name is a prefix of another, so the order of
                    // the checks does not change which handler runs.
                    if (authority.startsWith("closeView")) {
                        closeView(uri);
                    } else if (authority.startsWith("playSound")) {
                        playSound(uri);
                    } else if (authority.startsWith("stopSound")) {
                        stopSound(uri);
                    } else if (authority.startsWith("playVoice")) {
                        playVoice(uri);
                    } else if (authority.startsWith("stopVoice")) {
                        stopVoice(uri);
                    } else if (authority.startsWith("playMusic")) {
                        playMusic(uri);
                    } else if (authority.startsWith("stopMusic")) {
                        stopMusic(uri);
                    } else if (authority.startsWith("downloadAsset")) {
                        downloadAsset(uri);
                    } else if (authority.startsWith("sendAnalyticsLogPageView")) {
                        sendAnalyticsLogPageView(uri);
                    } else if (authority.startsWith("sendAnalyticsLogPushButton")) {
                        sendAnalyticsLogPushButton(uri);
                    } else if (authority.startsWith("sendAnalyticsLogEvent")) {
                        sendAnalyticsLogEvent(uri);
                    } else if (authority.startsWith("tweet")) {
                        tweet(uri);
                    } else if (authority.startsWith("openGachaTransaction")) {
                        openGachaTransaction(uri);
                    } else if (authority.startsWith("closeGachaTransaction")) {
                        closeGachaTransaction(uri);
                    } else {
                        // Unknown commands are still consumed, because the method returns true
                        // below.
                        assert false;
                    }
                } else {
                    // Any other URL returns false, so the web view loads it normally.
                    return false;
                }
                // True tells the web view the app has handled the URL, so the page stays where it
                // is.
                return true;
            }
        });

        // Three separate players: the untagged one serves playSound and stopSound, and the tagged
        // ones serve music and voice. Each is set to mute in silent mode.
        SoundPoolFamiliar
                .attachTo(this)
                .setMuteInSilentMode(true);
        SoundPoolFamiliar
                .attachWithTag(this, 1, musicFragmentTag)
                .setMuteInSilentMode(true);
        SoundPoolFamiliar
                .attachWithTag(this, 1, voiceFragmentTag)
                .setMuteInSilentMode(true);

        // After recreation the saved back/forward state is restored instead of reloading the start
        // URL. If the game could not be unparcelled, there is nothing to show and the activity
        // closes.
        if (restoreWebview) {
            if (webView == null || game == null) {
                LogUtil.logVerbose("finishing activity due to fail to restore webview");
                finish();
            } else {
                LogUtil.logInfo("Restoring webview:" + game.getUrl());
                webView.restoreState(savedInstanceState);
            }
        } else {
            if (webView != null && game != null) {
                LogUtil.logInfo("Loading start page:" + game.getUrl());
                webView.loadUrl(game.getUrl());
            } else {
                LogUtil.logVerbose("finishing activity due to fail to load url");
                finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Forwards the activity lifecycle so the web view pauses and resumes its own
            // processing along with the screen.
            webView.onResume();
        }

        // Logs a page view with a fixed page id every time the activity returns to the foreground,
        // not only on first creation.
        KPI.getInstance().addLog(new PageViewLog("AP0052", null));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {

        // The clients are detached first so no command or page event reaches this activity during
        // teardown. The page is then blanked and cache, form data and history are cleared before
        // destroy.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);

            webView.loadUrl("about:blank"); // 白紙の状態をロード
            webView.clearCache(true);
            webView.clearFormData();
            webView.clearHistory();
            webView.destroy();
            // Nulled so callbacks from pending downloads or requests that call invokeJsCallback
            // later do nothing.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Page state and game are saved together under the key onCreate reads. If either is
        // missing, nothing is saved here, the recreated activity finds no game and finishes.
        if (webView != null && game != null && outState != null) {
            LogUtil.logInfo("Saving webview:" + game.getUrl());
            webView.saveState(outState);
            outState.putParcelable("save_key_game", game);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back never walks the web history; it always asks the user to confirm leaving the game.
        confirmFinish();
    }

    private void confirmFinish() {
        // OK finishes the activity; Cancel only dismisses the dialog through an empty listener.
        UiUtil.showDialog(GameCenterWebViewActivity.this, getString(R.string.gamecenter_message_back_to_finish), getString(R.string.common_label_confirm), getString(R.string.common_label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                LogUtil.logVerbose("finishing activity due to user request");
                finish();
            }
        }, getString(R.string.common_label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
    }

    protected void closeView(Uri uri) {
        LogUtil.logVerbose("finishing activity due to game request");
        finish();
    }

    /**
     * A missing or unparsable value falls back to full volume 1.0. Parsed values pass through
     * unchanged, so "0.5" gives 0.5.
     */
    private float parseVolume(String value) {
        float volume = 1.0f;
        if (value != null) {
            try {
                volume = Float.parseFloat(value);
            } catch (NumberFormatException ex) {
            }
        }
        return volume;
    }

    /**
     * A missing or unparsable value gives -1, which playMusic treats as loop forever; "2" gives 2.
     */
    private int parseIntOrDefault(String value) {
        int result = -1;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }

    /**
     * Fragments are looked up by tag on every call rather than cached, so null means the fragment
     * is not attached; each caller checks for it.
     */
    protected SoundPoolFamiliar getSoundFragment() {
        return (SoundPoolFamiliar) getSupportFragmentManager()
                .findFragmentByTag(SoundPoolFamiliar.TAG);
    }

    protected SoundPoolFamiliar getVoiceFragment() {
        return (SoundPoolFamiliar) getSupportFragmentManager()
                .findFragmentByTag(voiceFragmentTag);
    }

    protected SoundPoolFamiliar getMusicFragment() {
        return (SoundPoolFamiliar) getSupportFragmentManager()
                .findFragmentByTag(musicFragmentTag);
    }

    /**
     * Resolves dir/name under the hidden media folder, the same place downloadAsset unpacks to.
     * For example, dir=se and name=hit.mp3 gives <external
     * storage>/hacka_game_center/.nomedia/se/hit.mp3. A missing argument or file only logs and
     * returns.
     */
    protected void playSound(Uri uri) {
        String dir = uri.getQueryParameter("dir");
        String name = uri.getQueryParameter("name");
        String volume = uri.getQueryParameter("volume");

        if (TextUtils.isEmpty(dir)) {
            LogUtil.logError("playSound: dir parameter is empty.");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            LogUtil.logError("playSound: name parameter is empty.");
            return;
        }

        File noMediaDir = new File(getNoMediaDir(), dir);
        final File soundFile = new File(noMediaDir, name);
        if (!soundFile.exists()) {
            LogUtil.logError("playSound: sound file is not found:"
                    + soundFile.getPath());
            return;
        }

        float vol = parseVolume(volume);

        final SoundPoolFamiliar familiar = getSoundFragment();
        if (familiar == null) {
            LogUtil.logDebug("playSound: sound pool is not found.");
            return;
        }
        try {
            // play is given the volume and file, and playback is started later from onPrepared,
            // not here.
            familiar.play(vol, soundFile, new OnSoundPlayListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Looked up again instead of reusing the outer variable, because the fragment
                    // may be gone by the time preparation finishes.
                    SoundPoolFamiliar familiar = getSoundFragment();
                    if (familiar == null) {
                        LogUtil.logDebug("playSound: sound pool is not found.");
                        return;
                    }
                    familiar.start(soundFile);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("onCompletion");
                }

                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("onSeekComplete");
                }

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what,
                        int extra) {
                    LogUtil.logError("playSound: onError");
                    return true;
                }
            });
        } catch (IOException ex) {
            LogUtil.logError("playSound: " + ex.getMessage());
        }
    }

    /**
     * Stops everything on the effects player; the URI carries no arguments that are used.
     */
    protected void stopSound(Uri uri) {
        SoundPoolFamiliar familiar = getSoundFragment();
        if (familiar == null) {
            LogUtil.logDebug("stopSound: sound pool is not found.");
            return;
        }
        familiar.stopAll();
    }

    /**
     * Same argument checks and file lookup as playSound, but on the voice player. Playback runs in
     * a chain: onPrepared rewinds, and onSeekComplete starts.
     */
    protected void playVoice(Uri uri) {
        String dir = uri.getQueryParameter("dir");
        String name = uri.getQueryParameter("name");
        String volume = uri.getQueryParameter("volume");

        if (TextUtils.isEmpty(dir)) {
            LogUtil.logError("playVoice: dir parameter is empty.");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            LogUtil.logError("playVoice: name parameter is empty.");
            return;
        }

        File noMediaDir = new File(getNoMediaDir(), dir);
        final File soundFile = new File(noMediaDir, name);
        if (!soundFile.exists()) {
            LogUtil.logError("playVoice: sound file is not found:"
                    + soundFile.getPath());
            return;
        }

        float vol = parseVolume(volume);

        final SoundPoolFamiliar familiar = getVoiceFragment();
        if (familiar == null) {
            LogUtil.logDebug("playVoice: music pool is not found.");
            return;
        }
        try {
            familiar.play(vol, soundFile, new OnSoundPlayListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what,
                        int extra) {
                    LogUtil.logError("playVoice: onError");
                    return false;
                }

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("playVoice: onPrepared");
                    // A player that is already running is stopped before rewinding, so the voice
                    // restarts instead of overlapping.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // The seek fires onSeekComplete, which starts playback at position 0.
                    familiar.seekTo(soundFile, 0);
                }

                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("playVoice: onSeekComplete");
                    familiar.start(soundFile);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("playVoice: onCompletion");
                }
            });
        } catch (IOException ex) {
            LogUtil.logError("playVoice: " + ex.getMessage());
        }
    }

    protected void stopVoice(Uri uri) {
        SoundPoolFamiliar familiar = getVoiceFragment();
        if (familiar == null) {
            return;
        }
        familiar.stopAll();
    }

    /**
     * Like playVoice, plus loopCount. A value of -1, or a missing or invalid value, loops forever
     * in the player. A positive n replays n extra times from onCompletion, and 0 plays once.
     * Replays fade their volume back in.
     */
    protected void playMusic(Uri uri) {
        String dir = uri.getQueryParameter("dir");
        final String name = uri.getQueryParameter("name");
        String volume = uri.getQueryParameter("volume");
        String loopCount = uri.getQueryParameter("loopCount");

        if (TextUtils.isEmpty(dir)) {
            LogUtil.logError("playMusic: dir parameter is empty.");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            LogUtil.logError("playMusic: name parameter is empty.");
            return;
        }

        File noMediaDir = new File(getNoMediaDir(), dir);
        final File soundFile = new File(noMediaDir, name);
        if (!soundFile.exists()) {
            LogUtil.logError("playMusic: sound file is not found:"
                    + soundFile.getPath());
            return;
        }

        final float basicVolume = parseVolume(volume);
        int loops = parseIntOrDefault(loopCount);

        final SoundPoolFamiliar familiar = getMusicFragment();
        if (familiar == null) {
            LogUtil.logDebug("playMusic: music pool is not found.");
            return;
        }

        // Copied into a final local so the anonymous listener can capture it; the listener then
        // keeps its own mutable counter.
        final int loops_ = loops;
        try {
            familiar.play(basicVolume, soundFile, new OnSoundPlayListener() {

                private int loops = loops_;
                // False until the first seek completes, so the first start plays at once at the
                // play volume and only later replays fade in.
                private boolean started = false;
                // Created on the thread that runs the command, so the delayed volume steps are
                // posted to that thread's looper.
                private Handler handler = new Handler();

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what,
                        int extra) {
                    LogUtil.logError("playMusic: onError");
                    return false;
                }

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("playMusic: onPrepared");
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // -1 hands looping to the player itself; any other count is handled by the
                    // manual replays in onCompletion.
                    if (loops == -1) {
                        mediaPlayer.setLooping(true);
                    }
                    familiar.seekTo(soundFile, 0);
                }

                // Posts a single volume change for both channels, to run after delay milliseconds.
                private void setVolumeDelayed(final MediaPlayer player,
                        final float volume, int delay) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.setVolume(volume, volume);
                        }
                    }, delay);
                }

                @Override
                public void onSeekComplete(final MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("playMusic: onSeekComplete");
                    // A replay starts silent and fades in. With basicVolume 1.0 the loop posts 0.5
                    // after 100 ms and 1.0 after 150 ms. When the player is silent-muted, no steps
                    // are posted and the volume stays at 0.
                    if (started) {
                        // 音量をいったん0にする
                        mediaPlayer.setVolume(0.0f, 0.0f);

                        // 段階的にフェードイン
                        if (!familiar.isSilentMuted()) {
                            for (int i = 1; i <= 2; i++) {
                                float vol = basicVolume / 2 * i;
                                setVolumeDelayed(mediaPlayer, vol, 50 + (50 * i));
                            }
                        }
                    }
                    // Set only after the check, so only the very first seek skips the fade.
                    started = true;
                    familiar.start(soundFile);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo("playMusic: onCompletion");
                    // Counts down finite loops: with loopCount 2, the track plays three times in
                    // all. At 0 nothing more happens, and -1 never gets here because the player
                    // loops by itself.
                    if (loops > 0) {
                        loops--;
                        familiar.seekTo(soundFile, 0);
                    }
                }
            });
        } catch (IOException ex) {
            LogUtil.logError("playMusic: " + ex.getMessage());
        }
    }

    /**
     * Stops everything on the music player; the URI carries no arguments that are used.
     */
    protected void stopMusic(Uri uri) {
        SoundPoolFamiliar familiar = getMusicFragment();
        if (familiar == null) {
            return;
        }
        familiar.stopAll();
    }

    /**
     * Makes sure the zip at url is unpacked into dir under the hidden media folder. A marker file
     * named after the MD5 of the url means a later request for the same url reports true without
     * downloading. The page's callback gets true or false.
     */
    protected void downloadAsset(Uri uri) {
        LogUtil.logInfo("downloadAsset:" + uri);

        String dir = uri.getQueryParameter("dir");
        final String url = uri.getQueryParameter("url");
        final String callback = uri.getQueryParameter("callback");

        // The 32-character lowercase hex MD5 of the url names the marker file, so the same url
        // always maps to the same marker.
        String assetKey = md5Hex(url);

        final File assetDir = new File(getNoMediaDir(), dir);
        // The folder of the same name directly under the game-center folder; if it exists it is
        // deleted below, before anything new is written.
        File oldFile = new File(getGameCenterDir(), dir);
        try {
            // Canonical-path checks reject a dir such as ../x that would leave either base folder.
            // A failure to resolve the paths also answers false.
            if (!isInsideDir(new File(getGameCenterDir()), oldFile)
                    || !isInsideDir(new File(getNoMediaDir()), assetDir)) {
                LogUtil.logError("downloadAsset: dir is outside of game center dir:" + dir);
                invokeJsCallback(callback, "false");
                return;
            }
        } catch (IOException e) {
            LogUtil.logError("downloadAsset: " + e.getMessage());
            invokeJsCallback(callback, "false");
            return;
        }
        if (oldFile.exists()) {
            deleteRecursively(oldFile);
        }
        final File assetPath = new File(assetDir, assetKey);
        final File tempPath = new File(assetDir, assetKey + ".tmp");

        // Created before the existence check so the temp download has a folder to be written into.
        assetDir.mkdirs();

        // The marker only appears after a complete unzip, because the temp file is renamed to the
        // marker name last.
        if (assetPath.exists()) {
            // 2回目以降
            invokeJsCallback(callback, "true");
            LogUtil.logInfo("already downloaded.");
        } else {
            // 初回DL
            LogUtil.logVerbose("assetDir " + assetDir.toString());
            LogUtil.logVerbose("assetKey " + assetKey);
            LogUtil.logVerbose("assetPath " + assetPath);
            LogUtil.logInfo("Start downloading:" + url);

            // Downloads to a .tmp file first. On success the archive is unpacked into assetDir,
            // then renamed to the marker name, so an interrupted run leaves no marker and the next
            // request downloads again.
            Ion.with(this).load(url).write(tempPath).setCallback(new FutureCallback<File>() {
                @Override
                public void onCompleted(Exception e, File file) {
                    if (e != null) {
                        LogUtil.logInfo("ダウンロードに失敗");
                        invokeJsCallback(callback, "false");
                    } else if (!unzipFile(assetDir, tempPath) || !tempPath.renameTo(assetPath)) {
                        LogUtil.logInfo("解凍に失敗");
                        invokeJsCallback(callback, "false");
                    } else {
                        LogUtil.logInfo("download completed.");
                        invokeJsCallback(callback, "true");
                    }
                }
            });
        }
    }

    /**
     * Depth first: children are deleted before their folder. The first failure stops the walk and
     * returns false, leaving the remaining entries in place.
     */
    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(f, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    /**
     * Forwards gameId and pageName as given, null when a parameter is absent, to the analytics
     * queue.
     */
    protected void sendAnalyticsLogPageView(Uri uri) {
        String gameId = uri.getQueryParameter("gameId");
        String pageName = uri.getQueryParameter("pageName");

        KPI.getInstance().addLog(new GamePageViewLog(gameId, pageName));
    }

    /**
     * Same as the page-view log, with the button name added.
     */
    protected void sendAnalyticsLogPushButton(Uri uri) {
        String gameId = uri.getQueryParameter("gameId");
        String pageName = uri.getQueryParameter("pageName");
        String buttonName = uri.getQueryParameter("buttonName");

        KPI.getInstance().addLog(
                new GamePushButtonLog(gameId, pageName, buttonName));
    }

    protected void sendAnalyticsLogEvent(Uri uri) {
        String gameId = uri.getQueryParameter("gameId");
        String actType = uri.getQueryParameter("actType");
        String event = uri.getQueryParameter("event");

        KPI.getInstance().addLog(new GameEventLog(gameId, actType, event));
    }

    /**
     * Passes the text parameter to the share helper, together with this activity.
     */
    protected void tweet(Uri uri) {
        String msg = uri.getQueryParameter("text");

        ShareAction.shareTextWithHashTagOnTwitter(msg, this);
    }

    /**
     * Asks the server to open a transaction for gameId. The returned id is stored in preferences
     * so closeGachaTransaction can find it, even in a later instance of this activity. The
     * callback gets true or false.
     */
    protected void openGachaTransaction(Uri uri) {
        String gameId = uri.getQueryParameter("gameId");
        final String callback = uri.getQueryParameter("callback");

        APIRequestManager.createGachaTransaction(gameId, new Response.Listener<CreateGachaTransactionResponse>() {
            @Override
            public void onResponse(CreateGachaTransactionResponse response) {
                PreferenceConfig.setHgcTransactionId(response.getTransactionId());
                invokeJsCallback(callback, "true");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                invokeJsCallback(callback, "false");
            }
        }, null);
    }

    /**
     * Finishes the stored transaction and passes the won gift to the callback as an object
     * literal, or null when no transaction is open or the request fails. Either server outcome
     * refreshes the game-center tab.
     */
    protected void closeGachaTransaction(Uri uri) {
        String gachaMode = uri.getQueryParameter("gachaMode");
        final String callback = uri.getQueryParameter("callback");
        String transactionId = PreferenceConfig.getHgcTransactionId();

        // With no open transaction, null is reported at once without any request.
        if (transactionId == null) {
            invokeJsCallback(callback, "null");
            return;
        }

        APIRequestManager.finishGachaTransaction(gachaMode, transactionId, new Response.Listener<FinishGachaTransactionResponse>() {
            @Override
            public void onResponse(FinishGachaTransactionResponse response) {
                // Cleared only on success, so after an error the same id stays stored for the next
                // close attempt.
                PreferenceConfig.setHgcTransactionId(null);
                NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_GAME_CENTER);
                invokeJsCallback(callback, giftToJson(response.getGift()));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_GAME_CENTER);
                invokeJsCallback(callback, "null");
            }
        }, null);
    }

    /**
     * Calls a page function by loading, for example, javascript:onDone(true). arg is inserted as
     * raw script, so callers pass script literals: true, false, null or giftToJson output. Nothing
     * happens without a callback name or after the view is destroyed.
     */
    private void invokeJsCallback(String callback, String arg) {
        if (callback != null && webView != null) {
            webView.loadUrl("javascript:" + callback + "(" + arg + ")");
        }
    }

    /**
     * Hidden media folder inside the game-center folder on external storage; all played files and
     * downloaded assets resolve against it.
     */
    private String getNoMediaDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        File sdcardDir = new File(sdcard, "hacka_game_center/.nomedia");
        return sdcardDir.getPath();
    }

    private String getGameCenterDir() {
        File sdcard = Environment.getExternalStorageDirectory();
        File sdcardDir = new File(sdcard, "hacka_game_center");
        return sdcardDir.getPath();
    }

    /**
     * Unpacks every entry of inputFile under outputFile, creating parent folders as needed. An
     * entry that resolves outside outputFile, or any open, read, write or close error, makes it
     * return false, and files already written stay on disk.
     */
    private boolean unzipFile(File outputFile, File inputFile) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(inputFile);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                File entryFile = new File(outputFile, entry.getName());
                // Blocks entry names such as ../a from writing outside the output folder.
                if (!isInsideDir(outputFile, entryFile)) {
                    LogUtil.logError("unzipFile: entry is outside of output dir:"
                            + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = zipFile.getInputStream(entry);
                        File outputFile2 = entryFile;
                        if (!outputFile2.getParentFile().exists()) {
                            outputFile2.getParentFile().mkdirs();
                        }
                        out = new FileOutputStream(outputFile2);

                        // Copies in 8 KB chunks until read returns -1 at the end of the entry.
                        byte[] buffer = new byte[8192];
                        int readLen = 0;

                        while ((readLen = in.read(buffer)) != -1) {
                            out.write(buffer, 0, readLen);
                        }

                    } catch (ZipException e2) {
                        LogUtil.logError(e2.getClass().getName());
                        LogUtil.logError(String.valueOf(e2.getMessage()));

                        return false;
                    } catch (IOException e2) {
                        LogUtil.logError(e2.getClass().getName());
                        LogUtil.logError(String.valueOf(e2.getMessage()));

                        return false;
                    } finally {
                        // Both streams are closed even after an error, and a failed close also
                        // makes the result false.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e2) {
                                return false;
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e2) {
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (ZipException e) {
            LogUtil.logError(e.getClass().getName());
            LogUtil.logError(String.valueOf(e.getMessage()));

            return false;
        } catch (IOException e) {
            LogUtil.logError(e.getClass().getName());
            LogUtil.logError(String.valueOf(e.getMessage()));

            return false;
        } finally {
            // A return from this finally overrides an earlier result, so a failed close of the
            // archive turns success into false.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. The separator check
     * stops a sibling such as /a/bc from counting as inside /a/b. dir itself counts as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    // シングルクォートで囲むJavaScript文字列として安全な形にエスケープする
    private static String escapeJs(Object value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again; it's becomes it\'s.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds a JavaScript object literal, not strict JSON. Keys are bare and every value,
     * including count and flags, is a single-quoted escaped string. Each object keeps a trailing
     * comma before its closing brace, which JavaScript object literals accept.
     */
    private String giftToJson(Gift gift) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("giftId").append(":").append("'").append(escapeJs(gift.getGiftId())).append("'").append(",");
        builder.append("giftType").append(":").append("'").append(escapeJs(gift.getGiftType())).append("'").append(",");
        builder.append("title").append(":").append("'").append(escapeJs(gift.getTitle())).append("'").append(",");
        builder.append("description").append(":").append("'").append(escapeJs(gift.getDescription())).append("'").append(",");
        builder.append("thumbnailUrl").append(":").append("'").append(escapeJs(gift.getThumbnailUrl())).append("'").append(",");
        builder.append("createdAt").append(":").append("'").append(escapeJs(gift.getCreatedAt())).append("'").append(",");
        builder.append("updatedAt").append(":").append("'").append(escapeJs(gift.getUpdatedAt())).append("'").append(",");
        builder.append("hasGiven").append(":").append("'").append(escapeJs(gift.getHasGiven())).append("'").append(",");
        builder.append("countable").append(":").append("'").append(escapeJs(gift.getCountable())).append("'").append(",");
        builder.append("count").append(":").append("'").append(escapeJs(gift.getCount())).append("'").append(",");
        // The nested contents object uses the same key and quoted-value format as the outer one.
        builder.append("contents").append(":");
        {
            builder.append("{");
            builder.append("imageUrl").append(":").append("'").append(escapeJs(gift.getContents().getImageUrl())).append("'").append(",");
            builder.append("voiceUrl").append(":").append("'").append(escapeJs(gift.getContents().getVoiceUrl())).append("'").append(",");
            builder.append("sharedText").append(":").append("'").append(escapeJs(gift.getContents().getSharedText())).append("'").append(",");
            builder.append("characterName").append(":").append("'").append(escapeJs(gift.getContents().getCharacterName())).append("'").append(",");
            builder.append("voiceText").append(":").append("'").append(escapeJs(gift.getContents().getVoiceText())).append("'").append(",");
            builder.append("}");
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * MD5 of the string's bytes in the platform default charset, returned as hex.
     */
    private String md5Hex(String message) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
        }
        return toHex(digest);
    }

    /**
     * Each byte becomes two lowercase hex digits. The & 0xFF reads the byte as unsigned, so -1
     * becomes ff, and values below 0x10 get a leading 0, so 0x0a becomes 0a.
     */
    private String toHex(byte[] digest) {
        StringBuffer md5sb = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            if ((digest[i] & 0xFF) < 0x10)
                md5sb.append("0" + Integer.toHexString((digest[i] & 0xFF)));
            else
                md5sb.append(Integer.toHexString((digest[i] & 0xFF)));
        }
        return md5sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The menu key is consumed so it has no effect on this screen; other keys take the default
        // path.
        if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
