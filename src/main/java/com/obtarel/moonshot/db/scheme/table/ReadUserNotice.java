/*
 * Describes READ_USER_NOTICE with a text notice_id and an integer created_at, a UNIQUE constraint
 * on notice_id alone, and a separate index on each column; it is created when the stored version
 * is below 6.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class ReadUserNotice extends AppTable {
    public static String noticeIdColumn = "notice_id";
    public static String createdAtColumn = "created_at";

    public ReadUserNotice() {
        super();
        columns.add(new AppTableColumn(this.noticeIdColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.createdAtColumn, ColumnType.INTEGER, false, true));
    }

    @Override
    public String getTableName() {
        return "READ_USER_NOTICE";
    }

    @Override
    public String getTableConstraint() {
        // Yields " UNIQUE(notice_id)", so each notice id can be stored only once, whatever its
        // created_at.
        StringBuffer sb = new StringBuffer();
        sb.append(" UNIQUE").append("(")
          .append(noticeIdColumn)
          .append(")");
        return sb.toString();
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        // Produces "CREATE INDEX IF NOT EXISTS 'INDEX_READ_USER_NOTICE_1' ON READ_USER_NOTICE
        // ('notice_id')" and an "_2" index on created_at. The suffixes keep the two index names
        // distinct, and the literal table name must match getTableName.
        ArrayList<String> queryList = new ArrayList<String>();
        StringBuffer sb1 = new StringBuffer();
        sb1.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("READ_USER_NOTICE").append("_1").append("'").append(" ")
                .append("ON").append(" ")
                .append("READ_USER_NOTICE").append(" ")
                .append("(").append("'").append(noticeIdColumn).append("'").append(")");
        queryList.add(sb1.toString());

        StringBuffer sb2 = new StringBuffer();
        sb2.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("READ_USER_NOTICE").append("_2").append("'").append(" ")
                .append("ON").append(" ")
                .append("READ_USER_NOTICE").append(" ")
                .append("(").append("'").append(createdAtColumn).append("'").append(")");
        queryList.add(sb2.toString());

        return queryList;
    }
}
