/*
 * Keeps in-memory answers for three article states (read, tune count and read-later) in static
 * maps of soft references. Each state is fetched from its DAO only when a key is missing from its
 * map. Read history and tune count are keyed by article id plus tune-in id, while read-later is
 * keyed by article id alone. Getters fill the map from the database on a miss. Setters write the
 * map first and then the database, and clearAllCaches empties all three maps so later lookups go
 * back to the DAOs.
 */
package com.obtarel.moonshot.ui.cache;

import com.obtarel.moonshot.db.dao.ReadArticleHistoryDao;
import com.obtarel.moonshot.db.dao.ReadArticleLogDao;
import com.obtarel.moonshot.db.dao.ReadItLaterDao;
import com.obtarel.moonshot.db.dao.TuneArticleCacheDao;
import com.obtarel.moonshot.model.Article;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 記事状態に関するキャッシュクラス
 */
public final class ArticleStateCache {
  /**
   * SoftReference lets the garbage collector reclaim a cached value under memory pressure while
   * its key stays in the map.
   */
  private static Map<String, SoftReference<Integer>> tuneCountCache = new HashMap<String, SoftReference<Integer>>();
  private static Map<String, SoftReference<Boolean>> readHistoryCache = new HashMap<String, SoftReference<Boolean>>();
  private static Map<String, SoftReference<Boolean>> readLaterCache = new HashMap<String, SoftReference<Boolean>>();

  public static Boolean isArticleRead(String articleId, String tuneInId) {
    // 読み込み済みチェック
    Boolean isRead = false;
    // A key present in the map counts as a hit even when the cached value is false, so an unread
    // pair is looked up in the database only once.
    if (readHistoryCache.containsKey(buildArticleKey(articleId, tuneInId))) {
      SoftReference<Boolean> ref = readHistoryCache.get(buildArticleKey(articleId, tuneInId));
      if (ref != null) {
        isRead = ref.get().booleanValue();
      }
    } else {
      // On a miss the database answer, true or false, is cached so repeated checks for the same
      // pair skip the DAO.
      isRead = ReadArticleHistoryDao.getInstance().isRead(articleId, tuneInId);
      readHistoryCache.put(buildArticleKey(articleId, tuneInId), new SoftReference<Boolean>(isRead));
    }

    return isRead;
  }

  public static void markArticleRead(String articleId, String tuneInId, long readTime) {
    // 読了記録
    if (!isArticleRead(articleId, tuneInId)) {
      // The cache is marked before the database writes, and a readTime of zero or less becomes the
      // current time in whole seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
      readHistoryCache.put(buildArticleKey(articleId, tuneInId), new SoftReference<Boolean>(true));
      // タイムスタンプがなければ生成
      if (readTime <= 0L)
        readTime = new Date().getTime() / 1000;
      // DBに読了を記録
      ReadArticleHistoryDao.getInstance().insertHistory(articleId, tuneInId, readTime);
      // DBのログにも読了を記録
      ReadArticleLogDao.getInstance().insertLog(articleId, tuneInId);
    }
  }

  public static Integer getTuneCount(String articleId, String tuneInId) {
    // キャッシュチェック
    Integer cnt = 0;
    SoftReference<Integer> ref = tuneCountCache.get(buildArticleKey(articleId, tuneInId));
    // Unlike isArticleRead, a hit here needs the referent to still be alive, so a reclaimed soft
    // reference falls through to the DAO and is refilled.
    Integer cached = (ref != null) ? ref.get() : null;
    if (cached != null) {
      cnt = cached.intValue();
    } else {
      // Whatever the DAO returns is cached, including 0.
      cnt = TuneArticleCacheDao.getInstance().getCacheValue(articleId, tuneInId);
      tuneCountCache.put(buildArticleKey(articleId, tuneInId), new SoftReference<Integer>(cnt));
    }

    return cnt;
  }

  /**
   * Overwrites any cached count unconditionally, then saves the same value to the database.
   */
  public static void setTuneCount(String articleId, String tuneInId, int cnt) {
    // キャッシュに保存
    tuneCountCache.put(buildArticleKey(articleId, tuneInId), new SoftReference<Integer>(cnt));
    // DBに保存
    TuneArticleCacheDao.getInstance().saveCacheValue(articleId, tuneInId, cnt);
  }

  /**
   * Keyed by article id only, so one answer holds for every tune-in id.
   */
  public static Boolean isReadLater(String articleId) {
    Boolean isReadLater = false;

    // キャッシュのチェック
    if (readLaterCache.containsKey(articleId)) {
      SoftReference<Boolean> ref = readLaterCache.get(articleId);
      if (ref != null)
        isReadLater = ref.get().booleanValue();
    } else {
      // キャッシュになければ取得
      isReadLater = ReadItLaterDao.getInstance().exists(articleId);
      readLaterCache.put(articleId, new SoftReference<Boolean>(isReadLater));
    }

    return isReadLater;
  }

  public static void markReadLater(String articleId) {
    // キャッシュとDB双方に格納
    readLaterCache.put(articleId, new SoftReference<Boolean>(true));
    ReadItLaterDao.getInstance().insertItem(articleId);
  }

  public static void unmarkReadLater(String articleId) {
    // キャッシュとDB双方から削除
    readLaterCache.put(articleId, new SoftReference<Boolean>(false));
    ReadItLaterDao.getInstance().removeItem(articleId);
  }

  /**
   * A null or empty list returns before touching the cache or DAO; otherwise every entry is set to
   * false first, then the whole list is removed in one DAO call.
   */
  public static void unmarkReadLaterAll(ArrayList<Article> articleList) {
    // 引数がなければ中断
    if ((null == articleList) || (0 == articleList.size()))
      return;

    // キャッシュから削除
    for (Article a : articleList) {
      readLaterCache.put(a.getArticleId(), new SoftReference<Boolean>(false));
    }

    // DBから削除
    ReadItLaterDao.getInstance().removeArticles(articleList);
  }

  /**
   * Each article id is cached as true, then the list is saved through a single DAO call.
   */
  public static void markReadLaterAll(ArrayList<Article> articleList) {
    // キャッシュに記録
    for (Article article : articleList) {
      readLaterCache.put(article.getArticleId(), new SoftReference<Boolean>(true));
    }
    // DBに保存
    ReadItLaterDao.getInstance().saveArticles(articleList);
  }

  /**
   * Overwrites each non-null article's read-later entry with a fresh database check, one DAO query
   * per article; null elements are skipped.
   */
  public static void refreshReadLaterStates(ArrayList<Article> articles) {
    ReadItLaterDao dao = ReadItLaterDao.getInstance();
    for (Article article : articles) {
      if (null != article) {
        readLaterCache.put(article.getArticleId(), new SoftReference<Boolean>(dao.exists(article.getArticleId())));
      }
    }
  }

  /**
   * 2つのIDをつなげたキーを返す
   *
   * @return 2つのIDをコロンでつないだキー
   */
  private static String buildArticleKey(String articleId, String tuneInId) {
    // For example, "a1" and "t9" give "a1:t9".
    return articleId + ":" + tuneInId;
  }

  /**
   * すべてのキャッシュをクリアする
   */
  public static void clearAllCaches() {
    // Only the map contents are cleared; the map objects stay, and later lookups refill them from
    // the DAOs.
    if (tuneCountCache != null)
      tuneCountCache.clear();

    if (readHistoryCache != null)
      readHistoryCache.clear();

    if (readLaterCache != null)
      readLaterCache.clear();
  }
}
