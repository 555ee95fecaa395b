/*
 * A memberless data group listener; the startup test expects it registered last with
 * DataGroupHandler.
 */
package com.me.smp.dlp.core.service.listernerImpl;

import com.me.smp.dlp.core.listener.dataGroup.DataGroupListener;

public class DlpDataGroupListenerImpl implements DataGroupListener {
}
