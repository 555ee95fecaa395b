/*
 * Logs one INFO line per event on its own logger, in the form "event : X , status : Y", which
 * tests match as exact text.
 */
package com.me.smp.dlp.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DlpOneLineLogUtil {

    private static final Logger LOGGER = Logger.getLogger("DlpOneLineLogger");

    public static void eventLog(String event, String status) {
        LOGGER.log(Level.INFO, "event : {0} , status : {1}", new Object[]{event, status});
    }
}
