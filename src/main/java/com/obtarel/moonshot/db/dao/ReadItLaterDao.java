/*
 * Keeps the read-it-later list as article ids in READ_IT_LATER. It can check whether an id is
 * listed, add ids one at a time or in bulk while skipping stored ones, remove them, and read the
 * list back as id and type pairs joined from READ_ARTICLE_HISTORY. The single instance comes from
 * getInstance and is rebuilt after resetInstance. Writes synchronize on the interned
 * "BASE_DAO_LOCK" literal, which is the same object SearchHistoryDao locks, so writes in both DAOs
 * are serialized; reads take no lock. Every method opens the database, works, and closes it.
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
import com.obtarel.moonshot.db.scheme.table.ReadArticleHistory;
import com.obtarel.moonshot.db.scheme.table.ReadItLater;
import com.obtarel.moonshot.model.Article;

import java.util.ArrayList;

/**
 * READ IT LATER 用のDBクラス
 *
 */
public class ReadItLaterDao extends BaseDao {

    /**
     * The shared instance. The private constructor sets it; getInstance reads it and resetInstance
     * clears it.
     */
    private static ReadItLaterDao instance;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    private ReadItLaterDao(Context context) {
        super(context);
        instance = this;
    }

    /**
     * インスタンスを取得
     */
    public static synchronized ReadItLaterDao getInstance() {
        // Because the method is synchronized, concurrent first callers get a single DAO. The
        // constructor stores itself in instance.
        if (instance == null) {
            new ReadItLaterDao(MyApp.getInstance());
        }
        return instance;
    }

    /**
     * 値をリセットする
     */
    public static void resetInstance() {
        // This is not synchronized. The next getInstance call creates a new DAO on the MyApp
        // context.
        instance = null;
    }

