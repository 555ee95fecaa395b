/*
 * Turns database rows into JSON files under server.home/dlp. The two public generators look up a
 * data group or a corporate boundary by ID and write it to
 * collection/<customerId>/<kind>-<id>.json. The static toJSON and writeJSON are shared with the
 * policy, setting and data class writers, so every DLP file takes the same path and has the same
 * one-object layout.
 */
package com.me.smp.dlp.core.filehandling;

import com.adventnet.persistence.Row;
import com.me.smp.dlp.core.util.DlpParamUtil;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DlpCollnFileHandling {

    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    public void generateDataGroupJSON(Long dataGroupId, Long customerId) throws Exception {
        // For dataGroupId 11 and customerId 1 this writes collection/1/datagroup-11.json; the
        // customer ID only picks the folder and does not filter the rows.
        generateRowJSON("DataGroup", "DATAGROUP_ID", dataGroupId, "collection/" + customerId + "/datagroup-" + dataGroupId + ".json");
    }

    public void generateCorpBoundaryJSON(Long boundaryId, Long customerId) throws Exception {
        generateRowJSON("CorporateBoundary", "BOUNDARY_ID", boundaryId, "collection/" + customerId + "/boundary-" + boundaryId + ".json");
    }

    private void generateRowJSON(String tableName, String idColumn, Long id, String filePath) throws Exception {
        // Every matching row writes to the same path, so if several rows share the ID only the
        // last one is left. If no row matches, nothing is written and any older file stays.
        Iterator rows = DlpParamUtil.getRows(tableName, idColumn, id);
        while (rows.hasNext()) {
            writeJSON(filePath, toJSON((Row) rows.next()));
        }
    }

    /**
     * @return all columns of the row
     */
    public static JSONObject toJSON(Row row) {
        JSONObject json = new JSONObject();
        for (String column : row.getColumns()) {
            // A column whose value is null is left out of the object, because org.json's put
            // removes the key when the value is null.
            json.put(column, row.get(column));
        }
        return json;
    }

    /**
     * Writes the JSON to the file at filePath under server.home/dlp, replacing it.
     */
    public static void writeJSON(String filePath, JSONObject json) throws IOException {
        Path file = Paths.get(System.getProperty("server.home", "."), "dlp", filePath);
        // The parent always exists as a path, since the dlp folder is above the file, and any
        // missing folders such as collection/1 are created first.
        Files.createDirectories(file.getParent());
        // With the default options the file is created or truncated and written as UTF-8, so an
        // older copy is replaced in full.
        Files.writeString(file, json.toString());
        LOGGER.log(Level.INFO, "DLP file written : {0}", file);
    }
}
