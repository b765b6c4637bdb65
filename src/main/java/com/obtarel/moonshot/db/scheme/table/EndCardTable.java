/*
 * Describes END_CARD_TABLE as three text columns, article_index, article_id and article_type, with
 * no table constraint and no indexes; DataBaseHelper creates it when the stored version is below
 * 3.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class EndCardTable extends AppTable {
    public static String articleIndexColumn = "article_index";
    public static String articleIdColumn = "article_id";
    public static String articleTypeColumn = "article_type";

    /**
     * Each position equals the order, from 0, in which the constructor adds that column; changing
     * the add order means changing these numbers too.
     */
    public static int articleIndexPosition = 0;
    public static int articleIdPosition = 1;
    public static int articleTypePosition = 2;

    /**
     * Equals the number of columns added, one past the last column position.
     */
    public static int extraPosition = 3;

    public EndCardTable() {
        super();
        columns.add(new AppTableColumn(articleIndexColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(articleIdColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(articleTypeColumn, ColumnType.TEXT, false, true));
    }

    @Override
    public String getTableName() {
        return "END_CARD_TABLE";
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
