/*
 * Data access for END_CARD_TABLE, held as a lazily created singleton bound to the application
 * context. insertEndCard adds one row in a transaction. getEndCards reads every row into Article
 * objects, and deleteEndCards removes rows by article index in one transaction. Writes lock on the
 * string literal "BASE_DAO_LOCK". Java interns literals, so this is the same object the other DAOs
 * lock with that text, and their writes run one at a time.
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
import com.obtarel.moonshot.db.scheme.table.EndCardTable;
import com.obtarel.moonshot.model.Article;

import java.util.ArrayList;
import java.util.List;

public class EndCardTableDao extends BaseDao {

  private static EndCardTableDao instance;

  private EndCardTableDao(final Context aContext) {
    super(aContext);
    // The constructor stores itself in the static field, which is why getInstance only calls new
    // and doesn't assign the result.
    instance = this;
  }

  /**
   * Class-level synchronization makes concurrent first calls share one instance; after
   * clearInstance the next call builds a new one.
   */
  public synchronized static EndCardTableDao getInstance() {
    if (instance == null) {
      new EndCardTableDao(MyApp.getInstance());
    }
    return instance;
  }

  public static void clearInstance() {
    instance = null;
  }

  public void insertEndCard(final String aIndex, final String aId, final String aType) {
    synchronized ("BASE_DAO_LOCK") {
      openWritableDatabase();
      try {
        beginTransaction();
        final StringBuffer sb = new StringBuffer();
        final ContentValues values = new ContentValues();
        values.put(EndCardTable.articleIndexColumn, aIndex);
        values.put(EndCardTable.articleIdColumn, aId);
        values.put(EndCardTable.articleTypeColumn, aType);
        insertRow("END_CARD_TABLE", values);
        setTransactionSuccessful();
      } finally {
        endTransaction();
      }
    }
    closeDatabase();
  }

  public List<Article> getEndCards() {
    Cursor c = null;
    List<Article> endcards = new ArrayList<>();
    try {
      final StringBuffer sb = new StringBuffer();
      sb
        .append("SELECT").append(separator)
        .append("*").append(separator)
        .append("FROM").append(separator)
        .append("END_CARD_TABLE");

      openReadableDatabase();
      c = rawQuery(sb.toString());
      if (c != null) {
        // moveToFirst returns false on an empty cursor, so an empty table yields an empty list.
        for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
          Article ec = new Article();

          ec.setIndex(c.getString(EndCardTable.articleIdPosition));
          ec.setArticleId(c.getString(EndCardTable.articleTypePosition));
          ec.setType(c.getString(EndCardTable.extraPosition));
          endcards.add(ec);
        }
      }
    } finally {
      if (c != null) {
        c.close();
      }
      // The cursor and then the database are closed in finally, so both are released even if
      // reading a row throws.
      closeDatabase();
    }
    return endcards;
  }

  public void deleteEndCards(final List<String> aIds) {
    synchronized ("BASE_DAO_LOCK") {
      openWritableDatabase();
      try {
        beginTransaction();
        // A null list throws from this loop; the finally block still ends the transaction, which
        // then rolls back.
        for (String h : aIds) {
          // execSQL runs a single statement, so each id gets its own
          final StringBuffer sb = new StringBuffer();
          // sqlEscapeString wraps the value in single quotes and doubles inner quotes, so an index
          // a'b becomes 'a''b'.
          sb
            .append("DELETE").append(separator)
            .append("FROM").append(separator)
            .append("END_CARD_TABLE").append(separator)
            .append("WHERE").append(separator)
            .append(EndCardTable.articleIndexColumn).append(separator)
            .append("=").append(separator)
            .append(DatabaseUtils.sqlEscapeString(String.valueOf(h)));
          // A failing delete is logged and skipped, so the remaining deletes still commit
          // together.
          try {
            getDatabase().execSQL(sb.toString());
          } catch (final SQLiteException e) {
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
}
