package com.obtarel.moonshot.media;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds at most poolSize players keyed by file, in least-recently-used order. The first entry in
 * the LinkedHashMap is the oldest.
 */
public class MediaPlayerPool {

  public interface OnPlayerRemovedListener {
    void onPlayerRemoved(File path);
  }

  private float volume = 1.0f;

  private StatefulMediaPlayer.OnStateErrorListener errorListener;
  private OnPlayerRemovedListener removedListener;

  /**
   * The pool size. That is, the number of {@link StatefulMediaPlayer} that the {@link MediaPlayerPool} can handle at once.
   */
  private final int      poolSize;
  /**
   * 8 is only the initial capacity; the entry limit is poolSize.
   */
  private Map<File, StatefulMediaPlayer> players = new LinkedHashMap<File, StatefulMediaPlayer>(8);

  /**
   * Create a {@link MediaPlayerPool} by specifying the pool size.
   * @param poolSize the number of {@link StatefulMediaPlayer} that the {@link MediaPlayerPool} can handle at once.
   */
  public MediaPlayerPool(int poolSize) {
    this.poolSize = poolSize;
  }

  /**
   * Create a {@link MediaPlayerPool} with the default pool size (8).
   */
  public MediaPlayerPool() {
    this(8);
  }

  public void setOnStateErrorListener(StatefulMediaPlayer.OnStateErrorListener listener) {
    this.errorListener = listener;
  }

  public void setOnPlayerRemovedListener(OnPlayerRemovedListener listener) {
    this.removedListener = listener;
  }

  public void removePlayer(File file) {

    // The player is detached under the lock and released outside it, so a slow release does not
    // block other pool calls.
    releasePlayer(file, detachPlayer(file));
  }

  /**
   * Release the players (Clean up its resources.)
   * NOTE: This method is intentionally not synchronized.
   */
  private void releasePlayer(File file, StatefulMediaPlayer player) {
    if (player != null) {
      player.clearListeners();
      player.release();
      // releaseAll passes a null file, so clearing the whole pool never fires the removed
      // listener.
      if (file != null) {
        notifyPlayerRemoved(file);
      }
    }
  }

  /**
   * Remove the player mapped to the file from the pool while holding the lock.
   */
  private synchronized StatefulMediaPlayer detachPlayer(File file) {
    return players.remove(file);
  }

  /**
   * Get a {@link StatefulMediaPlayer} mapped to the file. If there was no such a player, simply return <code>null</code>
   */
  public StatefulMediaPlayer getPlayer(File file) {

    StatefulMediaPlayer player;

    synchronized(this) {
      // Removing and re-inserting moves the entry to the end, marking it most recently used.
      player = players.remove(file);
      if (player != null) {
        players.put(file, player);
      }
    }

    return player;
  }

  /**
   * Get a {@link StatefulMediaPlayer} which is available. If there was no available player found, create and return a new one.
   */
  public StatefulMediaPlayer acquirePlayer(File file) {

    StatefulMediaPlayer player;

    File evictedFile = null;
    StatefulMediaPlayer evictedPlayer = null;

    boolean found;

    synchronized(this) {

      // If there's a player corresponded to the file, just use it.
      // Or otherwise, create a new player and put it into the pool.
      if ((found = players.containsKey(file))) {
        // Re-insert to keep the priority, audio item -> player
        player = players.remove(file);
        players.put(file, player);
      }
      // If there's no room of the pool, remove a player and create a new one.
      else {
        if (players.size() == poolSize) {
          // The first key in insertion order is the least recently used player.
          evictedFile = players.keySet().iterator().next();
          evictedPlayer = players.remove(evictedFile);
        }
        player = new StatefulMediaPlayer();
        players.put(file, player);
      }
    }

    // Finish the following procedures for this player outside of the block synchronized for short and fast.
    if (found) {
      // A reused player goes back to IDLE so a new data source can be set on it.
      player.reset();
    } else {
      // The evicted player is released, and the new one gets the pool's error listener and volume,
      // outside the lock.
      releasePlayer(evictedFile, evictedPlayer);
      player.setOnStateErrorListener(errorListener);
      player.setVolume(volume, volume);
    }

    return player;
  }

  private void notifyPlayerRemoved(File file) {
    if (removedListener != null) {
      removedListener.onPlayerRemoved(file);
    }
  }

  /**
   * Release all the players. (Clean up their resources.)
   */
  public void releaseAll() {

    Collection<StatefulMediaPlayer> targets;

    synchronized(this) {
      // The players are copied before clearing so they can be released after the lock is left.
      targets = new ArrayList<StatefulMediaPlayer>(players.values());
      players.clear();
    }

    for (StatefulMediaPlayer entry : targets) {
      releasePlayer(null, entry);
    }
  }

  public void pauseAll() {
    Collection<StatefulMediaPlayer> players;
    synchronized(this) {
      players =  this.players.values();
    }
    for (StatefulMediaPlayer player : players) {
      player.pause();
    }
  }

  public void resumeAll() {
    Collection<StatefulMediaPlayer> players;
    synchronized(this) {
      players =  this.players.values();
    }
    for (StatefulMediaPlayer player : players) {
      player.resume();
    }
  }

  public void stopAll() {
    Collection<StatefulMediaPlayer> players;
    synchronized(this) {
      players =  this.players.values();
    }
    for (StatefulMediaPlayer player : players) {
      player.stop();
    }
  }

}
