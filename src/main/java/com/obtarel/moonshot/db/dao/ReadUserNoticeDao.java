/*
 * Remembers which user notices have been shown. It stores notice ids with a creation time in unix
 * seconds in READ_USER_NOTICE, answers whether an id is present, and deletes rows older than three
 * months. Access goes through a lazily built singleton that resetInstance discards. The insert and
 * the purge synchronize on the interned "READ_USER_NOTICE_LOCK" literal; the existence check takes
 * no lock. Each call opens and closes the database itself.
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
import com.obtarel.moonshot.db.scheme.table.ReadUserNotice;

import org.joda.time.DateTime;

/**
 * ReadUserNotice用のDB操作クラス
 *
 */
public class ReadUserNoticeDao extends BaseDao {

    /**
     * The shared instance. The constructor sets it, and resetInstance clears it.
     */
    private static ReadUserNoticeDao instance;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    private ReadUserNoticeDao(Context context) {
        super(context);
        instance = this;
    }

    /**
     * インスタンスを取得
     */
    public static synchronized ReadUserNoticeDao getInstance() {
        // Because the method is synchronized, only one DAO is created even when first calls race.
        if (instance == null) {
            new ReadUserNoticeDao(MyApp.getInstance());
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
     * 既読通知保存
     *
     * @param noticeId  保存する既読通知ID
     * @param createdAt 既読通知保存日時 unixtime
     * @return 追加したレコードのID、失敗時は-1
     */
    public long insertNotice(String noticeId, long createdAt) {
        // The value stays -1 when an SQLiteException is caught. Otherwise it holds insertRow's
        // result.
        long id = -1;
        synchronized ("READ_USER_NOTICE_LOCK") {
            openWritableDatabase();
            try {
                // create content value
                ContentValues values = new ContentValues();
                values.put(ReadUserNotice.noticeIdColumn, noticeId);
                values.put(ReadUserNotice.createdAtColumn, createdAt);
                // insert
                id = insertRow("READ_USER_NOTICE", values);
            } catch (SQLiteException e) {
                // Insert errors are logged at verbose level and swallowed; the caller sees only
                // -1.
                LogUtil.logVerbose(e.getMessage());
            }
            closeDatabase();
        }
        return id;
    }

    /**
     * 指定のIDの通知を表示済みかどうかを返す
     *
     * @param noticeId 通知ID
     * @return 存在すればtrue
     */
    public boolean exists(String noticeId) {
        Cursor cursor = null;
        int count = 0;
        try {
            StringBuilder sb = new StringBuilder();
            // SELECT * is used, and getCount gives the number of matching rows. Any value above
            // zero means the notice was shown.
            sb.append("SELECT")
                    .append(separator).append("*")
                    .append(separator).append("FROM")
                    .append(separator).append("READ_USER_NOTICE")
                    .append(separator).append("WHERE")
                    .append(separator).append(ReadUserNotice.noticeIdColumn)
                    .append(separator).append("=")
                    .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(noticeId)));

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            count = cursor.getCount();
        } catch (SQLiteException e) {
            // On an SQLiteException, count stays 0, so the method reports the notice as not shown.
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
     * 既読通知が作成されてから一定期間が過ぎたレコードを削除する
     */
    public void deleteOldNotices() {
        // Now minus three calendar months, converted from milliseconds to seconds so it can be
        // compared with createdAt. For example, 1,000,000,000,000 ms becomes 1,000,000,000.
        long threshold = new DateTime().minusMonths(3).getMillis() / 1000L;
        synchronized ("READ_USER_NOTICE_LOCK") {
            openWritableDatabase();
            try {
                StringBuilder sb = new StringBuilder();
                // The WHERE clause keeps only rows strictly older than the threshold. With a
                // threshold of 1,000,000, a createdAt of 999,999 is deleted and 1,000,000 is kept.
                // The threshold is a long, so it is appended as bare digits.
                sb.append("DELETE")
                        .append(separator).append("FROM")
                        .append(separator).append("READ_USER_NOTICE")
                        .append(separator).append("WHERE")
                        .append(separator).append(threshold)
                        .append(separator).append(">")
                        .append(separator).append(ReadUserNotice.createdAtColumn);
                getDatabase().execSQL(sb.toString());
            } catch (SQLiteException e) {
                LogUtil.logError(e.getMessage());
            }
            closeDatabase();
        }
    }
}
