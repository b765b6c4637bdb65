/*
 * Describes SEARCH_HISTORY with a text word column and an integer registered_at column, a UNIQUE
 * constraint on word and no indexes; it is created when the stored version is below 5.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class SearchHistory extends AppTable {
    public static String wordColumn = "word";
    public static String registeredAtColumn = "registered_at";

    public SearchHistory() {
        super();
        columns.add(new AppTableColumn(this.wordColumn, ColumnType.TEXT, false, true));
        columns.add(new AppTableColumn(this.registeredAtColumn, ColumnType.INTEGER, false, true));
    }

    @Override
    public String getTableName() {
        return "SEARCH_HISTORY";
    }

    @Override
    public String getTableConstraint() {
        // Yields " UNIQUE(word)", so a given search word is stored at most once.
        StringBuffer sb = new StringBuffer();
        sb.append(" UNIQUE").append("(")
          .append(wordColumn)
          .append(")");
        return sb.toString();
    }

    @Override
    public ArrayList<String> getIndexQueries() {
        return null;
    }
}
