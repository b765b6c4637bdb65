/*
 * Opens the app's SQLite database and builds its schema from AppTable descriptions. onCreate and
 * onUpgrade both call createTables, which picks the tables added after the stored version. It
 * turns each table into a CREATE TABLE statement followed by that table's index statements, then
 * runs the whole list in one transaction. resetDatabase works on its own: it resets each DAO and
 * then deletes the database file named DEFAULT_DATABASE_NAME.
 */
package com.obtarel.moonshot.db.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.dao.EndCardTableDao;
import com.obtarel.moonshot.db.dao.FavoriteKeywordDao;
import com.obtarel.moonshot.db.dao.PresentTableDao;
import com.obtarel.moonshot.db.dao.ReadArticleHistoryDao;
import com.obtarel.moonshot.db.dao.ReadArticleLogDao;
import com.obtarel.moonshot.db.dao.ReadItLaterDao;
import com.obtarel.moonshot.db.dao.ReadUserNoticeDao;
import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.db.dao.TuneArticleCacheDao;
import com.obtarel.moonshot.db.dao.TweetArticleDao;
import com.obtarel.moonshot.db.scheme.table.EndCardTable;
import com.obtarel.moonshot.db.scheme.table.FavoriteKeyword;
import com.obtarel.moonshot.db.scheme.table.PresentTable;
import com.obtarel.moonshot.db.scheme.table.ReadArticleHistory;
import com.obtarel.moonshot.db.scheme.table.ReadArticleLog;
import com.obtarel.moonshot.db.scheme.table.ReadItLater;
import com.obtarel.moonshot.db.scheme.table.ReadUserNotice;
import com.obtarel.moonshot.db.scheme.table.SearchHistory;
import com.obtarel.moonshot.db.scheme.table.TuneArticleCache;
import com.obtarel.moonshot.db.scheme.table.TweetArticle;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * File name that resetDatabase deletes; the constructor opens whatever name it is given, so
     * the two match only when callers pass this constant.
     */
    public static final String DEFAULT_DATABASE_NAME = "com.obtarel.monnshot.db";

    /** 各DAOをリセットし、データベースを削除する */
    public static void resetDatabase(Context context) {
        EndCardTableDao.clearInstance();
        FavoriteKeywordDao.clearInstance();
        PresentTableDao.clearInstance();
        ReadArticleHistoryDao.clearInstance();
        ReadArticleLogDao.resetInstance();
        ReadItLaterDao.resetInstance();
        SearchHistoryDao.resetInstance();
        TuneArticleCacheDao.resetInstance();
        ReadUserNoticeDao.resetInstance();
        TweetArticleDao.resetInstance();
        // Deletes by file name only, so a helper opened with a different file name is not touched.
        context.deleteDatabase(DEFAULT_DATABASE_NAME);
    }


    /**
     * SQLiteOpenHelper compares this version with the stored one: a new file triggers onCreate,
     * and a higher number triggers onUpgrade with the stored value as oldVersion. Adding a table
     * needs both a higher number from the caller and a matching branch in createTables.
     */
    public DataBaseHelper(Context context, String createDataBaseFileName, int versionNumber) {
        super(context, createDataBaseFileName, null, versionNumber);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Version 0 makes every oldVersion check in createTables true, so a new database gets all
        // ten tables in one pass.
        createTables(db, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //oldVersionをもとにマイグレーション
        createTables(db, oldVersion);
    }

    /** oldVersionより後に追加されたテーブルとインデックスを1トランザクションで作成する */
    private void createTables(SQLiteDatabase db, int oldVersion) {
        LogUtil.logVerbose("CREATE TABLE: START");
        ArrayList<AppTable> appTableList = new ArrayList<AppTable>(2);

        // oldVersionより後に追加されたテーブルを登録
        if (oldVersion < 1) {
            // The checks add up: a table is created whenever the stored version is below the
            // number it was added in. For example, upgrading from 4 skips the first four blocks
            // and creates SEARCH_HISTORY, READ_USER_NOTICE and TWEET_ARTICLE. A new table needs a
            // new block with the next number, because devices already past an existing number
            // never run that block again.
            appTableList.add(new ReadItLater());
            appTableList.add(new FavoriteKeyword());
        }
        if (oldVersion < 2) {
            appTableList.add(new PresentTable());
        }
        if (oldVersion < 3) {
            appTableList.add(new EndCardTable());
        }
        if (oldVersion < 4) {
            appTableList.add(new ReadArticleHistory());
            appTableList.add(new TuneArticleCache());
            appTableList.add(new ReadArticleLog());
        }
        if (oldVersion < 5) {
            appTableList.add(new SearchHistory());
        }
        if (oldVersion < 6) {
            appTableList.add(new ReadUserNotice());
        }
        if (oldVersion < 7) {
            appTableList.add(new TweetArticle());
        }

        // Holds every statement in run order; each table's CREATE TABLE goes in before its own
        // indexes, so no index is created before the table it names.
        ArrayList<String> tableQueryStrings = new ArrayList<String>();
        for (AppTable aTable : appTableList) {
            // Every table gets a leading _id autoincrement key, so an AppTable must not declare
            // its own _id column or SQLite rejects the duplicate name.
            StringBuffer queryString = new StringBuffer();
            queryString.append("CREATE TABLE ");
            queryString.append(aTable.getTableName());
            queryString.append(" ");
            // DEFAULT で入れるID
            queryString.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
            // Columns follow the order the table's constructor added them, each written as ", name
            // type" with UNIQUE and NOT NULL added when those flags are set.
            for (AppTableColumn column : aTable.getColumns()) {
                queryString.append(", ").append(column.getName()).append(" ").append(column.type);
                if (column.unique) {
                    queryString.append(" UNIQUE");
                }
                if (column.notNull) {
                    queryString.append(" NOT NULL");
                }
            }
            // A null or empty constraint adds nothing; otherwise it is joined with a bare comma,
            // which is why getTableConstraint returns text with its own leading space.
            if (!TextUtils.isEmpty(aTable.getTableConstraint())) {
                queryString.append(",").append(aTable.getTableConstraint());
            }
            queryString.append(");");

            tableQueryStrings.add(queryString.toString());

            // A null list, which tables without indexes return, is skipped, and empty entries are
            // dropped.
            ArrayList<String> indexQueryList = aTable.getIndexQueries();
            if (indexQueryList != null) {
                for (String createIndex : indexQueryList) {
                    if (!TextUtils.isEmpty(createIndex)) {
                        tableQueryStrings.add(createIndex);
                    }
                }
            }
        }

        // Locks on the interned "dblock" literal, so other code synchronizing on the same literal
        // waits until this pass ends.
        synchronized ("dblock") {
            // One transaction covers all tables and indexes of this pass, so they are committed
            // together or not at all.
            db.beginTransaction();
            try {
                // すべてのクエリを実行
                LogUtil.logVerbose("EXECUTE: START");
                for (String sql : tableQueryStrings) {
                    LogUtil.logVerbose("EXECUTE: SQL [" + sql + "]");
                    db.execSQL(sql);
                }
                // Reached only when every statement ran; without this mark endTransaction rolls
                // everything back.
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                LogUtil.logException(e);
                LogUtil.logError("EXECUTE: ERROR: [SQLException]" + e.getMessage());
            } finally {
                // Ends the transaction in every case, committing if it was marked successful and
                // rolling back otherwise.
                db.endTransaction();
                LogUtil.logVerbose("EXECUTE: END");
            }
        }
    }
}
