/*
 * Holds the archive settings, on by default with archiving after 90 days, and returns them as a
 * new map keyed by field name.
 */
package com.me.smp.dlp.api.v1.model;

import java.util.HashMap;

public class AuditSettingBean {

    private boolean archiveEnabled = true;
    private int archiveAfterDays = 90;

    public HashMap<String, Object> fetchAsMap() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("archiveEnabled", archiveEnabled);
        settings.put("archiveAfterDays", archiveAfterDays);
        return settings;
    }
}
