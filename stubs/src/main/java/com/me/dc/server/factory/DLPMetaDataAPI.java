// Stand-in for the host's DLP meta-data API: keeps dependent modules, archive settings and the integration parameter in host tables.
package com.me.dc.server.factory;

import com.adventnet.persistence.DataAccess;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DLPMetaDataAPI {

    private static final Logger LOGGER = Logger.getLogger(DLPMetaDataAPI.class.getName());

    public void registerACPDependentModules(String addonName) {
        registerDependentModule("ACP", addonName);
    }

    public void registerDCPDependentModules(String addonName) {
        registerDependentModule("DCP", addonName);
    }

    private void registerDependentModule(String moduleName, String addonName) {
        try {
            DataAccess.execute("MERGE INTO DependentModules VALUES (?, ?)", moduleName, addonName);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while registering {0} under {1} : {2}", new Object[]{addonName, moduleName, exception});
        }
    }

    /** An error is thrown on unchecked, so that the caller does not take it for "no settings". */
    public HashMap<String, Object> getArchiveSettings(Long customerId, int moduleId) {
        try {
            Object settings = DataAccess.execute("SELECT SETTINGS FROM ArchiveSettings WHERE CUSTOMER_ID = ? AND MODULE_ID = ?", customerId, moduleId);
            return settings == null ? new HashMap<>() : new HashMap<>(new JSONObject((String) settings).toMap());
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    public void addupdateArchiveSetting(HashMap<String, Object> settings) throws Exception {
        DataAccess.execute("MERGE INTO ArchiveSettings VALUES (?, ?, ?)", settings.get("customerID"), settings.get("moduleId"), new JSONObject(settings).toString());
    }

    public String getIntegrationParamsValue() {
        try {
            return (String) DataAccess.execute("SELECT PARAM_VALUE FROM SyMParams WHERE PARAM_NAME = ?", "integModuleDisabled");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while reading integModuleDisabled : {0}", exception);
            return null;
        }
    }

    public void updateIntegrationParameter() {
        try {
            DataAccess.execute("MERGE INTO SyMParams VALUES (?, ?)", "integModuleDisabled", "true");
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while updating integModuleDisabled : {0}", exception);
        }
    }
}
