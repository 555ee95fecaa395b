/*
 * A marker type with no methods, for the listeners that DataGroupHandler keeps.
 */
package com.me.smp.dlp.core.listener.dataGroup;

public interface DataGroupListener {
}
