// Stand-in for the host's licence: keeps whether the licensedServers setting is present.
package com.me.devicemanagement.framework.server.license;

public class LicenseProvider {

    public static LicenseProvider getInstance() {
        return new LicenseProvider();
    }

    public boolean isServerPropertyPresent() {
        return System.getProperty("licensedServers") != null;
    }

    public DCLicenseAPI getDCLicenseAPI() {
        return new DCLicenseAPI();
    }
}
