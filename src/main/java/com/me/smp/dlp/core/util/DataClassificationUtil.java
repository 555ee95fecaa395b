package com.me.smp.dlp.core.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.me.smp.dlp.core.filehandling.DlpCollnFileHandling;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataClassificationUtil {

    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    /**
     * Writes each custom rule to its data class file, then clears the one-shot migrateCustomRules parameter.
     */
    public void migrateCustomRules() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("DLPCustomRule"));
        selectQuery.addSelectColumn(Column.getColumn("DLPCustomRule", "*"));
        Iterator rules = DataAccess.get(selectQuery).getRows("DLPCustomRule");
        while (rules.hasNext()) {
            Row ruleRow = (Row) rules.next();
            DlpCollnFileHandling.writeJSON("dataclass/custom-" + ruleRow.get("RULE_ID") + ".json", DlpCollnFileHandling.toJSON(ruleRow));
        }
        DlpParamUtil.deleteDlpParameter("migrateCustomRules");
        LOGGER.log(Level.INFO, "DLP custom rules migrated");
    }
}