    /**
     * 指定のIDの記事が登録されているかどうかを返す
     *
     * @param articleId 記事のID
     * @return 存在すればtrue
     */
    public boolean exists(String articleId) {
        Cursor cursor = null;
        int count = 0;
        try {
            StringBuffer sb = new StringBuffer();
            // count(*) without GROUP BY always yields exactly one row. A null id passes through
            // String.valueOf as the text null, which is then quoted like any other value.
            sb.append("SELECT")
                    .append(separator).append("count(*)")
                    .append(separator).append("FROM")
                    .append(separator).append("READ_IT_LATER")
                    .append(separator).append("WHERE")
                    .append(separator).append(ReadItLater.articleIdColumn)
                    .append(separator).append("=")
                    .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(articleId)));
            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            count = cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // This runs whether or not the query succeeds.
            closeDatabase();
        }
        // Any count of one or more means the id is listed.
        return (count > 0);
    }

    /**
     * アイテムを追加する
     *
     * @param articleId 記事のID
     * @return 追加したレコードのID
     */
    public long insertItem(String articleId) {
        long id;
        synchronized ("BASE_DAO_LOCK") {
            // There is no catch in this method, so an exception from insertRow reaches the caller.
            openWritableDatabase();
            // 登録情報をセット
            ContentValues values = new ContentValues();
            values.put(ReadItLater.articleIdColumn, articleId);

            // 実行
            id = insertRow("READ_IT_LATER", values);
            closeDatabase();
        }
        return id;
    }

    /**
     * 登録されていない記事を追加する
     *
     * @param articleList 記事のリスト
     */
    public void saveArticles(ArrayList<Article> articleList) {
        // The lock and a single transaction cover the whole list, so other BASE_DAO_LOCK writers
        // cannot interleave with the checks and inserts.
        synchronized ("BASE_DAO_LOCK") {
            openWritableDatabase();
            beginTransaction();
            Cursor cursor = null;
            try {
                // For each article, the stored count is checked first and a row is inserted only
                // when it is zero. For example, with [a, b] where a is already stored, only b is
                // inserted.
                for (Article article : articleList) {
                    // 登録済みかを判定する
                    StringBuffer sb = new StringBuffer();
                    sb.append("SELECT")
                            .append(separator).append("count(*)")
                            .append(separator).append("FROM")
                            .append(separator).append("READ_IT_LATER")
                            .append(separator).append("WHERE")
                            .append(separator).append(ReadItLater.articleIdColumn)
                            .append(separator).append("=")
                            .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(article.getArticleId())));
                    // 前回の結果を閉じる
                    if (cursor != null) {
                        // The previous iteration's cursor is closed before the variable is reused,
                        // so at most one cursor is open at a time. The finally block closes the
                        // last one.
                        cursor.close();
                    }
                    // 実行
                    cursor = rawQuery(sb.toString());

                    // インサートが必要なら値をセット
                    if (cursor.getInt(0) == 0) {
                        ContentValues values = new ContentValues();
                        values.put(ReadItLater.articleIdColumn, article.getArticleId());
                        insertRow("READ_IT_LATER", values);
                    }
                }
                // This line is reached only when every article was processed without an exception
                // escaping the loop.
                setTransactionSuccessful();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs even if an exception escapes the try, so the transaction is always
                // ended.
                endTransaction();
                closeDatabase();
            }
        }
    }

    /**
     * 記事を削除する
     *
     * @param articleId 記事のID
     */
    public void removeItem(String articleId) {
        synchronized ("BASE_DAO_LOCK") {
            openWritableDatabase();
            try {
                // beginTransaction sits inside the try, so the finally block always calls
                // endTransaction after it.
                beginTransaction();

                // 記事を削除
                StringBuffer sb = new StringBuffer();
                sb.append("DELETE")
                        .append(separator).append("FROM")
                        .append(separator).append("READ_IT_LATER")
                        .append(separator).append("WHERE")
                        .append(separator).append(ReadItLater.articleIdColumn)
                        .append(separator).append("=")
                        .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(articleId)));
                // An SQLiteException from the DELETE is logged and swallowed here. The transaction
                // is then still marked successful, and the method returns normally.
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

    /**
     * 複数の記事を削除する
     *
     * @param articleList 削除する記事のリスト
     */
    public void removeArticles(ArrayList<Article> articleList) {
        synchronized ("BASE_DAO_LOCK") {
            openWritableDatabase();
            try {
                beginTransaction();
                // Every article gets its own DELETE inside one transaction. A failing delete is
                // logged and the loop moves on to the next article instead of stopping.
                for (Article article : articleList) {
                    // 記事を削除
                    StringBuffer sb = new StringBuffer();
                    sb.append("DELETE")
                            .append(separator).append("FROM")
                            .append(separator).append("READ_IT_LATER")
                            .append(separator).append("WHERE")
                            .append(separator).append(ReadItLater.articleIdColumn)
                            .append(separator).append("=")
                            .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(article.getArticleId())));
                    try {
                        getDatabase().execSQL(sb.toString());
                    } catch (SQLiteException e) {
                        LogUtil.logException(e);
                    }
                }

                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * 登録済み記事のIDとタイプを閲覧履歴から取得する
     *
     * @return 記事のリスト
     */
    public ArrayList<Article> getReadItLaterArticles() {
        Cursor cursor = null;
        ArrayList<Article> articleList = new ArrayList<Article>();
        try {
            StringBuffer sb = new StringBuffer();
            // This is an implicit inner join on article id. Listed ids with no history row are
            // left out. DISTINCT merges repeated history rows, but one id stored with two types
            // gives two Article entries.
            sb.append("SELECT")
                    .append(separator).append("DISTINCT")
                    .append(separator).append("READ_ARTICLE_HISTORY").append(".").append(ReadArticleHistory.articleIdColumn)
                    .append(separator).append(",")
                    .append(separator).append("READ_ARTICLE_HISTORY").append(".").append(ReadArticleHistory.articleTypeColumn)
                    .append(separator).append("FROM")
                    .append(separator).append("READ_IT_LATER")
                    .append(separator).append(",")
                    .append(separator).append("READ_ARTICLE_HISTORY")
                    .append(separator).append("WHERE")
                    .append(separator).append("READ_IT_LATER").append(".").append(ReadItLater.articleIdColumn)
                    .append(separator).append("=")
                    .append(separator).append("READ_ARTICLE_HISTORY").append(".").append(ReadArticleHistory.articleIdColumn);

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            for (boolean isAfterLast = cursor.moveToFirst(); isAfterLast; isAfterLast = cursor.moveToNext()) {
                Article article = new Article();
                // Indexes 0 and 1 follow the SELECT list order: the history id first, then its
                // type.
                article.setArticleId(cursor.getString(0));
                article.setType(cursor.getString(1));
                articleList.add(article);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        closeDatabase();
        return articleList;
    }
}
