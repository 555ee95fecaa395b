// Stand-in for the host's query result: the rows that one query returned, all of one table.
package com.adventnet.persistence;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObject {

    private final List<Row> rows = new ArrayList<>();

    DataObject(ResultSet resultSet) throws SQLException {
        ResultSetMetaData metaData = resultSet.getMetaData();
        while (resultSet.next()) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                values.put(metaData.getColumnLabel(i), resultSet.getObject(i));
            }
            rows.add(new Row(values));
        }
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /**
     * Ignores tableName and returns every row; the host class returns only that table's rows.
     */
    public Iterator getRows(String tableName) {
        return rows.iterator();
    }
}
