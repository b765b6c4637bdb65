/*
 * Describes the FAVORITE_KEYWORD table with a single text keyword column and no table constraint
 * or indexes; it is created together with READ_IT_LATER when the stored version is below 1.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class FavoriteKeyword extends AppTable {
    public static String keywordColumn = "keyword";


    /**
     * keywordPosition is 0 because keyword is the first column the constructor adds.
     */
    public static int keywordPosition = 0;
    public static int keywordIdPosition = 1;

    /**
     * 構造関数
     */
    public FavoriteKeyword() {
        super();
        columns.add(new AppTableColumn(this.keywordColumn, ColumnType.TEXT, true, true));
    }

    @Override
    public String getTableName() {
        return "FAVORITE_KEYWORD";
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
