// Stand-in for the host's select query: keeps a table, its selected columns and a criteria.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class SelectQueryImpl implements SelectQuery {

    private final Table table;
    private final List<String> columns = new ArrayList<>();
    private Criteria criteria;

    public SelectQueryImpl(Table table) {
        this.table = table;
    }

    @Override
    public void addSelectColumn(Column column) {
        columns.add(column.columnName);
    }

    @Override
    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    @Override
    public List<Object> getValues() {
        return criteria == null ? new ArrayList<>() : criteria.getValues();
    }

    @Override
    public String toString() {
        return "SELECT " + String.join(", ", columns) + " FROM " + table.tableName + (criteria == null ? "" : " WHERE " + criteria);
    }
}
