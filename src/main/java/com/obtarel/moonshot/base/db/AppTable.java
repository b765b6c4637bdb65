/*
 * Abstract base for table definitions. Subclasses supply the table name, CREATE SQL and key column
 * names, and fill the column, key and extra lists that the constructor starts empty.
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
    public abstract String getCreateSql();
    public abstract ArrayList<String> getKeyNames();
}
