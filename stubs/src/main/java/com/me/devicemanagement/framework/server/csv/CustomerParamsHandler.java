// Stand-in for the host's customer parameters: keeps them in host table CustomerParams.
package com.me.devicemanagement.framework.server.csv;

import com.adventnet.persistence.DataAccess;

public class CustomerParamsHandler {

    public static CustomerParamsHandler getInstance() {
        return new CustomerParamsHandler();
    }

    public String getParameterValue(String paramName, Long customerId) throws Exception {
        return (String) DataAccess.execute("SELECT PARAM_VALUE FROM CustomerParams WHERE PARAM_NAME = ? AND CUSTOMER_ID = ?", paramName, customerId);
    }

    public void addOrUpdateParameter(String paramName, String paramValue, Long customerId) throws Exception {
        DataAccess.execute("MERGE INTO CustomerParams VALUES (?, ?, ?)", paramName, paramValue, customerId);
    }
}
