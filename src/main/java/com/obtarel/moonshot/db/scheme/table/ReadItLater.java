/*
 * Describes READ_IT_LATER with one text article_id column and no table constraint or indexes; it
 * is created with FAVORITE_KEYWORD when the stored version is below 1.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class ReadItLater extends AppTable {
    public static String articleIdColumn = "article_id";

    /**
     * articleIdPosition is 0 because article_id is the only column added; extraPosition, one past
     * it, is 1.
     */
    public static int articleIdPosition = 0;

    public static int extraPosition = 1;

    public ReadItLater() {
        super();
        columns.add(new AppTableColumn(this.articleIdColumn, ColumnType.TEXT, true, true));
    }

    @Override
    public String getTableName() {
        return "READ_IT_LATER";
    }

    @Override
    public String getTableConstraint() {
        return null;
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        return null;
    }
}
