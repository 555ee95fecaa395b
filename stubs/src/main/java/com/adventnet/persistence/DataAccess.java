// Stand-in for the host's persistence layer: runs queries on one JDBC connection to the db.url setting.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import org.h2.tools.RunScript;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

public class DataAccess {

    private static Connection connection;

    /** On first use, creates the tables, then runs the db.data file if set. */
    private static synchronized PreparedStatement prepare(String sql, List<Object> values) throws Exception {
        if (connection == null) {
            connection = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:mem:host"));
            for (String schema : new String[]{"/host-schema.sql", "/dlp-schema.sql"}) {
                RunScript.execute(connection, new InputStreamReader(DataAccess.class.getResourceAsStream(schema)));
            }
            if (System.getProperty("db.data") != null) {
                RunScript.execute(connection, new FileReader(System.getProperty("db.data")));
            }
        }
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
            statement.setObject(i + 1, values.get(i));
        }
        return statement;
    }

    public static DataObject get(SelectQuery query) throws Exception {
        try (PreparedStatement statement = prepare(query.toString(), query.getValues())) {
            return new DataObject(statement.executeQuery());
        }
    }

    public static void delete(Criteria criteria) throws Exception {
        try (PreparedStatement statement = prepare("DELETE FROM " + criteria.getTableName() + " WHERE " + criteria, criteria.getValues())) {
            statement.executeUpdate();
        }
    }

    /** The stand-ins' own statements on their tables: returns the first value selected, or null. */
    public static Object execute(String sql, Object... values) throws Exception {
        try (PreparedStatement statement = prepare(sql, Arrays.asList(values))) {
            if (!statement.execute()) {
                return null;
            }
            ResultSet resultSet = statement.getResultSet();
            return resultSet.next() ? resultSet.getObject(1) : null;
        }
    }
}
