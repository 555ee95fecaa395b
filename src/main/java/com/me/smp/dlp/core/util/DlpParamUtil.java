package com.me.smp.dlp.core.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DlpParamUtil {

    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    /** @return the value, or null when it is absent or cannot be read */
    public static String getDlpParameter(String paramName) {
        try {
            Iterator params = getRows("DlpParams", "PARAM_NAME", paramName);
            return params.hasNext() ? (String) ((Row) params.next()).get("PARAM_VALUE") : null;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while reading DLP parameter {0} : {1}", new Object[]{paramName, exception});
            return null;
        }
    }

    public static void deleteDlpParameter(String paramName) throws Exception {
        DataAccess.delete(new Criteria(Column.getColumn("DlpParams", "PARAM_NAME"), paramName, 0));
        LOGGER.log(Level.INFO, "DLP parameter {0} deleted", paramName);
    }

    /**
     * @return all columns of the rows of the table whose column equals the value, or of all its rows for a null column
     */
    public static Iterator getRows(String tableName, String columnName, Object value) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
        selectQuery.addSelectColumn(Column.getColumn(tableName, "*"));
        if (columnName != null) {
            selectQuery.setCriteria(new Criteria(Column.getColumn(tableName, columnName), value, 0));
        }
        return DataAccess.get(selectQuery).getRows(tableName);
    }
}
