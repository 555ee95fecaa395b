// Stand-in for the host's query criteria: keeps its conditions as SQL with "?" and their values apart.
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

public class Criteria {

    private final String tableName;
    private final List<String> conditions = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public Criteria(Column column, Object value, int comparator) {
        tableName = column.tableName;
        and(column, value, comparator);
    }

    /** Comparator 0 ("equals") is the only one called, so every condition is an equality. */
    public Criteria and(Column column, Object value, int comparator) {
        conditions.add(column.columnName + " = ?");
        values.add(value);
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Object> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return String.join(" AND ", conditions);
    }
}
