/*
 * Stores string data per key together with the time it was put, and treats an entry older than 30
 * minutes as absent. A stale entry is removed by the read that finds it. Both maps are created
 * lazily by ensureCaches, which each public method calls first.
 */
package com.obtarel.moonshot.ui.cache;

import com.obtarel.moonshot.common.util.LogUtil;

import java.util.HashMap;

import org.joda.time.DateTime;

public class UrlRequestCache {
  private static HashMap<String, String> urlCache;
  private static HashMap<String, DateTime> timeCache;

  public static String getCachedUrl(String key) {
    ensureCaches();

    String url = urlCache.get(key);
    if (url != null) {
      // Data with no timestamp yields null but is left in both maps.
      DateTime cacheTime = timeCache.get(key);
      // An entry put 31 minutes ago is removed and null is returned, while one put 29 minutes ago
      // is returned.
      if (cacheTime != null) {
        // 30 分以上前にロードしたデータはキャッシュを無視する
        if (cacheTime.plusMinutes(30).isBeforeNow()) {
          LogUtil.logVerbose("キャッシュを削除 " + key);
          removeCachedUrl(key);
          return null;
        }
      } else {
        return null;
      }
    }

    return url;
  }

  public static void putCachedUrl(String key, String data) {
    ensureCaches();
    urlCache.put(key, data);
    // Putting again overwrites both data and time, so the key's 30-minute window restarts.
    timeCache.put(key, new DateTime());
  }

  public static void removeCachedUrl(String key) {
    ensureCaches();
    urlCache.remove(key);
    timeCache.remove(key);
  }

  private static void ensureCaches() {
    if (urlCache == null) {
      urlCache = new HashMap<String, String>();
    }
    if (timeCache == null) {
      timeCache = new HashMap<String, DateTime>();
    }
  }
}
