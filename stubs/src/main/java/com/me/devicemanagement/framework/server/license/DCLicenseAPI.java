// Stand-in for the host's licence counts: keeps the licensedServers and managedComputers settings, with no default.
package com.me.devicemanagement.framework.server.license;

public class DCLicenseAPI {

    public String getNoOfServersLicense() {
        return System.getProperty("licensedServers");
    }

    public String getNoOfComutersManaged() {
        return System.getProperty("managedComputers");
    }
}
