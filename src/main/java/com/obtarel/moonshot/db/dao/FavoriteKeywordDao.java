/*
 * Reads the FAVORITE_KEYWORD table through a lazily created singleton tied to the application
 * context. getKeywords selects every row and returns, in cursor order, the string at
 * FavoriteKeyword.keywordIdPosition from each.
 */
package com.obtarel.moonshot.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.db.BaseDao;
import com.obtarel.moonshot.db.scheme.table.FavoriteKeyword;

import java.util.ArrayList;

public class FavoriteKeywordDao extends BaseDao {

  private static FavoriteKeywordDao instance;

  private FavoriteKeywordDao(final Context aContext) {
    super(aContext);
    instance = this;
  }

  /**
   * Class-level synchronization makes concurrent first calls share one instance; clearInstance
   * lets the next call create a new one.
   */
  public synchronized static FavoriteKeywordDao getInstance() {
    if (instance == null) {
      new FavoriteKeywordDao(MyApp.getInstance());
    }
    return instance;
  }

  public static void clearInstance() {
    instance = null;
  }

  public ArrayList<String> getKeywords() {
    final StringBuffer sb = new StringBuffer();
    sb
      .append("SELECT").append(separator)
      .append("*").append(separator)
      .append("FROM").append(separator)
      .append("FAVORITE_KEYWORD");

    openReadableDatabase();
    final Cursor cursor = rawQuery(sb.toString());
    final ArrayList<String> keywords = new ArrayList<String>();
    try {
      // An empty table gives an empty list because moveToFirst returns false.
      for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {
        String title = cursor.getString(FavoriteKeyword.keywordIdPosition);
        keywords.add(title);
      }
    } finally {
      // The cursor is closed in finally even if reading a column throws.
      if (cursor != null) {
        cursor.close();
      }
    }
    return keywords;
  }

}
