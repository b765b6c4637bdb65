package com.obtarel.moonshot.ui.cache;

import android.os.Handler;
import android.text.TextUtils;

import com.obtarel.moonshot.db.dao.PresentTableDao;
import com.obtarel.moonshot.model.Present;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * プレゼントに関するキャッシュ
 */
public final class PresentStateCache {
  /**
   * Built from the DB on first access through getPresentCache. hasUnreadPresents reads the field
   * directly, so it returns false before the first load.
   */
  private static HashMap<String, SoftReference<Boolean>> presentCache;

  private static HashMap<String, SoftReference<Boolean>> getPresentCache() {
    if (presentCache == null) {
      loadPresentCache();
    }
    return presentCache;
  }

  public static void loadPresentCache() {
    presentCache = new HashMap<String, SoftReference<Boolean>>();

    List<Present> presents = PresentTableDao.getInstance().getPresents();
    for (Present present : presents) {
      presentCache.put(buildPresentKey(present.getPresentId(), present.getPresentTypeId()),
                       new SoftReference<Boolean>("0".equals(present.getUnread())));
    }
  }

  /**
   * A key missing from the cache counts as unread.
   */
  public static boolean isPresentRead(String presentId, String presentTypeId) {
    boolean isRead = false;

    String presentKey = buildPresentKey(presentId, presentTypeId);
    if (getPresentCache().containsKey(presentKey)) {
      SoftReference<Boolean> ref = getPresentCache().get(presentKey);
      if (ref != null) {
        isRead = ref.get();
      }
    }

    return isRead;
  }

  /**
   * Empty ids are ignored. An already-read present returns early, so the DB update and the tab
   * refresh run only once. The cache is updated at once.
   */
  public static void markPresentRead(final String presentId, final String presentTypeId) {
    if (TextUtils.isEmpty(presentId))
      return;

    if (TextUtils.isEmpty(presentTypeId))
      return;

    if (isPresentRead(presentId, presentTypeId))
      return;

    // キャッシュ側を既読扱いにする
    getPresentCache().put(buildPresentKey(presentId, presentTypeId), new SoftReference<Boolean>(true));

    // The Handler binds to the calling thread's looper, so the caller must run on a looper thread.
    // The DB work is posted back to that thread.
    final Handler handler = new Handler();
    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        // 別スレッドから Handler 経由で元のスレッドにDB処理を渡す
        handler.post(new Runnable() {
          @Override
          public void run() {
            PresentTableDao.getInstance().markUnread(presentId, presentTypeId);
            NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_PRESENT);
          }
        });
      }
    });
    t.start();
  }

  /**
   * Order matters: new presents are added first, then stale ones are removed, then the tab is
   * refreshed.
   */
  public static void updatePresents(List<Present> presents) {
    addNewPresents(presents);
    removeStalePresents(presents);
    NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_PRESENT);
  }

  private static void addNewPresents(List<Present> presents) {
    List<Present> insertTargets = new ArrayList<Present>();
    for (Present present : presents) {
      boolean foundInCache = false;

      // キャッシュになければ insertTargets リストに新たに追加する
      for (Map.Entry<String, SoftReference<Boolean>> entry : getPresentCache().entrySet()) {
        // Keys are split at ":", so part [0] is the presentId and part [1] is the typeId.
        String[] splitted = entry.getKey().split(":");
        if (present.getPresentId().equals(splitted[0]) && present.getPresentTypeId().equals(splitted[1])) {
          foundInCache = true;
          break;
        }
      }
      if (!foundInCache) {
        Present insertTarget = new Present();
        insertTarget.setPresentId(present.getPresentId());
        insertTarget.setPresentTypeId(present.getPresentTypeId());
        insertTarget.setUnread(present.getUnread());
        insertTargets.add(insertTarget);
      }
    }

    // キャッシュになかったプレゼントをDBに挿入
    if (insertTargets.size() > 0) {
      // When anything is new, every present in the list is cached. This also overwrites the flags
      // of presents already cached.
      PresentTableDao.getInstance().insertPresents(insertTargets);
      // キャッシュに登録
      for (Present present : presents) {
        getPresentCache().put(buildPresentKey(present.getPresentId(), present.getPresentTypeId()), new SoftReference<Boolean>("0".equals(present.getUnread())));
      }
    }
  }

  private static void removeStalePresents(List<Present> presents) {
    List<Present> deleteTargets = new ArrayList<Present>();
    for (Map.Entry<String, SoftReference<Boolean>> entry : getPresentCache().entrySet()) {
      // A cache key with no match in the incoming list becomes a DB delete target.
      String[] splitted = entry.getKey().split(":");
      boolean foundInPresentList = false;

      // 新しく読み込んだリストに存在しなかった既読情報は削除候補リストに入れる
      for (Present newPresent : presents) {
        if (newPresent.getPresentId().equals(splitted[0]) && newPresent.getPresentTypeId().equals(splitted[1])) {
          foundInPresentList = true;
          break;
        }
      }

      if (!foundInPresentList) {
        Present deleteTarget = new Present();
        deleteTarget.setPresentId(splitted[0]);
        deleteTarget.setPresentTypeId(splitted[1]);
        deleteTargets.add(deleteTarget);
      }
    }

    // 現在の特典リストにないプレゼント既読DBレコードを削除する
    if (deleteTargets.size() > 0) {
      PresentTableDao.getInstance().deletePresents(deleteTargets);
      // 引数のリストにあるプレゼントのキーをキャッシュから削除
      for (Present present : presents) {
        getPresentCache().remove(buildPresentKey(present.getPresentId(), present.getPresentTypeId()));
      }
    }

  }

  public static boolean hasUnreadPresents() {
    if (null != presentCache) {
      for (Map.Entry<String, SoftReference<Boolean>> entry : presentCache.entrySet()) {
        // Returns on the first unread entry found.
        if (!entry.getValue().get()) {
          return true;
        }
      }
    }

    return false;
  }

  private static String buildPresentKey(String presentId, String presentTypeId) {
    return presentId + ":" + presentTypeId;
  }
}
