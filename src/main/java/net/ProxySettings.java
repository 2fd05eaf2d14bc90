package net;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The HTTP client's proxy selector: the global proxy when one is set, else a direct connection. */
public final class ProxySettings extends ProxySelector {

    public Proxy proxy;
    public final List<Object> rules = new ArrayList<>();
    public final List<String> hosts = new ArrayList<>();

    public void addAll(List<?> items) {
        rules.addAll(items);
    }

    @Override
    public List<Proxy> select(URI uri) {
        Proxy current = proxy;
        return Collections.singletonList(current != null ? current : Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
