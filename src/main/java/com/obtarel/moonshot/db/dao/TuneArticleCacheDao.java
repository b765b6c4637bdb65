/*
 * Caches an integer tune value per article id and article type in TUNE_ARTICLE_CACHE, with a
 * lookup and a save. A lazily built singleton is the entry point, and resetInstance drops it.
 * Saves synchronize on the interned "TUNE_ARTICLE_CACHE_LOCK" literal; lookups take no lock. Each
 * call opens and closes the database through BaseDao.
 */
package com.obtarel.moonshot.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.db.BaseDao;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.scheme.table.TuneArticleCache;

/**
 * Tune値のキャッシュ保存用のDAO
 *
 */
public class TuneArticleCacheDao extends BaseDao {

    /**
     * The shared instance. The constructor sets it, and resetInstance clears it.
     */
    private static TuneArticleCacheDao instance;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    private TuneArticleCacheDao(Context context) {
        super(context);
        instance = this;
    }

    /**
     * インスタンスを取得
     */
    public static synchronized TuneArticleCacheDao getInstance() {
        // Because the method is synchronized, racing first callers still create a single DAO.
        if (instance == null) {
            new TuneArticleCacheDao(MyApp.getInstance());
        }
        return instance;
    }

    /**
     * 値をリセットする
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Tune値の保存状況を取得
     *
     * @param articleId   見たい記事ID
     * @param articleType 見たい記事タイプ
     * @return キャッシュが存在すればその値,なければ0を返す
     */
    public int getCacheValue(String articleId, String articleType) {
        Cursor cursor = null;
        // The default 0 is returned both when no row matches and when an SQLiteException occurs. A
        // stored tune of 0 therefore looks the same as a missing entry.
        int tune = 0;
        try {
            StringBuilder sb = new StringBuilder();
            // The key is the id and type pair; both are quoted by sqlEscapeString.
            sb.append("SELECT")
                    .append(separator).append(TuneArticleCache.tuneColumn)
                    .append(separator).append("FROM")
                    .append(separator).append("TUNE_ARTICLE_CACHE")
                    .append(separator).append("WHERE")
                    .append(separator).append(TuneArticleCache.articleIdColumn)
                    .append(separator).append("=")
                    .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(articleId)))
                    .append(separator).append("AND")
                    .append(separator).append(TuneArticleCache.articleTypeColumn)
                    .append(separator).append("=")
                    .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(articleType)));

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            // Only the first row is read if more than one matches. moveToFirst returning false
            // leaves tune at 0.
            if (cursor != null && cursor.moveToFirst()) {
                tune = cursor.getInt(0);
            }
        } catch (SQLiteException e) {
            LogUtil.logError(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return tune;
    }

    /**
     * Tune値を保存する
     *
     * @param articleId   保存した記事のID
     * @param articleType 保存した記事のタイプ
     * @param tune        チューン値
     */
    public void saveCacheValue(String articleId, String articleType, int tune) {

        // This lock covers only saves, so two saves never run at the same time.
        synchronized ("TUNE_ARTICLE_CACHE_LOCK") {
            openWritableDatabase();
            try {
                // create content value
                ContentValues values = new ContentValues();
                values.put(TuneArticleCache.articleIdColumn, articleId);
                values.put(TuneArticleCache.articleTypeColumn, articleType);
                values.put(TuneArticleCache.tuneColumn, tune);
                // insert
                replaceRow("TUNE_ARTICLE_CACHE", values);
            } catch (SQLiteException e) {
                // Save failures are logged at verbose level and not rethrown; the method returns
                // normally.
                LogUtil.logVerbose(e.getMessage());
            }
            closeDatabase();
        }
    }
}
