/*
 * Wraps an Android MediaPlayer and mirrors its lifecycle in an int state, so that calls invalid in
 * the current state are skipped instead of reaching the platform player. The inner
 * PlayerStateListener is registered for all four MediaPlayer callbacks; it updates the state first
 * and then forwards to whichever client listener is set. Methods that call the player catch
 * IllegalStateException and route it through handleError, which sets END and reports the data
 * source to the OnStateErrorListener. Use follows setDataSource, prepareAsync, then start, and
 * reset returns the player to IDLE for reuse.
 */
package com.obtarel.moonshot.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class StatefulMediaPlayer {

  public static interface OnStateErrorListener {
    public void onStateError(String dataSource, Throwable e);
  }

  /**
   * Client listeners can be swapped or cleared without registering on the MediaPlayer again.
   */
  static class PlayerStateListener implements MediaPlayer.OnCompletionListener,
      MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnErrorListener errorListener;

    final StatefulMediaPlayer player;

    PlayerStateListener(StatefulMediaPlayer player) {
      this.player = player;
    }

    public void clearListeners() {
      this.completionListener = null;
      this.preparedListener = null;
      this.seekCompleteListener = null;
      this.errorListener = null;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
      this.completionListener = completionListener;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
      this.preparedListener = preparedListener;
    }

    public void setSeekCompleteListener(MediaPlayer.OnSeekCompleteListener seekCompleteListener) {
      this.seekCompleteListener = seekCompleteListener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
      this.errorListener = errorListener;
    }

    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
      // With no client listener, true is returned, which tells MediaPlayer the error was handled,
      // so no completion callback follows. In every case the state becomes END.
      boolean abort = true;
      if (errorListener != null) {
        abort = errorListener.onError(mp, what, extra);
      }
      player.state = END;
      return abort;
    }

    @Override public void onSeekComplete(MediaPlayer mp) {
      // A finished seek is recorded as SEEKING. start and stop accept that state, but seekTo and
      // resume do not.
      player.state = SEEKING;
      if (seekCompleteListener != null) {
        seekCompleteListener.onSeekComplete(mp);
      }
    }

    @Override public void onPrepared(MediaPlayer mp) {
      player.state = PREPARED;
      if (preparedListener != null) {
        preparedListener.onPrepared(mp);
      }
    }

    @Override public void onCompletion(MediaPlayer mp) {
      player.state = COMPLETED;
      if (completionListener != null) {
        completionListener.onCompletion(mp);
      }
    }
  }

  /**
   * Each state is a distinct bit, but every check compares by equality, so the field holds one
   * value at a time. END is 0.
   */
  private final static int IDLE      = 1 << 0;
  private final static int INITIALIZED = 1 << 1;
  private final static int PREPARING  = 1 << 2;
  private final static int PREPARED  = 1 << 3;

  private final static int PLAYING   = 1 << 4;
  private final static int PAUSED    = 1 << 5;
  private final static int STOPPED   = 1 << 6;     // PLAYING, PAUSED -> STOPPED
  private final static int COMPLETED = 1 << 7;
  private final static int SEEKING   = 1 << 9;
  private final static int END       = 0;

  private OnStateErrorListener errorListener;
  private String dataSource;

  /**
   * Package-private so that PlayerStateListener can write it from callbacks. It is also set by the
   * control methods and starts as IDLE.
   */
  int state;

  PlayerStateListener stateListener = new PlayerStateListener(this);

  private final MediaPlayer mediaPlayer = new MediaPlayer();

  public StatefulMediaPlayer() {
    mediaPlayer.setOnCompletionListener(stateListener);
    mediaPlayer.setOnErrorListener(stateListener);
    mediaPlayer.setOnPreparedListener(stateListener);
    mediaPlayer.setOnSeekCompleteListener(stateListener);
    state = IDLE;
  }

  public void clearListeners() {
    stateListener.clearListeners();
  }

  /**
   * The path is kept for error reports even if the call fails. IllegalStateException is reported
   * and swallowed, leaving the state END, while IOException propagates with the state unchanged.
   */
  public void setDataSource(String path) throws IOException {
    dataSource = path;
    try {
    mediaPlayer.setDataSource(path);
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
    state = INITIALIZED;
  }

  public void prepareAsync() {
    try {
      mediaPlayer.prepareAsync();
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
    state = PREPARING;
  }

  public void start() {
    // start proceeds only from PREPARED, SEEKING, PAUSED or COMPLETED. From IDLE, INITIALIZED,
    // PREPARING, STOPPED or END it returns silently.
    if (isNotInState(PREPARED, SEEKING , PAUSED, COMPLETED)) {
      return;
    }
    try {
      mediaPlayer.start();
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
    state = PLAYING;
  }

  public void stop() {
    // 1 << 8 is a state that nothing in this class assigns.
    if (isNotInState(PREPARED, PAUSED, PLAYING, SEEKING , 1 << 8, COMPLETED)) {
      return;
    }
    try {
      mediaPlayer.stop();
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
    // Neither start nor resume accepts STOPPED, so after this the player needs reset and new
    // preparation before it can play again.
    state = STOPPED;
  }

  public void pause() {
    // Only a playing player pauses, so pauseAll leaves idle or preparing players alone.
    if (isNotInState(PLAYING)) {
      return;
    }
    try {
      mediaPlayer.pause();
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
    state = PAUSED;
  }

  public void resume() {
    // resume accepts only PREPARED and PAUSED, so resumeAll also starts any player that was
    // prepared but never started.
    if (isNotInState(PREPARED, PAUSED)) {
      return;
    }
    try {
      mediaPlayer.start();
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
    state = PLAYING;
  }

  public void seekTo (int msec) {
    // The state is left as is here; onSeekComplete sets SEEKING once the seek finishes.
    if (isNotInState(PREPARED, COMPLETED)) {
      return;
    }
    try {
      mediaPlayer.seekTo(msec);
    } catch (IllegalStateException e) {
      handleError(e);
      return;
    }
  }

  public int getPosition () {
    int position = -1;
    try {
      // If the platform rejects the query, -1 is returned.
      position = mediaPlayer.getCurrentPosition();
    } catch (IllegalStateException e) {
      // Probably, the IDLE state.
    }
    return position;
  }

  public void release() {
    try {
      // Any throwable is swallowed and the state is left as it was.
      mediaPlayer.release();
    } catch (Throwable t) {
      // something's wrong. just finish quietly.
    }
  }

  public void reset() {
    // Not state-guarded: it returns a reused player to IDLE so that setDataSource is accepted
    // again.
    mediaPlayer.reset();
    state = IDLE;
  }

  public void setVolume(float leftVolume, float rightVolume) {
    mediaPlayer.setVolume(leftVolume, rightVolume);
  }

  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    stateListener.setPreparedListener(listener);
  }

  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    stateListener.setCompletionListener(listener);
  }

  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
    stateListener.setSeekCompleteListener(listener);
  }

  public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    stateListener.setErrorListener(listener);
  }

  /**
   * Register a callback to be invoked when the status of media playing is changed to an error state.
   */
  public void setOnStateErrorListener(OnStateErrorListener listener) {
    errorListener = listener;
  }

  /**
   * Returns true when the state equals none of the arguments. For example, with the state PAUSED,
   * isNotInState(PLAYING) is true and pause returns early.
   */
  protected boolean isNotInState(int...states) {
    boolean included= false;
    int current = state;
    for (int state : states) {
      included |= (current == state);
    }
    return !included;
  }

  protected boolean isInState(int...states) {
    boolean contained = false;
    int current = state;
    for (int state : states) {
      contained |= (current == state);
    }
    return contained;
  }

  protected void handleError(Throwable t) {
    // END matches no guarded method's list, so start, stop, pause, resume and seekTo all do
    // nothing until reset restores IDLE.
    state = END;
    if (errorListener != null) {
      errorListener.onStateError(dataSource, t);
    }
  }

}
