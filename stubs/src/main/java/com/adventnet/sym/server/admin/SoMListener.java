// Stand-in for the host's SoM listener type.
package com.adventnet.sym.server.admin;

public interface SoMListener {
}
