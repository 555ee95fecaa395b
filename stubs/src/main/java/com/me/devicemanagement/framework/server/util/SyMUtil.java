// Stand-in for the host's utilities: keeps the persistence service, which hands on to DataAccess.
package com.me.devicemanagement.framework.server.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;

public class SyMUtil {

    public static Persistence getPersistence() {
        return DataAccess::get;
    }
}
