/*
 * A memberless boundary listener; the startup test expects it registered last with
 * CorpBoundaryHandler.
 */
package com.me.smp.dlp.core.service.listernerImpl;

import com.me.smp.dlp.core.listener.corpboundary.CorpBoundaryListener;

public class DlpCorpBoundaryListenerImpl implements CorpBoundaryListener {
}
