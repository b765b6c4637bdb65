/*
 * Describes TUNE_ARTICLE_CACHE, which holds an integer tune value per article keyed by article_id
 * and article_type, with a UNIQUE constraint and an index over that pair; it is created when the
 * stored version is below 4.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class TuneArticleCache extends AppTable {
    public static String articleIdColumn = "article_id";
    public static String articleTypeColumn = "article_type";
    public static String tuneColumn = "tune";

    /**
     * Positions follow the constructor's add order; extraPosition equals the column count of
     * three.
     */
    public static int articleIdPosition = 0;
    public static int articleTypePosition = 1;
    public static int tunePosition = 2;

    public static int extraPosition = 3;

    public TuneArticleCache() {
        super();
        columns.add(new AppTableColumn(this.articleIdColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.articleTypeColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.tuneColumn, ColumnType.INTEGER, false, true));
    }

    @Override
    public String getTableName() {
        return "TUNE_ARTICLE_CACHE";
    }

    @Override
    public String getTableConstraint() {
        // Yields " UNIQUE(article_id,article_type)", allowing one tune row per id and type pair.
        StringBuffer sb = new StringBuffer();
        sb.append(" UNIQUE").append("(")
          .append(articleIdColumn).append(",")
          .append(articleTypeColumn).append(")");
        return sb.toString();
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        // Yields "CREATE INDEX IF NOT EXISTS 'INDEX_TUNE_ARTICLE_CACHE_1' ON TUNE_ARTICLE_CACHE
        // ('article_id','article_type')"; the literal table name must track getTableName.
        ArrayList<String> queryList = new ArrayList<String>();
        StringBuffer sb1 = new StringBuffer();
        sb1.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("TUNE_ARTICLE_CACHE").append("_1").append("'").append(" ")
                .append("ON").append(" ")
                .append("TUNE_ARTICLE_CACHE").append(" ")
                .append("(").append("'").append(articleIdColumn).append("'").append(",")
                .append("'").append(articleTypeColumn).append("'").append(")");
        queryList.add(sb1.toString());
        return queryList;
    }
}
