// Stand-in for cling's org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager (not served): creates
// the service implementation once, on first use, through createServiceInstance().
package org.fourthline.cling.support.lastchange;

import org.fourthline.cling.model.meta.LocalService;

public class LastChangeAwareServiceManager {
    protected final LocalService service;
    protected final LastChangeParser lastChangeParser;
    private Object implementation;

    public LastChangeAwareServiceManager(LocalService service, LastChangeParser lastChangeParser) {
        this.service = service;
        this.lastChangeParser = lastChangeParser;
    }

    /**
     * Gives null unless a subclass overrides it, whereas cling builds the service from its class.
     */
    protected Object createServiceInstance() throws Exception {
        return null;
    }

    public synchronized Object getImplementation() throws Exception {
        if (implementation == null) implementation = createServiceInstance();
        return implementation;
    }
}
