/*
 * Describes TWEET_ARTICLE with the same three columns, pair constraint and two-index layout as
 * READ_ARTICLE_HISTORY under its own names; it is the last table added and is created when the
 * stored version is below 7.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class TweetArticle extends AppTable {
    public static String articleIdColumn = "article_id";
    public static String articleTypeColumn = "article_type";
    public static String createdAtColumn = "created_at";

    public TweetArticle() {
        super();
        columns.add(new AppTableColumn(this.articleIdColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.articleTypeColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.createdAtColumn, ColumnType.INTEGER, false, true));
    }

    @Override
    public String getTableName() {
        return "TWEET_ARTICLE";
    }

    @Override
    public String getTableConstraint() {
        // Yields " UNIQUE(article_id,article_type)", which DataBaseHelper places after a comma, so
        // each id and type pair appears once.
        StringBuffer sb = new StringBuffer();
        sb.append(" UNIQUE").append("(")
          .append(articleIdColumn).append(",")
          .append(articleTypeColumn).append(")");
        return sb.toString();
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        // Builds two statements, 'INDEX_TWEET_ARTICLE_1' on ('article_id','article_type') and
        // 'INDEX_TWEET_ARTICLE_2' on ('created_at'), both with IF NOT EXISTS so a rerun skips
        // existing indexes. The table name is written out as a literal and must change with
        // getTableName.
        ArrayList<String> queryList = new ArrayList<String>();
        StringBuffer sb1 = new StringBuffer();
        sb1.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("TWEET_ARTICLE").append("_1").append("'").append(" ")
                .append("ON").append(" ")
                .append("TWEET_ARTICLE").append(" ")
                .append("(").append("'").append(articleIdColumn).append("'").append(",")
                .append("'").append(articleTypeColumn).append("'").append(")");
        queryList.add(sb1.toString());

        StringBuffer sb2 = new StringBuffer();
        sb2.append("CREATE INDEX IF NOT EXISTS").append(" ")
                .append("'").append("INDEX_").append("TWEET_ARTICLE").append("_2").append("'").append(" ")
                .append("ON").append(" ")
                .append("TWEET_ARTICLE").append(" ")
                .append("(").append("'").append(createdAtColumn).append("'").append(")");
        queryList.add(sb2.toString());

        return queryList;
    }
}
