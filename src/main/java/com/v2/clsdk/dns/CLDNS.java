/*
 * Resolves every cloud host from one base URL, read afresh on each call, so a later setBaseUrl
 * takes effect for every getter at once. Most getters return the full URL, scheme and port
 * included. The lookup, stun and turn getters return only its host. getDomainMap gathers all of
 * them into one ordered snapshot of 46 keys.
 */
package com.v2.clsdk.dns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hosts of the cloud services. All of them come from ONE setting: the base URL given by
 * {@link #setBaseUrl(String)} or, when that was not called, the system property {@value #BASE_URL_PROPERTY}
 * (the start command and the tests point it at the stand-in cloud on this machine). With neither,
 * every host is empty and each request fails as unreachable.
 */
public class CLDNS {
    /**
     * The system property read whenever no base URL has been set in code.
     */
    public static final String BASE_URL_PROPERTY = "clsdk.base.url";

    public enum ServerEnv {
        Pro, Stg, Dev
    }

    private static volatile String baseUrl;
    /**
     * Defaults to Pro until setServerEnv is given a non-null value.
     */
    private static volatile ServerEnv serverEnv = ServerEnv.Pro;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        String url = baseUrl;
        // The field wins whenever it is non-null. Only null falls back to the property, which is
        // reread on each call, so clearing the field with null brings the property back. With
        // neither set, the result is an empty string.
        return url != null ? url : System.getProperty(BASE_URL_PROPERTY, "");
    }

    /** The stun, turn and lookup servers are host names: the base URL's host. */
    private static String getBaseHost() {
        String host = java.net.URI.create(getBaseUrl()).getHost();
        // getHost is null for an empty URL or one without an authority part, so those give an
        // empty host.
        return host != null ? host : "";
    }

    public static void setServerEnv(ServerEnv env) {
        // A null env is ignored and the previous one is kept.
        if (env != null) {
            serverEnv = env;
        }
    }

    public static ServerEnv getServerEnv() {
        return serverEnv;
    }

    public static Map<String, String> getDomainMap() {
        // A new LinkedHashMap on each call, so keys come out in the order put, and a caller's
        // changes don't reach other callers. Values are read once here, so a later setBaseUrl
        // doesn't update a map already returned.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("adsServer", getAdsServer());
        map.put("algCloudServer", getAlgCloudServer());
        map.put("andLinkServer", getAndLinkServer());
        map.put("argusServer", getArgusServer());
        map.put("baseServer", getBaseServer());
        map.put("biServer", getBiServer());
        map.put("bladeUrl", getBladeUrl());
        map.put("casServer", getCasServer());
        map.put("cdsServer", getCdsServer());
        map.put("cloudServer", getCloudServer());
        map.put("cogninetUrl", getCogninetUrl());
        map.put("complexUrl", getComplexUrl());
        map.put("dnsServer", getDnsServer());
        map.put("fMSServer", getFMSServer());
        map.put("faceServer", getFaceServer());
        map.put("facebaseUrl", getFacebaseUrl());
        map.put("gBAPIServer", getGBAPIServer());
        map.put("gatewayServer", getGatewayServer());
        map.put("gatewayUrl", getGatewayUrl());
        map.put("iotDomain", getIotDomain());
        map.put("iotH5Domain", getIotH5Domain());
        map.put("lecamPurchaseServer", getLecamPurchaseServer());
        map.put("lokiStreamUrl", getLokiStreamUrl());
        map.put("lokiUrl", getLokiUrl());
        map.put("lookupServer", getLookupServer());
        map.put("lookupServerBase", getLookupServerBase());
        map.put("magikUrl", getMagikUrl());
        map.put("magnetoUrl", getMagnetoUrl());
        map.put("mantisUrl", getMantisUrl());
        map.put("mqttServer", getMqttServer());
        map.put("namorWechatServer", getNamorWechatServer());
        map.put("newLecamPurchaseServer", getNewLecamPurchaseServer());
        map.put("newReTurnServer", getNewReTurnServer());
        map.put("newRetailDomain", getNewRetailDomain());
        map.put("newStunServer", getNewStunServer());
        map.put("operateServer", getOperateServer());
        map.put("payServer", getPayServer());
        map.put("pepperUrl", getPepperUrl());
        map.put("sMBDomain", getSMBDomain());
        map.put("smbH5PageUrl", getSmbH5PageUrl());
        map.put("smbNoticeCenterUrl", getSmbNoticeCenterUrl());
        map.put("updateServer", getUpdateServer());
        map.put("upnsDomain", getUpnsDomain());
        map.put("vISDomain", getVISDomain());
        map.put("wakeupServerIP", getWakeupServerIP());
        map.put("xmppDomain", getXmppDomain());
        return map;
    }

    /**
     * Like most getters below, this returns the full base URL.
     */
    public static String getAdsServer() {
        return getBaseUrl();
    }

    public static String getAlgCloudServer() {
        return getBaseUrl();
    }

    public static String getAndLinkServer() {
        return getBaseUrl();
    }

    public static String getArgusServer() {
        return getBaseUrl();
    }

    public static String getBaseServer() {
        return getBaseUrl();
    }

    public static String getBiServer() {
        return getBaseUrl();
    }

    public static String getBladeUrl() {
        return getBaseUrl();
    }

    public static String getCasServer() {
        return getBaseUrl();
    }

    public static String getCdsServer() {
        return getBaseUrl();
    }

    public static String getCloudServer() {
        return getBaseUrl();
    }

    public static String getCogninetUrl() {
        return getBaseUrl();
    }

    public static String getComplexUrl() {
        return getBaseUrl();
    }

    public static String getDnsServer() {
        return getBaseUrl();
    }

    public static String getFMSServer() {
        return getBaseUrl();
    }

    public static String getFaceServer() {
        return getBaseUrl();
    }

    public static String getFacebaseUrl() {
        return getBaseUrl();
    }

    public static String getGBAPIServer() {
        return getBaseUrl();
    }

    public static String getGatewayServer() {
        return getBaseUrl();
    }

    public static String getGatewayUrl() {
        return getBaseUrl();
    }

    public static String getIotDomain() {
        return getBaseUrl();
    }

    public static String getIotH5Domain() {
        return getBaseUrl();
    }

    public static String getLecamPurchaseServer() {
        return getBaseUrl();
    }

    public static String getLokiStreamUrl() {
        return getBaseUrl();
    }

    public static String getLokiUrl() {
        return getBaseUrl();
    }

    /**
     * Host only, for the lookup server; lookupServerBase, just after, keeps the full URL.
     */
    public static String getLookupServer() {
        return getBaseHost();
    }

    public static String getLookupServerBase() {
        return getBaseUrl();
    }

    public static String getMagikUrl() {
        return getBaseUrl();
    }

    public static String getMagnetoUrl() {
        return getBaseUrl();
    }

    public static String getMantisUrl() {
        return getBaseUrl();
    }

    public static String getMqttServer() {
        return getBaseUrl();
    }

    public static String getNamorWechatServer() {
        return getBaseUrl();
    }

    public static String getNewLecamPurchaseServer() {
        return getBaseUrl();
    }

    public static String getNewReTurnServer() {
        // Host only, like the stun server, so it can be paired with a port elsewhere.
        return getBaseHost();
    }

    public static String getNewRetailDomain() {
        return getBaseUrl();
    }

    public static String getNewStunServer() {
        return getBaseHost();
    }

    public static String getOperateServer() {
        return getBaseUrl();
    }

    public static String getPayServer() {
        return getBaseUrl();
    }

    public static String getPepperUrl() {
        return getBaseUrl();
    }

    public static String getSMBDomain() {
        return getBaseUrl();
    }

    public static String getSmbH5PageUrl() {
        return getBaseUrl();
    }

    public static String getSmbNoticeCenterUrl() {
        return getBaseUrl();
    }

    public static String getUpdateServer() {
        return getBaseUrl();
    }

    public static String getUpnsDomain() {
        return getBaseUrl();
    }

    public static String getVISDomain() {
        return getBaseUrl();
    }

    public static String getWakeupServerIP() {
        return getBaseUrl();
    }

    public static String getXmppDomain() {
        return getBaseUrl();
    }
}
