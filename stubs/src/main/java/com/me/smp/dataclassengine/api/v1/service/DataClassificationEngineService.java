// Stand-in for the host's data-classification engine: keeps only the startup check of its DLPDBUpdateStatus in host table SyMParams.
package com.me.smp.dataclassengine.api.v1.service;

import com.adventnet.persistence.DataAccess;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DataClassificationEngineService {

    private static final Logger LOGGER = Logger.getLogger(DataClassificationEngineService.class.getName());

    /** An update still "inprogress" at startup was cut off: it is marked "interrupted". */
    public static void ifInterruptDLPDBUpdate() {
        try {
            if ("inprogress".equals(DataAccess.execute("SELECT PARAM_VALUE FROM SyMParams WHERE PARAM_NAME = ?", "DLPDBUpdateStatus"))) {
                LOGGER.log(Level.WARNING, "DLP DB update was interrupted");
                DataAccess.execute("MERGE INTO SyMParams VALUES (?, ?)", "DLPDBUpdateStatus", "interrupted");
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while checking the DLP DB update status : {0}", exception);
        }
    }
}
