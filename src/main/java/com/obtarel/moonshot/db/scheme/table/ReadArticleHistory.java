/*
 * Describes READ_ARTICLE_HISTORY: article_id, article_type and created_at columns, a table-level
 * UNIQUE over the article_id and article_type pair, and two indexes. DataBaseHelper creates it
 * with TUNE_ARTICLE_CACHE and READ_ARTICLE_LOG when the stored version is below 4, adds the
 * constraint to the end of the column list, and runs the index statements right after the table.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class ReadArticleHistory extends AppTable {
    public static String articleIdColumn = "article_id";
    public static String articleTypeColumn = "article_type";
    public static String createdAtColumn = "created_at";

    public ReadArticleHistory() {
        super();
        columns.add(new AppTableColumn(this.articleIdColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.articleTypeColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.createdAtColumn, ColumnType.INTEGER, false, true));
    }

    @Override
    public String getTableName() {
        return "READ_ARTICLE_HISTORY";
    }

    @Override
    public String getTableConstraint() {
        // Yields " UNIQUE(article_id,article_type)", so an article id can appear once per article
        // type; the leading space follows the comma DataBaseHelper puts before it.
        StringBuffer sb = new StringBuffer();
        sb.append(" UNIQUE").append("(")
          .append(articleIdColumn).append(",")
          .append(articleTypeColumn).append(")");
        return sb.toString();
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        // Builds "CREATE INDEX IF NOT EXISTS 'INDEX_READ_ARTICLE_HISTORY_1' ON
        // READ_ARTICLE_HISTORY ('article_id','article_type')" and a second, "_2", index on
        // created_at; IF NOT EXISTS lets a rerun skip indexes already present. The table name is
        // written out as a literal, so it must change together with getTableName.
        ArrayList<String> queryList = new ArrayList<String>();
        StringBuffer sb1 = new StringBuffer();
        sb1.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("READ_ARTICLE_HISTORY").append("_1").append("'").append(" ")
                .append("ON").append(" ")
                .append("READ_ARTICLE_HISTORY").append(" ")
                .append("(").append("'").append(articleIdColumn).append("'").append(",")
                .append("'").append(articleTypeColumn).append("'").append(")");
        queryList.add(sb1.toString());

        StringBuffer sb2 = new StringBuffer();
        sb2.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("READ_ARTICLE_HISTORY").append("_2").append("'").append(" ")
                .append("ON").append(" ")
                .append("READ_ARTICLE_HISTORY").append(" ")
                .append("(").append("'").append(createdAtColumn).append("'").append(")");
        queryList.add(sb2.toString());

        return queryList;
    }
}
