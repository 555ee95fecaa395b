/*
 * Stores policy listeners in a single static list that keeps their order and any duplicates; the
 * getter exposes the list itself.
 */
package com.me.smp.dlp.core.listener.policy;

import java.util.ArrayList;
import java.util.List;

public class DlpPolicyHandler {

    private static final List<DlpPolicyListener> LISTENERS = new ArrayList<>();

    public void addDlpPolicyListener(DlpPolicyListener listener) {
        LISTENERS.add(listener);
    }

    public static List<DlpPolicyListener> getDlpPolicyListeners() {
        return LISTENERS;
    }
}
