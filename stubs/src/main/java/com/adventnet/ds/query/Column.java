// Stand-in for the host's query column: keeps the table's and the column's name ("*" for all columns).
package com.adventnet.ds.query;

public class Column {

    final String tableName;
    final String columnName;

    private Column(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public static Column getColumn(String tableName, String columnName) {
        return new Column(tableName, columnName);
    }
}
