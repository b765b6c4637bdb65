/*
 * Describes one table column: its name, its SQLite storage type, and its NOT NULL and UNIQUE
 * flags.
 */
package com.obtarel.moonshot.base.db;

public class AppTableColumn {

    private String name;
    public ColumnType type;
    public boolean notNull = false;
    public boolean unique  = false;

    public AppTableColumn(String name, ColumnType type, boolean isNotNull, boolean unique) {
        this.name = name;
        this.type = type;
        this.notNull = isNotNull;
    }

    /**
     * Mirrors SQLite's storage classes. The comment on each constant describes how SQLite stores
     * that kind of value.
     */
    public enum ColumnType {
        INTEGER,  // Value is a signed integer, stored in 1, 2, 3, 4, 6, or 8 bytes depending on the magnitude of the value.
        REAL,     // Value is a floating point value, stored as an 8-byte IEEE floating point number.
        TEXT,     // Value is a text string, stored using the database encoding (UTF-8, UTF-16BE or UTF-16LE).
        BLOB,     // Value is a blob of data, stored exactly as it was input.
        NULL,     // Value is a NULL value.
    }

    public String getName() {
      return this.name;
    }

}
