// Stand-in for the host's custom group listener type.
package com.me.devicemanagement.framework.server.customgroup;

public interface CustomGroupListener {
}
