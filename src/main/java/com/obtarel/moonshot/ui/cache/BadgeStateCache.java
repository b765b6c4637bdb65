/*
 * Tracks whether each badge, keyed by its category id, has been read, with a static map of soft
 * references in front of values kept through PreferenceConfig. A lookup miss reads the preference,
 * first writing false when the key is absent, and caches the result. setBadgeRead writes both
 * places, and loadBadgeStates fills the map in bulk from preferences. hasUnreadBadge consults only
 * the map, so it sees only badges already looked up, set or loaded.
 */
package com.obtarel.moonshot.ui.cache;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.model.Badge;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * バッジ周辺のキャッシュ
 */
public final class BadgeStateCache {
  private static HashMap<String, SoftReference<Boolean>> badgeCache = new HashMap<String, SoftReference<Boolean>>();

  public static Boolean isBadgeRead(Badge badge) {
    Boolean isRead = false;
    String badgeId = badge.getCategoryId();

    // A badge without a category id cannot be keyed; it is reported unread and nothing is cached
    // or stored.
    if (badgeId == null)
      return isRead;

    if (badgeCache.containsKey(badgeId)) {
      // キャッシュからあれば返す
      SoftReference<Boolean> ref = badgeCache.get(badgeId);
      isRead = ref != null ? ref.get() : Boolean.FALSE;
    } else {
      // Preferenceが空ならすべて未読扱い
      boolean bCheck = false;
      // A badge never seen before gets an explicit false in preferences, so it is recorded as
      // unchecked and reported unread.
      if (!PreferenceConfig.hasBadgeCheckedKey(badgeId)) {
        PreferenceConfig.setBadgeChecked(badgeId, bCheck);
      } else {
        bCheck = PreferenceConfig.isBadgeChecked(badge.getCategoryId());
      }
      isRead = bCheck;

      // キャッシュを保存
      badgeCache.put(badgeId, new SoftReference<Boolean>(isRead));
    }

    return isRead;
  }

  /**
   * 未読のバッジが存在するかチェック
   *
   * @return 未読バッジがあればtrue
   */
  public static boolean hasUnreadBadge() {
    boolean bUnread = false;

    for (Map.Entry<String, SoftReference<Boolean>> entry : badgeCache.entrySet()) {
      // Stops at the first cached false; an empty map gives false.
      if (!entry.getValue().get()) {
        bUnread = true;
        break;
      }
    }

    return bUnread;
  }

  public static void setBadgeRead(Badge badge) {
    String badgeId = badge.getCategoryId();
    if (badgeId == null)
      return;

    // The badge counts as read only when its unread value is exactly the string "0"; any other
    // value, including null, stores false.
    boolean isRead = "0".equals(badge.getUnread());

    // キャッシュに書き込み
    badgeCache.put(badgeId, new SoftReference<Boolean>(isRead));

    // Preferenceにも書き込む
    PreferenceConfig.setBadgeChecked(badgeId, isRead);
  }

  public static Set<String> loadBadgeStates() {
    Set<String> checkedIds = new HashSet<String>();
    Set<String> uncheckedIds = new HashSet<String>();
    PreferenceConfig.loadBadgeChecks(checkedIds, uncheckedIds);

    // Checked ids are written first and unchecked ids second, so an id in both sets ends up false.
    for (String id : checkedIds) {
      badgeCache.put(id, new SoftReference<Boolean>(true));
    }

    for (String id : uncheckedIds) {
      badgeCache.put(id, new SoftReference<Boolean>(false));
    }

    // Only the checked ids are returned to the caller.
    return checkedIds;
  }

  /**
   * バッジのキャッシュを消去する
   *
   * @param shouldClearPreferences
   *          Preferenceのバッジの状態を消すなら true
   */
  public static void clearBadgeCache(boolean shouldClearPreferences) {
    // キャッシュクリア
    badgeCache.clear();

    // 状態を Preference から消す
    if (shouldClearPreferences) {
      PreferenceConfig.clearBadgeChecks();
    }
  }
}
