// Stand-in for the host's audit setting constants: keeps the DLP event archive module ID.
package com.me.smp.common.constants;

public class AuditSettingConstants {

    public static final int DLP_EVENT_DATA_ARCHIVE_MODULE_ID = 2;
}
