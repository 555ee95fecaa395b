// Stand-in for the host's licence and its counts: keeps the licensedServers and managedComputers settings, with no default.
package com.me.devicemanagement.framework.server.license;

public class LicenseProvider {

    public static LicenseProvider getInstance() {
        return new LicenseProvider();
    }

    public boolean isServerPropertyPresent() {
        return System.getProperty("licensedServers") != null;
    }

    /** The counts are kept here too. */
    public LicenseProvider getDCLicenseAPI() {
        return this;
    }

    public String getNoOfServersLicense() {
        return System.getProperty("licensedServers");
    }

    public String getNoOfComutersManaged() {
        return System.getProperty("managedComputers");
    }
}
