/*
 * A marker type with no methods, for the listeners that DlpPolicyHandler keeps.
 */
package com.me.smp.dlp.core.listener.policy;

public interface DlpPolicyListener {
}
