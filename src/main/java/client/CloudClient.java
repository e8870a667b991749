package client;

import cloud.DnsProvider;

import com.v2.clhttpclient.api.interfaces.IDns;

/** The SDK's client settings: the hosts it talks to. */
public class CloudClient {
    private static final CloudClient INSTANCE = new CloudClient();
    private final Config config = new Config();

    public static class Config {
        public IDns mDns = DnsProvider.create();
    }

    public static CloudClient getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }
}
