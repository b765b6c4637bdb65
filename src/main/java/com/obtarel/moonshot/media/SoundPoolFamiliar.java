/*
 * Hosts a MediaPlayerPool inside a headless support Fragment so that pooled players follow the
 * host activity's lifecycle. onCreate builds the pool from the poolSize argument and wires in the
 * activity as error and removal listener when it implements those interfaces. onPause and onResume
 * pause and resume the players, and onDestroy releases them and drops the pool. play acquires a
 * player for a file, applies volume and listeners and starts async preparation, while start, stop,
 * seekTo and getPosition act only on a player already pooled for that file. Before onCreate and
 * after onDestroy the pool is null, so these calls do nothing and getPosition returns -1.
 */
package com.obtarel.moonshot.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.IOException;

public class SoundPoolFamiliar extends Fragment {

  public static final String TAG = SoundPoolFamiliar.class.getName();

  /**
   * One object receives all four MediaPlayer callbacks for a play call, because play registers the
   * same listener for each.
   */
  public static interface OnSoundPlayListener extends
      MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
      MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
  }

  private MediaPlayerPool pool;
  private boolean muteInSilentMode;
  private AudioManager audioManager;

  /**
   * The size travels in the arguments Bundle, which the framework keeps when it recreates the
   * fragment, so onCreate rebuilds the pool with the same size.
   */
  public static SoundPoolFamiliar newInstance(int poolSize) {
    SoundPoolFamiliar self = new SoundPoolFamiliar();

    Bundle args = new Bundle();
    args.putInt("poolSize", poolSize);
    self.setArguments(args);
    return self;
  }

  public static SoundPoolFamiliar attachTo(FragmentActivity activity) {
    return attachWithPoolSize(activity, 8);
  }

  public static SoundPoolFamiliar attachWithPoolSize(FragmentActivity activity, int poolSize) {
    return attachWithTag(activity, poolSize, TAG);
  }

  public static SoundPoolFamiliar attachWithTag(FragmentActivity activity, int poolSize, String tag) {
    SoundPoolFamiliar self = SoundPoolFamiliar.newInstance(poolSize);
    // commit is asynchronous, so onCreate has not yet run when this returns and the pool is still
    // null. Calls made right away are no-ops. Silent-mode muting starts off.
    activity.getSupportFragmentManager().beginTransaction().add(self, tag).commit();

    self.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    self.muteInSilentMode = false;
    return self;
  }

  public void setMuteInSilentMode(boolean mute) {
    muteInSilentMode = mute;
  }

  /**
   * True only when muting is enabled, an AudioManager is present and the ringer is in silent or
   * vibrate mode.
   */
  public boolean isSilentMuted() {
    if (muteInSilentMode && audioManager != null) {
      switch (audioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
        case AudioManager.RINGER_MODE_VIBRATE:
          return true;
      }
    }
    return false;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args == null) {
      // Without arguments the pool gets its default size of 8.
      pool = new MediaPlayerPool();
    } else {
      pool = new MediaPlayerPool(args.getInt("poolSize"));
    }
    final FragmentActivity activity = getActivity();

    if (activity instanceof StatefulMediaPlayer.OnStateErrorListener) {
      pool.setOnStateErrorListener((StatefulMediaPlayer.OnStateErrorListener)activity);
    }
    if (activity instanceof MediaPlayerPool.OnPlayerRemovedListener) {
      pool.setOnPlayerRemovedListener((MediaPlayerPool.OnPlayerRemovedListener)activity);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (pool != null) {
      pool.pauseAll();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (pool != null) {
      pool.resumeAll();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (pool != null) {
      pool.releaseAll();
    }
    // Nulling the pool after releaseAll turns later calls into no-ops instead of letting them
    // reach released players.
    pool = null;
  }

  private boolean isActivityGone() {
    FragmentActivity activity = getActivity();
    // The activity counts as gone before attachment and once it is finishing, so play and start
    // refuse to begin sound in either case.
    return activity == null || activity.isFinishing();
  }

  public void play(float volume, File file, OnSoundPlayListener listener) throws IOException {

    if (isActivityGone() || pool == null) {
      return;
    }

    if (isSilentMuted()) {
      // Muting still prepares the file and only forces the volume to 0.
      volume = 0.0f;
    }

    // acquirePlayer resets a player already pooled for this file, or creates one and evicts the
    // least recently used entry when the pool is full. Either way setDataSource below gets an idle
    // player.
    StatefulMediaPlayer player = pool.acquirePlayer(file);

    player.setVolume(volume, volume);
    player.setOnPreparedListener(listener);
    player.setOnCompletionListener(listener);
    player.setOnSeekCompleteListener(listener);
    player.setOnErrorListener(listener);

    try {
      player.setDataSource(file.getPath());
      // Preparation finishes later through the listener's onPrepared. Nothing here calls start, so
      // playback begins only when the caller or a later resume does.
      player.prepareAsync();
    } catch (IOException e) {
      // If the data source fails, the player is dropped from the pool, which releases it and
      // notifies the removal listener, and then the IOException is rethrown.
      pool.removePlayer(file);
      throw e;
    }
  }

  public void stop(File file) {
    if (pool != null) {
      // Unlike start, stop skips the activity check, so it works while the activity is finishing.
      // getPlayer also moves the file to the most recently used end of the pool.
      StatefulMediaPlayer player = pool.getPlayer(file);
      if (player != null) {
        player.stop();
      }
    }
  }

  public void start(File file) {
    if (isActivityGone() || pool == null) {
      return;
    }
    StatefulMediaPlayer player = pool.getPlayer(file);
    if (player != null) {
      player.start();
    }
  }

  public void stopAll() {
    if (pool != null) {
      pool.stopAll();
    }
  }

  public int getPosition(File file) {
    // -1 means there is no pool, no player for the file, or a player whose position could not be
    // read.
    int position = -1;
    if (pool != null) {
      StatefulMediaPlayer player = pool.getPlayer(file);
      if (player != null) {
        position = player.getPosition();
      }
    }
    return position;
  }

  public void seekTo(File file, int position) {
    if (pool != null) {
      StatefulMediaPlayer player = pool.getPlayer(file);
      if (player != null) {
        player.seekTo(position);
      }
    }
  }

}
