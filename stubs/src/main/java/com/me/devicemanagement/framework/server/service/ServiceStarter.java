// Stand-in for the host's start: creates each handler class named in the arguments and runs its phases.
package com.me.devicemanagement.framework.server.service;

import java.util.ArrayList;
import java.util.List;

public class ServiceStarter {

    public static void main(String[] args) throws Exception {
        List<ServiceHandlerAPI> handlers = new ArrayList<>();
        for (String className : args) {
            handlers.add((ServiceHandlerAPI) Class.forName(className).getDeclaredConstructor().newInstance());
        }
        for (ServiceHandlerAPI handler : handlers) {
            handler.synchronousInitiate();
        }
        for (ServiceHandlerAPI handler : handlers) {
            handler.asynchronousInitiate();
        }
        for (ServiceHandlerAPI handler : handlers) {
            handler.destroy();
        }
    }
}
