/*
 * Tracks whether each gift has been read, keyed by gift type and gift id, with a static map of
 * soft references in front of values kept through PreferenceConfig. isGiftRead answers from the
 * map, or else from preferences, storing false for unknown keys, and caches the result.
 * setGiftRead writes both places. loadGiftStates preloads only checked ids as true, so unchecked
 * gifts enter the map only when looked up or set.
 */
package com.obtarel.moonshot.ui.cache;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.model.Gift;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Set;

/**
 * 特典の状態を扱うキャッシュクラス
 */
public final class GiftStateCache {
  private static HashMap<String, SoftReference<Boolean>> giftCache = new HashMap<String, SoftReference<Boolean>>();

  /**
   * 特典が既読かどうかを調べ、結果を返す
   *
   * @param gift
   *          対象の特典
   * @return 既読なら true、未読なら false
   */
  public static Boolean isGiftRead(Gift gift) {
    Boolean isRead = false;
    String gKey = buildGiftKey(gift);

    // キーが作れない場合は未読扱いにして返す
    if (gKey == null) {
      // A null gift, or one missing its type or id, is reported unread with no cache entry and no
      // preference write.
      return isRead;
    }

    if (giftCache.containsKey(gKey)) {
      // キャッシュから読み出し
      SoftReference<Boolean> ref = giftCache.get(gKey);
      if (ref != null) {
        isRead = ref.get();
      }
    } else {
      // Preferenceになければ未読扱い
      boolean gCheck = false;
      // An unknown key is stored as false in preferences, so the gift counts as unread from then
      // on until set otherwise.
      if (!PreferenceConfig.hasGiftCheckedKey(gKey)) {
        PreferenceConfig.setGiftChecked(gKey, gCheck);
      } else {
        gCheck = PreferenceConfig.isGiftChecked(buildGiftKey(gift));
      }
      isRead = gCheck;

      // キャッシュを保存
      giftCache.put(gKey, new SoftReference<Boolean>(isRead));
    }

    return isRead;
  }

  /**
   * Gift の識別用キーを返す。giftType と giftId をコロンでつないだものをキーとする。
   *
   * @param gift
   *          対象のギフト
   * @return 識別用に使うためのキー。作れない場合は null
   */
  private static String buildGiftKey(Gift gift) {
    // For example, type "coupon" and id "12" give "coupon:12"; a null for either part gives null.
    if (null == gift || null == gift.getGiftType() || null == gift.getGiftId())
      return null;
    else
      return gift.getGiftType() + ":" + gift.getGiftId();
  }

  public static void setGiftRead(Gift gift) {
    String giftId = buildGiftKey(gift);
    if (giftId == null)
      return;

    // キャッシュ上で既読状態を設定
    boolean isRead = "0".equals(gift.getUnread());
    // Read only when the unread value is exactly "0"; the same flag is then saved to preferences.
    giftCache.put(giftId, new SoftReference<Boolean>(isRead));

    // 既読状態をPreferencesに保存
    PreferenceConfig.setGiftChecked(giftId, isRead);
  }

  public static Set<String> loadGiftStates() {
    // Each checked key from preferences is cached as true, and the same set is handed back to the
    // caller.
    Set<String> checkedIds = PreferenceConfig.getCheckedGiftIds();
    for (String id : checkedIds) {
      giftCache.put(id, new SoftReference<Boolean>(true));
    }

    return checkedIds;
  }

  /**
   * ギフトのキャッシュを消去する
   *
   * @param shouldClearPreferences
   *          Preferenceのギフトの状態を消すなら true
   */
  public static void clearGiftCache(boolean shouldClearPreferences) {
    // キャッシュクリア
    if (giftCache != null)
      giftCache.clear();

    // 状態を Preference から消す
    if (shouldClearPreferences)
      PreferenceConfig.clearCheckedGifts();
  }
}
