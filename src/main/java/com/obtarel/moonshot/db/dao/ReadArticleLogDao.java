/*
 * Stores read-article records (an article id and a type) in READ_ARTICLE_LOG, reads a limited
 * number of them back as Article objects, and deletes records that match given articles. Callers
 * reach it only through getInstance, which lazily builds one instance on the context from MyApp;
 * after resetInstance, the next call builds a new one. Each method opens the database through
 * BaseDao, runs its SQL and closes the database again. The two writes synchronize on the interned
 * literal "READ_ARTICLE_LOG_LOCK", so they never overlap each other; the read takes no lock.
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
import com.obtarel.moonshot.db.scheme.table.ReadArticleLog;
import com.obtarel.moonshot.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * read article log data access object.
 */
public class ReadArticleLogDao extends BaseDao {
    /**
     * The shared instance. The private constructor assigns it, and resetInstance clears it.
     */
    private static ReadArticleLogDao instance;

    /**
     * constructor
     */
    private ReadArticleLogDao(Context context) {
        super(context);
        // getInstance discards the result of new, so this assignment is what publishes the object.
        instance = this;
    }

    /**
     * get instance
     */
    public static synchronized ReadArticleLogDao getInstance() {
        // Because the method is synchronized, concurrent first callers still create only one DAO.
        // resetInstance is not synchronized.
        if (instance == null) {
            new ReadArticleLogDao(MyApp.getInstance());
        }
        return instance;
    }

    /**
     * 値をリセットする
     */
    public static void resetInstance() {
        // The next getInstance call builds a fresh DAO. References already handed out keep
        // pointing at the old object.
        instance = null;
    }

    /**
     * get article on read article log
     *
     * @param limit max count
     * @return Article list
     */
    public List<Article> queryArticles(int limit) {
        List<Article> articleList;
        Cursor cursor = null;
        try {
            // The query has no ORDER BY, so SQL does not fix which rows fill the limit. With limit
            // 10 and 30 stored rows, any 10 of them may come back.
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT")
                    .append(separator).append("*")
                    .append(separator).append("FROM")
                    .append(separator).append("READ_ARTICLE_LOG")
                    .append(separator).append("LIMIT")
                    .append(separator).append(limit);

            openReadableDatabase();
            cursor = rawQuery(sb.toString());
            articleList = new ArrayList<Article>();

            // moveToFirst returns false on an empty cursor, so an empty table yields an empty list
            // rather than null.
            for (boolean isAfterLast = cursor.moveToFirst(); isAfterLast; isAfterLast = cursor
                    .moveToNext()) {
                Article article = new Article();
                article.setArticleId(cursor.getString(ReadArticleLog.articleTypePosition));
                article.setType(cursor.getString(ReadArticleLog.extraPosition));
                articleList.add(article);
            }
        } catch (SQLiteException e) {
            // Errors are logged and turned into an empty list. The finally block still closes the
            // cursor and the database before that return completes.
            LogUtil.logError(e.getMessage());
            return new ArrayList<Article>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase();
        }
        return articleList;
    }

    /**
     * insert log
     *
     * @param articleId article_id
     * @param type      article_type
     */
    public void insertLog(String articleId, String type) {
        // String literals are interned, so every synchronized block on this same text, in any
        // class, uses one monitor. Here it serializes insertLog and deleteLogs.
        synchronized ("READ_ARTICLE_LOG_LOCK") {
            openWritableDatabase();
            try {
                // create content value
                ContentValues values = new ContentValues();
                values.put(ReadArticleLog.articleIdColumn, articleId);
                values.put(ReadArticleLog.articleTypeColumn, type);
                // insert
                replaceRow("READ_ARTICLE_LOG", values);
            } catch (SQLiteException e) {
                // The failure is logged only at verbose level and not rethrown, so the caller
                // cannot tell whether the row was stored.
                LogUtil.logVerbose(e.getMessage());
            }
            closeDatabase();
        }
    }

    /**
     * ログを削除する
     *
     * @param articles article list
     */
    public void deleteLogs(List<Article> articles) {
        synchronized ("READ_ARTICLE_LOG_LOCK") {
            openWritableDatabase();
            try {
                // Each article gets its own DELETE with no transaction. If one statement throws,
                // the earlier deletes stay done and the remaining articles are skipped.
                for (Article article : articles) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DELETE")
                            .append(separator).append("FROM")
                            .append(separator).append("READ_ARTICLE_LOG")
                            .append(separator).append("WHERE")
                            .append(separator).append(ReadArticleLog.articleIdColumn)
                            .append(separator).append("=")
                            .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(article.getArticleId())))
                            .append(separator).append("AND")
                            .append(separator).append(ReadArticleLog.articleTypeColumn)
                            .append(separator).append("=")
                            .append(separator).append(DatabaseUtils.sqlEscapeString(String.valueOf(article.getType())));
                    getDatabase().execSQL(sb.toString());
                }
            } catch (SQLiteException e) {
                LogUtil.logError(e.getMessage());
            }
            closeDatabase();
        }
    }
}
