// Stand-in for the host's custom groups: keeps the listeners it is given.
package com.me.devicemanagement.framework.server.customgroup;

import java.util.ArrayList;
import java.util.List;

public class CustomGroupUtil {

    private static final List<CustomGroupListener> LISTENERS = new ArrayList<>();

    public static void addCustomGroupListener(CustomGroupListener listener) {
        LISTENERS.add(listener);
    }

    public static List<CustomGroupListener> getCustomGroupListeners() {
        return LISTENERS;
    }
}
