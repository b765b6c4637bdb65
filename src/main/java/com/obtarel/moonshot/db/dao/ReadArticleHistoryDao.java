/*
 * Records which articles have been read, keyed by article id and type with a creation time in
 * seconds, through a lazily created singleton. insertHistory adds a row and isRead reports whether
 * any row matches both id and type. deleteOldHistory removes rows older than three months. Writes
 * lock on the interned literal "READ_ARTICLE_HISTORY_LOCK", a different monitor from the one the
 * other DAOs use. isRead takes no lock.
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

import org.joda.time.DateTime;

public class ReadArticleHistoryDao extends BaseDao {
  private static ReadArticleHistoryDao instance;

  private ReadArticleHistoryDao(final Context aContext) {
    super(aContext);
    instance = this;
  }

  public synchronized static ReadArticleHistoryDao getInstance() {
    if (instance == null) {
      new ReadArticleHistoryDao(MyApp.getInstance());
    }
    return instance;
  }

  public static void clearInstance() {
    instance = null;
  }

  public long insertHistory(final String aArtId, final String aArtType, final long aTimeInSec) {
    synchronized ("READ_ARTICLE_HISTORY_LOCK") {
      // Stays -1 when insertRow throws SQLiteException; otherwise it holds whatever insertRow
      // returns.
      long ret = -1;
      openWritableDatabase();
      try {
        final ContentValues values = new ContentValues();
        values.put(ReadArticleHistory.articleIdColumn, aArtId);
        values.put(ReadArticleHistory.articleTypeColumn, aArtType);
        values.put(ReadArticleHistory.createdAtColumn, aTimeInSec);
        ret = insertRow("READ_ARTICLE_HISTORY", values);
      } catch (SQLiteException e) {
        LogUtil.logVerbose(e.getMessage());
      }
      closeDatabase();

      return ret;
    }
  }

  /**
   * Any matching row counts, so duplicate history rows still give true; a SQLiteException is
   * logged and gives false.
   */
  public boolean isRead(final String aArtId, final String aArtType) {
    Cursor c = null;
    try {

      final StringBuilder sb = new StringBuilder();
      sb.append("SELECT").append(separator).append("*").append(separator).append("FROM").append(separator)
          .append("READ_ARTICLE_HISTORY").append(separator).append("WHERE").append(separator)
          .append(ReadArticleHistory.articleIdColumn).append(separator).append("=").append(separator)
          .append(DatabaseUtils.sqlEscapeString(String.valueOf(aArtId))).append(separator).append("AND")
          .append(separator)
          .append(ReadArticleHistory.articleTypeColumn).append(separator).append("=").append(separator)
          .append(DatabaseUtils.sqlEscapeString(String.valueOf(aArtType)));

      openReadableDatabase();
      c = rawQuery(sb.toString());

      // Returning from inside try still runs the finally block, closing the cursor and database
      // first.
      return c.getCount() > 0;
    } catch (SQLiteException e) {
      LogUtil.logError(e.getMessage());
    } finally {
      if (c != null) {
        c.close();
      }
      closeDatabase();
    }

    return false;
  }

  public void deleteOldHistory() {
    // Dividing by 1000L truncates to whole seconds to match createdAtColumn, e.g. 1692000123456 ms
    // becomes 1692000123 s; minusMonths steps back three calendar months, not a fixed day count.
    long curTimeInSec = new DateTime().minusMonths(3).getMillis() / 1000L;
    synchronized ("READ_ARTICLE_HISTORY_LOCK") {
      openWritableDatabase();
      try {
        final StringBuilder sb = new StringBuilder();
        // The condition reads cutoff > createdAt, so a row created exactly at the cutoff second is
        // kept; the cutoff is a numeric literal and needs no escaping.
        sb.append("DELETE").append(separator).append("FROM").append(separator).append("READ_ARTICLE_HISTORY")
            .append(separator).append("WHERE").append(separator).append(curTimeInSec).append(separator)
            .append(">").append(separator).append(ReadArticleHistory.createdAtColumn);
        getDatabase().execSQL(sb.toString());

      } catch (SQLiteException e) {
        LogUtil.logError(e.getMessage());
      }

      closeDatabase();
    }
  }
}
