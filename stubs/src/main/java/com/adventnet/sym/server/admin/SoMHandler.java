// Stand-in for the host's SoM handler: keeps the listeners it is given.
package com.adventnet.sym.server.admin;

import java.util.ArrayList;
import java.util.List;

public class SoMHandler {

    private static final SoMHandler INSTANCE = new SoMHandler();
    private final List<SoMListener> listeners = new ArrayList<>();

    public static SoMHandler getInstance() {
        return INSTANCE;
    }

    public void addSoMListener(SoMListener listener) {
        listeners.add(listener);
    }

    public List<SoMListener> getSoMListeners() {
        return listeners;
    }
}
