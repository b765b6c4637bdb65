/*
 * Wraps a SQLite database owned by a DataBaseHelper for use by subclasses. Callers open it
 * writable or readable, may wrap work in a transaction, and then use the protected row helpers.
 * The handle is kept in a field and reused while it stays open. The row helpers go through
 * getDatabase, which throws if nothing has been opened. They log any SQLException and return 0.
 */
package com.obtarel.moonshot.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.helper.DataBaseHelper;

public class BaseDao {

    protected static String separator =  " ";

    private DataBaseHelper dbHelper = null;
    private SQLiteDatabase database = null;

    public BaseDao(Context context){
        // Every instance targets the same database file name with version 7.
        dbHelper = new DataBaseHelper(context, DataBaseHelper.DEFAULT_DATABASE_NAME, 7);
    }

    /** dbHelper がnewされた後に呼ぶことができる. */
    public void setUp() {
    }

    /** 書き込み可能なdatabaseを開く. */
    public void openWritableDatabase() {
        // Opens only when there is no handle or it was closed. A later call therefore keeps the
        // existing handle, even one that openReadableDatabase obtained.
        if (database == null || !database.isOpen()) {
            this.database = dbHelper.getWritableDatabase();
        }
    }

    /** 読み込み用databaseを開く. */
    public void openReadableDatabase() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getReadableDatabase();
        }
    }

    /** 開いているdatabaseを閉じる. 次のopenで開き直す. */
    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * transactionを開始する.
     */
    public void beginTransaction() {
        // Requires an earlier open call, because database is null until then.
        database.beginTransaction();
    }

    /**
     * transactionを終了する.
     *
     * setTransactionSuccessfulが呼ばれていなければrollbackされる.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("DataBase is not open.");
        }
        return database;
    }

    /**
     * このtransactionを成功させる.
     */
    public void setTransactionSuccessful() {
        if (database == null) {
            throw new IllegalStateException("DataBase is not open.");
        }
        database.setTransactionSuccessful();
    }


    protected Cursor rawQuery(String sql) {
        Cursor cursor = database.rawQuery(sql, null);
        // The cursor is moved to the first row before it is returned, so callers can read at once.
        // On an empty result there is no current row, so callers should check the count.
        cursor.moveToFirst();
        return cursor;
    }

    protected long insertRow(String tableName, ContentValues initialValues) {
        long result = 0;
        try {
            SQLiteDatabase db = getDatabase();
            // SQLiteDatabase.insert returns the new row ID, or -1 on failure. This method returns
            // 0 only when an SQLException escapes.
            result = db.insert(tableName, null, initialValues);
        } catch (SQLException e) {
            LogUtil.logException(e);
        }
        return result;
    }

    protected int updateRow(String tableName, ContentValues updateValues, String whereClause, String[] whereArgs) {
        int result = 0;
        try {
            SQLiteDatabase db = getDatabase();
            result = db.update(tableName, updateValues, whereClause, whereArgs);
        } catch (SQLException e) {
            LogUtil.logException(e);
        }
        return result;
    }

    protected long replaceRow(String tableName, ContentValues replaceValues) {
        long result = 0;
        try {
            SQLiteDatabase db = getDatabase();
            // replace inserts the row, or replaces an existing row that conflicts on a unique key.
            // It returns the row ID, like insert.
            result = db.replace(tableName, null, replaceValues);
        } catch (SQLException e) {
            LogUtil.logException(e);
        }
        return result;
    }
}
