/*
 * Holds one CloudClient for the whole process, whose Config carries the DNS and the client
 * configuration. getApi builds the device client from those two values on its first call, so
 * assigning a new mDns or mConfig after that call leaves the client already built unchanged.
 */
package client;

import cloud.DnsProvider;

import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.impl.device.Option;
import com.v2.clhttpclient.api.interfaces.IDns;

/** The SDK's client settings (hosts and the one configuration all clients share) and its device client. */
public class CloudClient {
    private static final CloudClient INSTANCE = new CloudClient();
    private final Config config = new Config();
    private volatile Option api;

    public static class Config {
        public IDns mDns = DnsProvider.create();
        public ClientConfig mConfig = new ClientConfig();
    }

    public static CloudClient getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public Option getApi() {
        if (api == null) {
            api = new Option(config.mDns, config.mConfig);
        }
        return api;
    }
}
