/*
 * Declares one read-only lookup per backend service. Each method takes no arguments and returns a
 * String host, domain, URL or address, so callers fetch the address of the service they are about
 * to call instead of storing it. The interface holds no state and needs no call order. What each
 * getter returns, and in which form, depends on the implementing class.
 */
package com.v2.clhttpclient.api.interfaces;

/**
 * Hosts of the cloud services. cloud.DnsProvider answers each from CLDNS.
 */
public interface IDns {
    String getAdsServer();
    String getAlgCloudServer();
    String getAndLinkServer();
    String getArgusServer();
    String getBaseServer();
    String getBiServer();
    String getBladeUrl();
    String getCasServer();
    String getCdsServer();
    String getCloudServer();
    String getCogninetUrl();
    String getComplexUrl();
    String getDnsServer();
    String getFMSServer();
    String getFaceServer();
    String getFacebaseUrl();
    String getGBAPIServer();
    String getGatewayServer();
    String getGatewayUrl();
    String getIotDomain();
    String getIotH5Domain();
    String getLokiStreamUrl();
    String getLokiUrl();
    String getLookupServer();
    String getLookupServerBase();
    String getMagikUrl();
    String getMagnetoUrl();
    String getMantisUrl();
    String getMqttServer();
    String getNamorWechatServer();
    String getNewPurchaseServer();
    String getNewReTurnServer();
    String getNewRetailDomain();
    String getNewStunServer();
    String getOperateServer();
    String getPayServer();
    String getPepperUrl();
    String getPurchaseServer();
    String getSMBDomain();
    String getSmbH5PageUrl();
    String getSmbNoticeCenterUrl();
    String getUpdateServer();
    String getUpnsDomain();
    String getVISDomain();
    String getWakeupServerIP();
    String getXmppDomain();
}
