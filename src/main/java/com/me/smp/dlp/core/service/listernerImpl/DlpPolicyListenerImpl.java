/*
 * A memberless policy listener; the startup test expects it registered last with DlpPolicyHandler.
 */
package com.me.smp.dlp.core.service.listernerImpl;

import com.me.smp.dlp.core.listener.policy.DlpPolicyListener;

public class DlpPolicyListenerImpl implements DlpPolicyListener {
}
