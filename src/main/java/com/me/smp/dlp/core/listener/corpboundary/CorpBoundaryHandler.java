/*
 * Keeps a static, JVM-wide list of boundary listeners in registration order; duplicates are kept
 * and the getter returns the live list.
 */
package com.me.smp.dlp.core.listener.corpboundary;

import java.util.ArrayList;
import java.util.List;

public class CorpBoundaryHandler {

    private static final List<CorpBoundaryListener> LISTENERS = new ArrayList<>();

    public void addCorpBoundaryListener(CorpBoundaryListener listener) {
        LISTENERS.add(listener);
    }

    public static List<CorpBoundaryListener> getCorpBoundaryListeners() {
        return LISTENERS;
    }
}
