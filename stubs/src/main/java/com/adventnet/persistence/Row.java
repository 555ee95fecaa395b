// Stand-in for the host's result row: its values by column name.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    Row(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String columnName) {
        return values.get(columnName);
    }

    public List<String> getColumns() {
        return new ArrayList<>(values.keySet());
    }
}
