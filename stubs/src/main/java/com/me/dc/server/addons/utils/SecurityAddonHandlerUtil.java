// Stand-in for the host's add-on status writer: keeps each add-on's status in host table SecurityAddOnStatus.
package com.me.dc.server.addons.utils;

import com.adventnet.persistence.DataAccess;

import java.util.List;

public class SecurityAddonHandlerUtil {

    public void updateAddOnStatus(int status, List<String> addonNames) throws Exception {
        for (String addonName : addonNames) {
            DataAccess.execute("MERGE INTO SecurityAddOnStatus VALUES (?, ?)", addonName, status);
        }
    }
}
