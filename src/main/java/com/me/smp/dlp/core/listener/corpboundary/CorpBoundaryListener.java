/*
 * A marker type with no methods, for the listeners that CorpBoundaryHandler keeps.
 */
package com.me.smp.dlp.core.listener.corpboundary;

public interface CorpBoundaryListener {
}
