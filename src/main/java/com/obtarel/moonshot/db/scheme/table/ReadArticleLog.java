/*
 * Describes READ_ARTICLE_LOG with article_id and article_type text columns, a UNIQUE constraint
 * over that pair, and one index on the same pair; it is created when the stored version is below
 * 4.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class ReadArticleLog extends AppTable {
    public static String articleIdColumn = "article_id";
    public static String articleTypeColumn = "article_type";

    /**
     * Positions follow the constructor's add order; extraPosition is one past the last, equal to
     * the column count of two.
     */
    public static int articleIdPosition = 0;
    public static int articleTypePosition = 1;

    public static int extraPosition = 2;

    public ReadArticleLog() {
        super();
        columns.add(new AppTableColumn(this.articleIdColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.articleTypeColumn, ColumnType.TEXT, false, true));
    }

    @Override
    public String getTableName() {
        return "READ_ARTICLE_LOG";
    }

    @Override
    public String getTableConstraint() {
        // Yields " UNIQUE(article_id,article_type)", which DataBaseHelper places after a comma, so
        // each id and type pair is stored once.
        StringBuffer sb = new StringBuffer();
        sb.append(" UNIQUE").append("(")
          .append(articleIdColumn).append(",")
          .append(articleTypeColumn).append(")");
        return sb.toString();
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        // Yields one statement, "CREATE INDEX IF NOT EXISTS 'INDEX_READ_ARTICLE_LOG_1' ON
        // READ_ARTICLE_LOG ('article_id','article_type')"; the table name is a literal that must
        // track getTableName.
        ArrayList<String> queryList = new ArrayList<String>();
        StringBuffer sb1 = new StringBuffer();
        sb1.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("READ_ARTICLE_LOG").append("_1").append("'").append(" ")
                .append("ON").append(" ").append("READ_ARTICLE_LOG").append(" ")
                .append("(").append("'").append(articleIdColumn).append("'").append(",")
                .append("'").append(articleTypeColumn).append("'").append(")");
        queryList.add(sb1.toString());
        return queryList;
    }
}
