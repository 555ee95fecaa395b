/*
 * Implements the host's SoMListener type and adds no members of its own.
 */
package com.me.smp.dlp.core.service.listernerImpl;

import com.adventnet.sym.server.admin.SoMListener;

public class DlpSoMListenerImpl implements SoMListener {
}
