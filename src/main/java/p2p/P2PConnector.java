package p2p;

import service.ServiceProvider;

/** Where the app finds its P2P implementation. */
public final class P2PConnector {
    public static final ServiceProvider<P2PService> provider = new ServiceProvider<>(P2PService::new);

    private P2PConnector() {
    }
}
