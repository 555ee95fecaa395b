/*
 * Copies whether the EndpointDLP add-on is applicable, according to the host's add-on flags, into
 * customer info and logs the value; DlpSchedulerService runs this once a day.
 */
package com.me.smp.dlp.core.util;

import com.me.devicemanagement.framework.server.customer.CustomerInfoUtil;
import com.me.ems.framework.featureflags.SecurityAddOnFlags;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DlpLicenseUtill {

    private static final Logger LOGGER = Logger.getLogger("DataLossPreventionLogger");

    public void setDlpStatusInCustomerInfo() {
        boolean isDlpEnabled = SecurityAddOnFlags.getInstance().isAddonApplicable("EndpointDLP");
        CustomerInfoUtil.setDLPAddonEnabled(isDlpEnabled);
        LOGGER.log(Level.INFO, "DLP add-on status in customer info : {0}", isDlpEnabled);
    }
}
