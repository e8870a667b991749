/*
 * Keeps a map from camera id to cloud region in one eagerly created singleton, shared across
 * threads through a ConcurrentHashMap.
 */
package com.v2.clsdk;

import java.util.concurrent.ConcurrentHashMap;

/** The cloud region of each camera, once the cloud has named it. */
public class RegionCache {
    private static final RegionCache INSTANCE = new RegionCache();
    private final ConcurrentHashMap<String, String> regions = new ConcurrentHashMap<>();

    public static RegionCache getInstance() {
        return INSTANCE;
    }

    public String getRegion(String srcId) {
        // A null id returns null instead of reaching the map, which rejects null keys.
        return srcId == null ? null : regions.get(srcId);
    }

    public void putRegion(String srcId, String region) {
        // Null ids and null regions are skipped, so a null answer always means the region is not
        // known.
        if (srcId != null && region != null) {
            regions.put(srcId, region);
        }
    }
}
