/*
 * Writes every DLPCustomRule row, with all its columns, to dataclass/custom-<RULE_ID>.json. It
 * deletes the migrateCustomRules parameter only after all of them are written.
 */
package com.me.smp.dlp.core.util;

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
        Iterator rules = DlpParamUtil.getRows("DLPCustomRule", null, null);
        while (rules.hasNext()) {
            Row ruleRow = (Row) rules.next();
            DlpCollnFileHandling.writeJSON("dataclass/custom-" + ruleRow.get("RULE_ID") + ".json", DlpCollnFileHandling.toJSON(ruleRow));
        }
        // If any write throws, this line is not reached and the parameter stays. A later call then
        // runs the whole migration again, overwriting the files it already wrote.
        DlpParamUtil.deleteDlpParameter("migrateCustomRules");
        LOGGER.log(Level.INFO, "DLP custom rules migrated");
    }
}
