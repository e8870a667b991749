package jd;

/** The key the API client is built with; the application stores it once it has fetched it. */
public class WssKeyManager {
    public static volatile String key;
}
