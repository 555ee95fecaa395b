// Stand-in for the host's common add-on service: disables an add-on through its status.
package com.me.smp.common.api.v1.service;

import com.me.dc.server.addons.utils.SecurityAddonHandlerUtil;

import java.util.Collections;

public class AddonService {

    public String disableAddon(String addonName) throws Exception {
        new SecurityAddonHandlerUtil().updateAddOnStatus(0, Collections.singletonList(addonName));
        return addonName + " Addon Disabled Successfully.";
    }
}
