package com.v2.clhttpclient.api.model;

import java.util.List;
import java.util.Map;

/**
 * App configuration lists in one locale, and the configuration version they belong to: the
 * answer's code ("200" when it holds lists) and the entries of each requested cluster.
 */
public class ListByLocaleInfo {
    private String currentVersion;
    private String locale;
    private String code;
    private Map<String, List<Cluster>> data;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLocale() {
        return locale;
    }

    public String getCode() {
        return code;
    }

    public Map<String, List<Cluster>> getData() {
        return data;
    }

    /** One entry of a cluster: a page row or service with its icon, order and link. */
    public static class Cluster {
        private String id;
        private String title;
        private String imageUrl;
        private String extension;
        private String serviceKey;
        private String linkUrl;
        private String eventName;
        private int sort;
        private int clusterVersion;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getImageUrl() { return imageUrl; }
        public String getExtension() { return extension; }
        public String getServiceKey() { return serviceKey; }
        public String getLinkUrl() { return linkUrl; }
        public String getEventName() { return eventName; }
        public int getSort() { return sort; }
        public int getClusterVersion() { return clusterVersion; }
    }
}
