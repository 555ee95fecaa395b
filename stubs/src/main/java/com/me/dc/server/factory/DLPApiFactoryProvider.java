// Stand-in for the host's API factory: hands out the DLP meta-data API.
package com.me.dc.server.factory;

public class DLPApiFactoryProvider {

    public static DLPMetaDataAPI getDLPMetaDataApi() {
        return new DLPMetaDataAPI();
    }
}
