/*
 * Writes per-customer setting files. Each public method names a file and the settings that go into
 * it. The helper gets the current customer, reads each setting from that customer's params and
 * writes them as one JSON object to settings/<customerId>/<fileName>. Any exception is logged and
 * not rethrown, so a failed lookup or write leaves the earlier file, if there was one, unchanged.
 */
package com.me.smp.dlp.core.filehandling;

import com.me.devicemanagement.framework.server.csv.CustomerParamsHandler;
import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import org.json.JSONObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DlpSettingFileHandling {

    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    public void generateGlobalSettingJSON() {
        generateSettingJSON("global-settings.json", "installBrowserExt", "delayInterval");
    }

    public void generateConsentSettingJSON() {
        generateSettingJSON("consent-settings.json", "emailAuditConsent");
    }

    /**
     * Each setting is read from the customer param of its name prefixed with "_dlp_".
     */
    private void generateSettingJSON(String fileName, String... settingNames) {
        try {
            // The customer ID is taken once and is used both for every param lookup and for the
            // folder, so all the files for one customer land side by side.
            Long customerId = CustomerInfoUtil.getInstance().getCustomerId();
            JSONObject settings = new JSONObject();
            for (String settingName : settingNames) {
                // For customer 1, the setting delayInterval is read from _dlp_delayInterval. If
                // the lookup gives null, the key is left out of the file, because org.json drops
                // keys put with null.
                settings.put(settingName, CustomerParamsHandler.getInstance().getParameterValue("_dlp_" + settingName, customerId));
            }
            DlpCollnFileHandling.writeJSON("settings/" + customerId + "/" + fileName, settings);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while creating DLP setting file {0} : {1}", new Object[]{fileName, exception});
        }
    }
}
