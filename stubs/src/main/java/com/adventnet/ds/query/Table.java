// Stand-in for the host's query table: keeps the table's name.
package com.adventnet.ds.query;

public class Table {

    final String tableName;

    private Table(String tableName) {
        this.tableName = tableName;
    }

    public static Table getTable(String tableName) {
        return new Table(tableName);
    }
}
