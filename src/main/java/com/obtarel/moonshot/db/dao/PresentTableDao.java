/*
 * Data access for PRESENT_TABLE, where rows are identified by present id together with present
 * type id and carry a read flag. It is a lazily created singleton, and its writes take the
 * interned "BASE_DAO_LOCK" monitor shared with other DAOs. insertPresents stores a batch in one
 * transaction, turning the model's "0"/"1" unread string into the stored flag, and getPresents
 * turns it back. markUnread updates one row's flag, and deletePresents removes rows matching both
 * ids.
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
import com.obtarel.moonshot.db.scheme.table.PresentTable;
import com.obtarel.moonshot.model.Present;

import java.util.ArrayList;
import java.util.List;

public class PresentTableDao extends BaseDao {
	
	private static PresentTableDao instance;

	private PresentTableDao(final Context aContext) {
		super(aContext);
		instance = this;
	}

	public synchronized static PresentTableDao getInstance() {
		if (instance == null) {
			new PresentTableDao(MyApp.getInstance());
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Writes 1 to isReadColumn on rows matching both ids, returning -1 when none matched and 0
	 * otherwise. The ? placeholders bind whereValues in order, so quotes in ids need no escaping.
	 */
	public int markUnread(String aPresentId, String aPresentTypeId){
		synchronized ("BASE_DAO_LOCK") {
			openWritableDatabase();
			ContentValues values = null;
			String where = null;
			String[] whereValues = null;
			int updateRow = 0;

			values = new ContentValues();
			values.put(PresentTable.isReadColumn, 1);

			where = PresentTable.presentIdColumn + " = ?" + " and "
					+ PresentTable.presentTypeIdColumn + " = ?";

			whereValues = new String[]{aPresentId, aPresentTypeId};

			updateRow = updateRow("PRESENT_TABLE", values, where, whereValues);

			// Both exit paths close the database before leaving the synchronized block.
			if( updateRow <= 0 ){
				closeDatabase();
				return -1;
			}
			
			closeDatabase();
		}
		return 0;
	}

	public List<Present> getPresents() {
		Cursor c = null;
		List<Present> presents = new ArrayList<>();
		try {
			final StringBuffer sb = new StringBuffer();
			sb
					.append("SELECT").append(separator)
					.append("*").append(separator)
					.append("FROM").append(separator)
					.append("PRESENT_TABLE");

			openReadableDatabase();
			c = rawQuery(sb.toString());
			if (c != null) {
				for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
					Present present = new Present();
					present.setPresentId(c.getString(PresentTable.presentTypeIdPosition));
					present.setPresentTypeId(c.getString(PresentTable.isReadPosition));
  				
					// Starts as unread "1" and becomes "0" when the stored int is 1, the reverse
					// of the mapping in insertPresents.
					String isUnread = "1"; // true
					if(c.getInt(PresentTable.extraPosition) == 1)
						isUnread = "0"; //false
					present.setUnread(isUnread);
					presents.add(present);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			closeDatabase();
		}
		return presents;
	}

    public void insertPresents(List<Present> aPres) {
      // A null or empty list returns without opening the database.
      if (aPres != null && aPres.size() != 0) {
        synchronized ("BASE_DAO_LOCK") {
          openWritableDatabase();
          try {
            beginTransaction();
            final StringBuffer sb = new StringBuffer();
            for (Present present : aPres) {
              final ContentValues values = new ContentValues();
              values.put(PresentTable.presentIdColumn, present.getPresentId());
              values.put(PresentTable.presentTypeIdColumn, present.getPresentTypeId());
              // Model "0" is stored as 1 and any other value, null included, as 0; for example "1"
              // stores 0.
              values.put(PresentTable.isReadColumn, "0".equals(present.getUnread()) ?
                      1 : 0); // 0이면 Read되었음을 의미함
              insertRow("PRESENT_TABLE", values);
            }
            // The batch commits as one unit; if any insertRow throws, endTransaction rolls back
            // every row from this call.
            setTransactionSuccessful();
          } finally {
            endTransaction();
          }
        }
        closeDatabase();
      }
    }

	public void deletePresents(final List<Present> aPres) {
		synchronized ("BASE_DAO_LOCK") {
			openWritableDatabase();
			try {
				beginTransaction();
				for (Present h : aPres) {
					// execSQL runs a single statement, so each present gets its own
					final StringBuffer sb = new StringBuffer();
					// Rows must match both present id and type id; String.valueOf turns a null id
					// into the text "null" before escaping, so it matches only that literal text.
					sb
							.append("DELETE").append(separator)
							.append("FROM").append(separator)
							.append("PRESENT_TABLE").append(separator)
							.append("WHERE").append(separator)
							.append(PresentTable.presentIdColumn).append(separator)
							.append("=").append(separator)
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(h.getPresentId())))
							.append(separator)
							.append("AND").append(separator)
							.append(PresentTable.presentTypeIdColumn).append(separator)
							.append("=").append(separator)
							.append(DatabaseUtils.sqlEscapeString(String.valueOf(h.getPresentTypeId())));
					// A failing delete is logged and skipped so the others in the batch still
					// commit.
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
