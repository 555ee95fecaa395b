// Stand-in for the host's startup hook interface: the three calls the host makes on a handler.
package com.me.devicemanagement.framework.server.service;

public interface ServiceHandlerAPI {

    void synchronousInitiate();

    void asynchronousInitiate();

    void destroy();
}
