/*
 * Records search words in SEARCH_HISTORY with the second they were saved, lists the newest words,
 * and trims the table to the newest 50 timestamps. Use goes through a lazily built singleton that
 * resetInstance discards. Writes synchronize on the interned "BASE_DAO_LOCK" literal, the same
 * object ReadItLaterDao uses, so writes in both DAOs never overlap. Reads, including the first
 * half of trimHistory, take no lock. Each method opens and closes the database itself.
 */
package com.obtarel.moonshot.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.db.BaseDao;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.scheme.table.SearchHistory;

import java.util.ArrayList;

/**
 * search history data access object.
 */
public class SearchHistoryDao extends BaseDao {

    /**
     * The shared instance. The constructor sets it, and resetInstance clears it.
     */
    private static SearchHistoryDao instance;

    /**
     * コンストラクタ
     *
     * @param context
     */
    private SearchHistoryDao(Context context) {
        super(context);
        instance = this;
    }

    /**
     * インスタンスを取得する
     */
    public static synchronized SearchHistoryDao getInstance() {
        // The synchronized check-then-create gives concurrent first callers one shared DAO.
        if (instance == null) {
            new SearchHistoryDao(MyApp.getInstance());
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
     * 検索ワードを保存する
     *
     * @param word 検索ワードの文字列
     */
    public void saveQuery(String word) {
        // TextUtils.isEmpty is true for both null and "", so such words are ignored without any
        // write.
        if (!TextUtils.isEmpty(word)) {
            synchronized ("BASE_DAO_LOCK") {
                openWritableDatabase();
                try {
                    beginTransaction();
                    StringBuffer sb = new StringBuffer();
                    ContentValues values = new ContentValues();
                    values.put(SearchHistory.wordColumn, word);
                    // Seconds since the epoch, narrowed to int. This value drives both the
                    // newest-first order and the trimming.
                    int registeredAt = (int) (System.currentTimeMillis() / 1000L);
                    values.put(SearchHistory.registeredAtColumn, registeredAt);
                    // 実行
                    replaceRow("SEARCH_HISTORY", values);
                    setTransactionSuccessful();
                } finally {
                    endTransaction();
                }
                // Closed inside the lock, so another save's transaction can't lose the database.
                closeDatabase();
            }
        }
    }

    /**
     * デフォルトの最新50件の履歴を取得する
     *
     * @return 検索ワードのリスト
     */
    public ArrayList<String> getRecentSearches() {
        // The value 50 matches the limit trimHistory keeps, so this list covers what a trim
        // leaves.
        return queryRecentSearches(50);
    }

    /**
     * 最新の検索履歴のリストを取得する
     *
     * @param limit 最大取得数
     * @return 検索ワードのリスト
     */
    public ArrayList<String> queryRecentSearches(int limit) {
        Cursor cursor = null;
        ArrayList<String> result = new ArrayList<String>();
        try {
            StringBuffer sb = new StringBuffer();
            // Newest first by registeredAt. Words saved in the same second have no defined order
            // among themselves.
            sb.append("SELECT")
                    .append(separator).append(SearchHistory.wordColumn)
                    .append(separator).append("FROM")
                    .append(separator).append("SEARCH_HISTORY")
                    .append(separator).append("ORDER BY")
                    .append(separator).append(SearchHistory.registeredAtColumn)
                    .append(separator).append("DESC")
                    .append(separator).append("LIMIT")
                    .append(separator).append(limit);

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            if (cursor != null) {
                for (boolean isAfterLast = cursor.moveToFirst(); isAfterLast; isAfterLast = cursor
                        .moveToNext()) {
                    result.add(cursor.getString(0));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return result;
    }

    /**
     * 履歴をトリムする<br />
     * 設定値を超えた場合は古い履歴を削除する
     */
    public void trimHistory() {
        // trimPoint stays 0 when nothing needs trimming, and 0 also serves as the skip signal
        // below.
        Cursor cursor = null;
        int trimPoint = 0;
        int limit = 50;
        try {
            StringBuffer sb = new StringBuffer();
            // LIMIT 1 OFFSET 50 picks the 51st newest timestamp, the first one beyond the 50 to
            // keep. With 50 rows or fewer, no row comes back.
            sb.append("SELECT")
                    .append(separator).append(SearchHistory.registeredAtColumn)
                    .append(separator).append("FROM")
                    .append(separator).append("SEARCH_HISTORY")
                    .append(separator).append("ORDER BY")
                    .append(separator).append(SearchHistory.registeredAtColumn)
                    .append(separator).append("DESC")
                    .append(separator).append("LIMIT")
                    .append(separator).append("1")
                    .append(separator).append("OFFSET")
                    .append(separator).append(limit);

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            if (cursor != null && cursor.moveToFirst()) {
                trimPoint = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }

        // The delete runs only when a 51st row existed, so a short history causes no write at all.
        if (trimPoint != 0) {
            synchronized ("BASE_DAO_LOCK") {
                openWritableDatabase();
                try {
                    beginTransaction();
                    StringBuffer sb = new StringBuffer();
                    // Every row at or before the 51st timestamp is deleted. With 60 rows stamped 1
                    // to 60, trimPoint is 10 and rows 11 to 60 remain, which is 50 rows. Rows
                    // sharing the boundary second are removed too, so fewer than 50 can remain.
                    sb.append("DELETE")
                            .append(separator).append("FROM")
                            .append(separator).append("SEARCH_HISTORY")
                            .append(separator).append("WHERE")
                            .append(separator).append(SearchHistory.registeredAtColumn)
                            .append(separator).append("<=")
                            .append(separator).append(trimPoint);
                    // An SQLiteException is logged and swallowed, and the transaction is still
                    // marked successful.
                    try {
                        getDatabase().execSQL(sb.toString());
                    } catch (SQLiteException e) {
                        LogUtil.logException(e);
                    }
                    setTransactionSuccessful();
                } finally {
                    endTransaction();
                }
                closeDatabase();
            }
        }
    }
}
