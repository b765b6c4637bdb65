/*
 * Records which articles have been tweeted, keyed by id and type with a creation time in unix
 * seconds, in TWEET_ARTICLE. It answers whether a pair is stored and removes records older than
 * three months. Callers use a lazily built singleton that resetInstance discards. The insert and
 * the purge synchronize on the interned "TWEET_ARTICLE_LOCK" literal, while hasTweet reads without
 * a lock. Each method opens and closes the database itself.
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
import com.obtarel.moonshot.db.scheme.table.TweetArticle;

import org.joda.time.DateTime;

/**
 * Tweet済記事テーブル用のDB操作クラス
 *
 */
public class TweetArticleDao extends BaseDao {

    /**
     * The shared instance. The constructor sets it, and resetInstance clears it.
     */
    private static TweetArticleDao instance;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    private TweetArticleDao(Context context) {
        super(context);
        instance = this;
    }

    /**
     * インスタンスを取得
     */
    public static synchronized TweetArticleDao getInstance() {
        // Because the method is synchronized, only one DAO is created for concurrent first calls.
        if (instance == null) {
            new TweetArticleDao(MyApp.getInstance());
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
     * Tweet済記事保存
     *
     * @param articleId   保存する記事ID
     * @param articleType 保存する記事type
     * @param createdAt   Tweet済記事保存日時 unixtime
     * @return 追加したレコードのID、失敗時は-1
     */
    public long insertTweet(String articleId, String articleType, long createdAt) {
        // The value stays -1 when an SQLiteException is caught. Otherwise it holds insertRow's
        // result.
        long id = -1;
        synchronized ("TWEET_ARTICLE_LOCK") {
            openWritableDatabase();
            try {
                // create content value
                ContentValues values = new ContentValues();
                values.put(TweetArticle.articleIdColumn, articleId);
                values.put(TweetArticle.articleTypeColumn, articleType);
                values.put(TweetArticle.createdAtColumn, createdAt);
                // insert
                id = insertRow("TWEET_ARTICLE", values);
            } catch (SQLiteException e) {
                // The error is logged at verbose level only; the caller sees just the -1.
                LogUtil.logVerbose(e.getMessage());
            }
            closeDatabase();
        }
        return id;
    }

    /**
     * 指定のIDの記事がTweet済かどうかを返す
     *
     * @param articleId   確認する記事ID
     * @param articleType 確認する記事type
     * @return 存在すればtrue
     */
    public boolean hasTweet(String articleId, String articleType) {
        Cursor cursor = null;
        int count = 0;
        try {
            StringBuilder sb = new StringBuilder();
            // Both id and type must match. getCount then counts every matching row, so any count
            // above zero means the pair was tweeted.
            sb.append("SELECT")
                    .append(separator).append("*")
                    .append(separator).append("FROM")
                    .append(separator).append("TWEET_ARTICLE")
                    .append(separator).append("WHERE")
                    .append(separator).append(TweetArticle.articleIdColumn)
                    .append(separator).append("=")
                    .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(articleId)))
                    .append(separator).append("AND")
                    .append(separator).append(TweetArticle.articleTypeColumn)
                    .append(separator).append("=")
                    .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(articleType)));

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            count = cursor.getCount();
        } catch (SQLiteException e) {
            // On an SQLiteException, count stays 0, so hasTweet returns false.
            LogUtil.logError(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return (count > 0);
    }

    /**
     * Tweet済記事作成から一定期間が過ぎたレコードを削除する
     */
    public void deleteOldTweets() {
        // Three calendar months before now, in seconds, to match the unit createdAt is stored in.
        // For example, 2,000,000,000,000 ms becomes 2,000,000,000.
        long threshold = new DateTime().minusMonths(3).getMillis() / 1000L;
        synchronized ("TWEET_ARTICLE_LOCK") {
            openWritableDatabase();
            try {
                StringBuilder sb = new StringBuilder();
                // Rows whose createdAt is strictly below the threshold are deleted. With a
                // threshold of 5,000, a createdAt of 4,999 is removed and 5,000 stays.
                sb.append("DELETE")
                        .append(separator).append("FROM")
                        .append(separator).append("TWEET_ARTICLE")
                        .append(separator).append("WHERE")
                        .append(separator).append(threshold)
                        .append(separator).append(">")
                        .append(separator).append(TweetArticle.createdAtColumn);
                getDatabase().execSQL(sb.toString());
            } catch (SQLiteException e) {
                LogUtil.logError(e.getMessage());
            }
            closeDatabase();
        }
    }
}
