/*
 * Declares no members of its own; the startup test expects it last among the custom group
 * listeners.
 */
package com.me.smp.dlp.core.service.listernerImpl;

import com.me.devicemanagement.framework.server.customgroup.CustomGroupListener;

public class DlpCGListenerImpl implements CustomGroupListener {
}
