// Stand-in for the host's customer info: keeps the msp, sas, dlpProduct and customerId settings and the DLP add-on status.
package com.me.devicemanagement.framework.server.customer;

public class CustomerInfoUtil {

    private static final CustomerInfoUtil INSTANCE = new CustomerInfoUtil();
    private static boolean dlpAddonEnabled;

    public static CustomerInfoUtil getInstance() {
        return INSTANCE;
    }

    public boolean isMSP() {
        return Boolean.getBoolean("msp");
    }

    public Long getCustomerId() {
        return Long.getLong("customerId", 1L);
    }

    public Long getDefaultCustomer() {
        return getCustomerId();
    }

    public static boolean isSAS() {
        return Boolean.getBoolean("sas");
    }

    public static boolean isDLPProduct() {
        return Boolean.getBoolean("dlpProduct");
    }

    public static boolean isDLPAddonEnabled() {
        return dlpAddonEnabled;
    }

    public static void setDLPAddonEnabled(boolean enabled) {
        dlpAddonEnabled = enabled;
    }
}
