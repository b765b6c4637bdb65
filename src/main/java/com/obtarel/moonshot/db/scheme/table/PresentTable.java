/*
 * Describes PRESENT_TABLE with present_id and present_type_id as text and is_read as an integer,
 * with no table constraint and no indexes; it is created when the stored version is below 2.
 */
package com.obtarel.moonshot.db.scheme.table;

import com.obtarel.moonshot.base.db.AppTable;
import com.obtarel.moonshot.base.db.AppTableColumn;
import com.obtarel.moonshot.base.db.AppTableColumn.ColumnType;

import java.util.ArrayList;

public class PresentTable extends AppTable {
    public static String presentIdColumn = "present_id";
    public static String presentTypeIdColumn = "present_type_id";
    public static String isReadColumn = "is_read";

    /**
     * Positions follow the constructor's add order, starting at 0.
     */
    public static int presentIdPosition = 0;
    public static int presentTypeIdPosition = 1;
    public static int isReadPosition = 2;

    /**
     * One past is_read, equal to the column count of three.
     */
    public static int extraPosition = 3;


    /** 構造関数 */
    public PresentTable() {
        super();
        columns.add(new AppTableColumn(this.presentIdColumn, ColumnType.TEXT, false, false));
        columns.add(new AppTableColumn(this.presentTypeIdColumn, ColumnType.TEXT, false, false));
        columns.add(new AppTableColumn(this.isReadColumn, ColumnType.INTEGER, false, false));
    }

    @Override
    public String getTableName() {
        return "PRESENT_TABLE";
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
