/*
 * Sets one named add-on to the given status through the host's add-on handler, which takes the
 * name as a one-element list.
 */
package com.me.smp.dlp.api.v1.service;

import com.me.dc.server.addons.utils.SecurityAddonHandlerUtil;

import java.util.Collections;

public class DlpAddonService {

    public void enableAddon(String addonName, int status) throws Exception {
        new SecurityAddonHandlerUtil().updateAddOnStatus(status, Collections.singletonList(addonName));
    }
}
