/*
 * Abstract base for table definitions. Subclasses supply the table name, table constraint and index
 * queries, and fill the column, key and extra lists that the constructor starts empty.
 */
package com.obtarel.moonshot.base.db;

import java.util.ArrayList;

public abstract class AppTable {

    // カラム(各レコード)
    protected ArrayList<AppTableColumn> columns;
    // 各レコードのキー(ID)
    protected ArrayList<String> keys;

    protected ArrayList<Object> extras;

    protected boolean enabled = true;

    public AppTable() {
        columns = new ArrayList<>();
        keys = new ArrayList<>();
        extras = new ArrayList<>();
    }

    public ArrayList<AppTableColumn> getColumns() {
        return columns;
    }

    public abstract String getTableName();
    public abstract String getTableConstraint();
    public abstract ArrayList<String> getIndexQueries();
}
