/*
 * Collects data group listeners in one static list shared by every instance, in registration
 * order, and hands out that same list.
 */
package com.me.smp.dlp.core.listener.dataGroup;

import java.util.ArrayList;
import java.util.List;

public class DataGroupHandler {

    private static final List<DataGroupListener> LISTENERS = new ArrayList<>();

    public void addDataGroupListener(DataGroupListener listener) {
        LISTENERS.add(listener);
    }

    public static List<DataGroupListener> getDataGroupListeners() {
        return LISTENERS;
    }
}
