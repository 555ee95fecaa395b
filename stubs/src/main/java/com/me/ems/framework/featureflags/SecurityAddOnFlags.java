// Stand-in for the host's add-on flags: keeps the licenseType setting; reads add-on status from host table SecurityAddOnStatus.
package com.me.ems.framework.featureflags;

import com.adventnet.persistence.DataAccess;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SecurityAddOnFlags {

    private static final Logger LOGGER = Logger.getLogger(SecurityAddOnFlags.class.getName());

    public static SecurityAddOnFlags getInstance() {
        return new SecurityAddOnFlags();
    }

    public String getLicenseType() {
        return System.getProperty("licenseType", "R");
    }

    public boolean isAddonApplicable(String addonName) {
        try {
            return Integer.valueOf(1).equals(DataAccess.execute("SELECT STATUS FROM SecurityAddOnStatus WHERE ADDON_NAME = ?", addonName));
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "Exception while reading the status of add-on {0} : {1}", new Object[]{addonName, exception});
            return false;
        }
    }
}
